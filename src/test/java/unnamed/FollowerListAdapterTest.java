/*
 * Exercises the delete button on a FollowerListAdapter row and the DeleteFriendCallback that
 * handles the site's answer. One test deletes bob while logged in as alice. It then checks that
 * the adapter shrinks and that the followers list saved in PrefsStore drops him. The other test
 * calls each callback outcome directly, then clicks delete without a login.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.bluefocusdigital.app.widget.UserItemView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A follower row's delete button asks the site to ignore the user.
 */
public class FollowerListAdapterTest extends SiteTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a User with only uid, name and avatar set.
     */
    private static User user(int uid, String name) {
        User user = new User();
        user.userId = uid;
        user.username = name;
        user.avatar = "v";
        return user;
    }

    @Test
    public void deleteRemovesAndSavesTheFollower() throws Exception {
        await(logIn(new Intent(), "alice", "alice123")::isFinishing);
        User bob = user(3, "bob");
        // List.of is immutable, so the users are copied into an ArrayList before they go to the
        // adapter, whose count must drop.
        FollowerListAdapter adapter = new FollowerListAdapter(context, new ArrayList(List.of(bob, user(1, "admin"))));
        UserItemView row = (UserItemView) adapter.getView(0, null, new FrameLayout(context));
        // The row's third child is the delete button. Its first toast appears at once, before the
        // site answers.
        row.getChildAt(2).performClick();
        assertEquals("正在删除好友", ShadowToast.getTextOfLatestToast());
        await(() -> adapter.getCount() == 1);
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        // The followers key holds the remaining users as JSON, which User.fromJsonList reads back.
        List saved = User.fromJsonList(new PrefsStore(context).prefs.getString("followers", null));
        assertEquals("admin", ((User) saved.get(0)).username);
        assertEquals(1, saved.size());
    }

    @Test
    public void refusalErrorAndTimeoutToast() throws Exception {
        User bob = user(3, "bob");
        FollowerListAdapter adapter = new FollowerListAdapter(context, new ArrayList(List.of(bob)));
        DeleteFriendCallback callback = new DeleteFriendCallback(adapter, bob);
        // A FALSE answer counts as a refusal, with its own toast, separate from the timeout and
        // error cases.
        callback.onSuccess(Boolean.FALSE);
        // The toast is posted to the main looper, so the looper is drained before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除好友失败", ShadowToast.getTextOfLatestToast());
        callback.onTimeout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("删除好友失败，请检查网络状况。", ShadowToast.getTextOfLatestToast());

        // Not logged in: the site's refusal comes back as an error.
        ((UserItemView) adapter.getView(0, null, new FrameLayout(context))).getChildAt(2).performClick();
        await(() -> "删除好友失败：请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed delete, the row stays in the adapter.
        assertEquals(1, adapter.getCount());
    }
}
