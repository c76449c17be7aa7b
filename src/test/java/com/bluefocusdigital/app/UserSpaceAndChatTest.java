/*
 * Covers the user space screen and the private chat screen against the test site. The space test
 * first shows a cached user the site does not know. It then shows a real user whose fetched
 * profile fills the screen and is written back to the session cache, and it follows the chat
 * button. The chat tests log in as admin, load a two-message conversation, send a reply and try
 * each row gesture. A last test repeats load and send without a login to check the error toasts.
 */
package com.bluefocusdigital.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.www_xaent_com.app.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.SessionManager;
import unnamed.SiteTestCase;
import unnamed.User;

/**
 * A user's space, and the chat it opens.
 */
public class UserSpaceAndChatTest extends SiteTestCase {

    /**
     * Reads a TextView's current text by view id. The cast fails if the id belongs to another kind
     * of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void userSpaceShowsCachedThenFreshProfileAndOpensChat() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // User 99 exists only in the session cache, so the site later reports it missing while the
        // screen still has a cached name to show.
        User cached = new User();
        cached.userId = 99;
        cached.username = "ghost";
        SessionManager.getInstance(context).saveUser(cached);
        // The uname extra is a placeholder, so the name asserted below can only come from the
        // cache.
        Intent gone = new Intent(context, UserSpaceActivity.class).putExtra("uid", 99).putExtra("uname", "?");
        UserSpaceActivity ghost = Robolectric.buildActivity(UserSpaceActivity.class, gone).setup().get();
        await(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Even after the site's not-found toast, the cached name stays on screen.
        assertEquals("ghost", text(ghost, R.id.name));

        // The intent supplies name and avatar, but the group name and follower count checked below
        // can only come from the site's profile.
        Intent intent = new Intent(context, UserSpaceActivity.class).putExtra("uid", 2).putExtra("uname", "alice").putExtra("avatar", "v");
        UserSpaceActivity activity = Robolectric.buildActivity(UserSpaceActivity.class, intent).setup().get();
        ListView feed = activity.findViewById(R.id.feed);
        await(() -> feed.getAdapter().getCount() == 1);
        assertEquals("alice", text(activity, R.id.name));
        assertEquals("注册会员", text(activity, R.id.group_name));
        assertEquals("粉丝 0", text(activity, R.id.followers));
        // The fetched profile has been stored back in the session cache under uid 2.
        assertEquals("alice", SessionManager.getInstance(context).getUser(2).username);
        // Row 0 of the feed, built without a convertView. Its first child holds the thread
        // subject.
        LinearLayout row = (LinearLayout) feed.getAdapter().getView(0, null, feed);
        assertEquals("周末外拍活动", ((TextView) row.getChildAt(0)).getText().toString());

        activity.findViewById(R.id.chat).performClick();
        // Robolectric records the started activity instead of launching it, so the intent's target
        // and extras can be inspected.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(2, chat.getIntExtra("uid", 0));
        assertEquals("alice", chat.getStringExtra("uname"));
    }

    @Test
    public void chatLoadsSendsAndRefusesEmptyText() throws Exception {
        // Blocks until the login activity returned by logIn is finishing, so the chat below runs
        // as the admin user. The last test shows that without a login both load and send fail.
        await(logIn(new Intent(), "admin", "admin123")::isFinishing);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("uid", 2).putExtra("uname", "alice");
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // Taken right after setup, this is the dialog shown while messages load; it must be closed
        // once the list fills.
        Dialog progress = ShadowDialog.getLatestDialog();
        ListView list = activity.findViewById(R.id.messages);
        await(() -> list.getAdapter().getCount() == 2);
        assertFalse(progress.isShowing());

        EditText input = activity.findViewById(R.id.message_input);
        // Whitespace-only text counts as empty, and the send is refused with a toast.
        input.setText("  ");
        activity.findViewById(R.id.send).performClick();
        assertEquals("请输入私信内容", ShadowToast.getTextOfLatestToast());

        input.setText("周六见");
        activity.findViewById(R.id.send).performClick();
        await(() -> list.getAdapter().getCount() == 3);
        // A successful send clears the input and adds a third row.
        assertEquals("", input.getText().toString());
        // The site now stores the sent text as the second entry of the conversation between uid 1
        // and uid 2.
        assertEquals("[周六见]", site.messagesBetween(1, 2).subList(1, 2).toString());

        // Rows: the sender opens their space, a long press on the text copies it, a tap hides the keyboard.
        LinearLayout row = (LinearLayout) list.getAdapter().getView(0, null, list);
        // The row's first child opens the sender's space, passing uid and name in the intent.
        row.getChildAt(0).performClick();
        Intent space = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserSpaceActivity.class.getName(), space.getComponent().getClassName());
        assertEquals(2, space.getIntExtra("uid", 0));
        assertEquals("alice", space.getStringExtra("uname"));
        // performLongClick returns false, so the long-press handler copies the text without
        // reporting the event as consumed.
        assertFalse(row.getChildAt(1).performLongClick());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("你好，管理员", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the keyboard on the input first, so the row tap below has something to hide.
        keyboard.showSoftInput(input, 0);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
        row.performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void chatFailuresAreShown() throws Exception {
        // There is no login and no uname extra, so the site refuses both the load and the send
        // below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("uid", 2);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        await(() -> "加载私信失败：请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog is dismissed on failure as well as on success.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) activity.findViewById(R.id.messages)).getAdapter().getCount());

        EditText input = activity.findViewById(R.id.message_input);
        input.setText("在吗");
        activity.findViewById(R.id.send).performClick();
        await(() -> "发送私信失败：请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // A failed send keeps the typed text, unlike the cleared input after a successful send.
        assertEquals("在吗", input.getText().toString());
    }
}
