/*
 * Checks SessionManager's stored state through the PrefsStore preferences: unread counts, screen
 * size, credits, sign state and login expiry. It also checks the broadcasts sent for count and
 * sign state changes, and that users saved to the local database can be read back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The session's stored state, its broadcasts and the local user table.
 */
public class SessionManagerTest extends SiteTestCase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionManager session = SessionManager.getInstance(context);
    private final PrefsStore store = new PrefsStore(context);

    @Test
    public void countsSizesAndCreditsAreStored() {
        session.updateUnreadCount(1, 2, 3);
        // The three counts are stored together as one underscore-joined string, and a broadcast
        // announces the change.
        assertEquals("2_1_3_3", store.prefs.getString("unreadmsgcount", null));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.bfd.app.action.onunreadmsg_changed", sent.get(sent.size() - 1).getAction());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reads the size from a real set-up activity and stores a positive width and height.
        session.saveScreenSize(activity);
        assertTrue(session.getScreenWidth() > 0);
        assertTrue(session.getScreenHeight() > 0);

        // An empty argument leaves that credit unchanged, so the two calls each set one of the two
        // values.
        session.saveExtCredits("5", "");
        session.saveExtCredits("", "7");
        assertEquals("5", store.prefs.getString("extcreits1", null));
        assertEquals("7", store.prefs.getString("extcreits2", null));
    }

    @Test
    public void signStateHasThreeCases() throws Exception {
        try {
            // With no sign state stored, isSignedToday throws SignStateException instead of
            // answering.
            session.isSignedToday();
            fail();
        } catch (SignStateException expected) {
        }
        // State 1 counts as not signed and 2 as signed. Each set sends a broadcast with a
        // signstate extra, and the second of these sits at index 1.
        session.setSignState(1);
        assertFalse(session.isSignedToday());
        session.setSignState(2);
        assertTrue(session.isSignedToday());
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(1).getIntExtra("signstate", 0));
        // Moving the stored sign time two days back makes state 2 no longer count as today.
        store.prefs.edit().putLong("sign_timestamp", System.currentTimeMillis() - 2 * 86400000L).commit();
        assertFalse(session.isSignedToday());
    }

    @Test
    public void loginCountsWhileMoreThanThreeHoursRemain() {
        assertFalse(session.isLoggedIn());
        CacheItem login = new CacheItem();
        login.key = "token";
        login.expireTime = System.currentTimeMillis() + 86400000L;
        login.value = new User();
        login.value.userId = 2;
        // Saving a login with a day left makes the session count as logged in.
        session.saveLogin(login);
        assertTrue(session.isLoggedIn());
        // With one hour left, under the three-hour margin, the session no longer counts as logged
        // in.
        store.prefs.edit().putLong("ttd", System.currentTimeMillis() + 3600000L).commit();
        assertFalse(session.isLoggedIn());
    }

    @Test
    public void usersAreSavedAndReadFromTheDatabase() {
        assertNull(session.getUser(3));
        User user = new User();
        user.userId = 3;
        user.username = "bob";
        user.extCredits2 = 300;
        user.gender = 1;
        user.friends.add(new TextTriple("7", "medal", "image"));
        session.saveUser(user);
        user.follower = 4;
        // Saving the same user id again updates the stored row, as the follower value read back
        // shows.
        session.saveUser(user);
        User saved = session.getUser(3);
        assertEquals("bob", saved.username);
        assertEquals(300, saved.extCredits2);
        assertEquals(4, saved.follower);
        // The friends list of TextTriple entries is stored and read back field by field.
        assertEquals("medal", ((TextTriple) saved.friends.get(0)).second);
    }
}
