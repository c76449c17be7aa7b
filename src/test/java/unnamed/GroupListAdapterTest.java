/*
 * Checks GroupListAdapter's join button and JoinGroupCallback against the test site, and
 * GroupRepository's cache. Each Forum's joinStatus drives the button label. A click sets it to 3
 * at once, and the site's answer then moves it to its final value. On failure, timeout, cancel or
 * no network, the status goes back to its earlier value. The cache test saves, loads, and then
 * backdates the save time until the cache reads as expired.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bluefocusdigital.app.widget.GroupView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A group row's join button sends the request, and each answer sets the status.
 */
public class GroupListAdapterTest extends SiteTestCase {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a group with only fid, name and joinStatus set. The icon stays unset unless a test
     * adds one.
     */
    private static Forum group(int fid, String name, int joinStatus) {
        Forum group = new Forum();
        group.fid = fid;
        group.name = name;
        group.joinStatus = joinStatus;
        return group;
    }

    private static Button joinButton(GroupListAdapter adapter, int position) {
        GroupView row = (GroupView) adapter.getView(position, null, new FrameLayout(RuntimeEnvironment.getApplication()));
        // The third child of a freshly built row is the join or leave button.
        return (Button) row.getChildAt(2);
    }

    @Test
    public void joinAndLeaveRoundTrip() throws Exception {
        await(logIn(new Intent(), "alice", "alice123")::isFinishing);
        Forum photo = group(10, "摄影小组", 0);
        GroupListAdapter adapter = new GroupListAdapter(context, new ArrayList(List.of(photo)));
        Button button = joinButton(adapter, 0);
        assertEquals("加入", button.getText().toString());
        button.performClick();
        // Status 3 is set during the click itself, before the site answers.
        assertEquals(3, photo.joinStatus);
        // The site's answer moves the status to 2, which changes the label.
        await(() -> photo.joinStatus == 2);
        assertEquals("加入摄影小组小组成功", ShadowToast.getTextOfLatestToast());

        // The row is rebuilt to read the new label, because the earlier button was made from the
        // old status.
        button = joinButton(adapter, 0);
        assertEquals("退出", button.getText().toString());
        button.performClick();
        await(() -> photo.joinStatus == 0);
        assertEquals("退出摄影小组小组成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachResultCodeSetsItsStatus() throws Exception {
        await(logIn(new Intent(), "alice", "alice123")::isFinishing);
        Forum books = group(11, "读书会", 0);
        Forum inner = group(12, "内部小组", 0);
        Forum member = group(10, "摄影小组", 0);
        GroupListAdapter adapter = new GroupListAdapter(context, new ArrayList(List.of(books, inner, member)));
        // The site answers each fid differently. fid 11 ends at 1 with an approval toast, fid 12
        // stays at 0 with an invite toast, and fid 10 ends at 2.
        adapter.sendJoinRequest(books, "join");
        await(() -> books.joinStatus == 1);
        assertEquals("加入读书会小组申请已经发送，需等待审批", ShadowToast.getTextOfLatestToast());
        adapter.sendJoinRequest(inner, "join");
        await(() -> inner.joinStatus == 0);
        assertEquals("需要邀请才能加入内部小组小组", ShadowToast.getTextOfLatestToast());
        adapter.sendJoinRequest(member, "join");
        await(() -> member.joinStatus == 2);
        // Joining a group again gives a repeat toast and keeps status 2.
        adapter.sendJoinRequest(member, "join");
        await(() -> "已经加入摄影小组小组，请不要重复加入".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, member.joinStatus);
    }

    @Test
    public void failureTimeoutAndCancelRestoreTheStatus() throws Exception {
        Forum photo = group(10, "摄影小组", 2);
        GroupListAdapter adapter = new GroupListAdapter(context, new ArrayList(List.of(photo)));
        // Not logged in: the site refuses, the status comes back.
        adapter.sendJoinRequest(photo, "out");
        // Without a login the leave request fails, and the status returns to 2.
        await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, photo.joinStatus);

        // The callback holds 2 as the status to restore.
        JoinGroupCallback callback = new JoinGroupCallback(adapter, photo, 2);
        // Status 3 imitates a request that is still in flight.
        photo.joinStatus = 3;
        callback.onTimeout();
        // The status is restored during the call itself, but the toast only appears after the
        // looper is drained.
        assertEquals(2, photo.joinStatus);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("操作超时", ShadowToast.getTextOfLatestToast());
        photo.joinStatus = 3;
        callback.onCancel();
        assertEquals(2, photo.joinStatus);

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the status is still 2 right after the call returns.
        shadowOf(manager).setActiveNetworkInfo(null);
        adapter.sendJoinRequest(photo, "out");
        assertEquals(2, photo.joinStatus);
    }

    @Test
    public void groupCacheSavesLoadsAndExpires() {
        GroupRepository repository = GroupRepository.getInstance(context);
        // A repository with nothing saved reports its cache as expired.
        assertTrue(repository.isCacheExpired());
        Forum photo = group(10, "摄影小组", 2);
        photo.icon = "i";
        repository.saveMyGroups(List.of(photo));
        assertFalse(repository.isCacheExpired());
        assertEquals("摄影小组", ((Forum) repository.loadMyGroups().get(0)).name);
        // Backdating cache_point by 301000 ms, or 301 seconds, makes the same saved cache read as
        // expired.
        new PrefsStore(context).prefs.edit().putLong("cache_point", System.currentTimeMillis() - 301000).commit();
        assertTrue(repository.isCacheExpired());
    }
}
