/*
 * Checks several session requests end to end against the reset site, plus MessageCache's stored
 * format and DebugLog's on/off switch. Each request method takes an Outcome and returns its
 * HttpTask, and result takes that Outcome back from the task and waits for it. Requests that need
 * a user run only after logIn's screen has finished.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The session's other requests, the message cache and the debug log.
 */
public class OtherRequestsTest extends SiteTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionManager session = SessionManager.getInstance(context);

    private static Object result(HttpTask task) throws Exception {
        // Relies on the Outcome passed to the request being the task's first listener.
        return ((Outcome) task.listeners.get(0)).awaitDone().result;
    }

    @Test
    public void requestsGetTheirParsedResults() throws Exception {
        VersionInfo update = (VersionInfo) result(SessionManager.checkUpdate("1", "forum", new Outcome()));
        assertEquals("http://update.forumapp.example/download/forum-2.apk", update.url);
        // Version "1" gets download info, while version "2" gets a null result.
        assertNull(result(SessionManager.checkUpdate("2", "forum", new Outcome())));

        // The login screen finishes only on a good password. Waiting for that ensures the session
        // exists before the requests that need it.
        await(logIn(new Intent(), "alice", "alice123")::isFinishing);
        assertEquals(1, ((Counters) result(session.loadTips("all", new Outcome()))).pending);
        List friends = ((FlagIndexList) result(session.loadFriendGroups(2, new Outcome()))).items;
        assertEquals("bob", ((User) friends.get(0)).username);

        assertEquals(Boolean.TRUE, result(session.sendPrivateMessage(1, "今晚 见 & 好", new Outcome())));
        // The newest message between users 2 and 1 is the one just sent, with its spaces and &
        // intact.
        assertEquals("今晚 见 & 好", site.messagesBetween(2, 1).get(1));

        User admin = (User) result(session.loadUserSpace(1, 1, new Outcome()));
        assertEquals("管理员", admin.signature);
        assertEquals("欢迎来到摄影小组", ((Post) admin.blockedUsers.get(0)).getNote());

        assertEquals(Boolean.TRUE, result(session.updateFriend(3, "ignore", new Outcome())));
        // After user 3 is set to ignore, the friend group list holds one entry.
        assertEquals(1, ((FlagIndexList) result(session.loadFriendGroups(2, new Outcome()))).items.size());
    }

    @Test
    public void messagesAreCachedAsJsonPerType() throws Exception {
        MessageItem item = new MessageItem();
        item.id = 4;
        item.message = "hi";
        MessageCache.getInstance(context).saveMessages(3, List.of(item));
        // Messages of type 3 are stored under key msg_3 as a JSON array with one object per item.
        JSONArray saved = new JSONArray(new PrefsStore(context).prefs.getString("msg_3", null));
        assertEquals("hi", saved.getJSONObject(0).getString("message"));
        assertEquals(4, saved.getJSONObject(0).getInt("id"));
    }

    @Test
    public void debugLogIsSilentUntilEnabled() {
        // While logging is disabled, each call returns -1. The finally block restores the disabled
        // state so later tests start from it.
        assertEquals(-1, DebugLog.info("t", "m"));
        assertEquals(-1, DebugLog.error("t", "m", new Exception()));
        DebugLog.setEnabled(true);
        try {
            assertTrue(DebugLog.warn("t", "m") != -1);
        } finally {
            DebugLog.setEnabled(false);
        }
    }
}
