package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bluefocusdigital.app.widget.ActivityUserListView;
import com.bluefocusdigital.app.widget.AttachImgView;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.www_xaent_com.app.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Activity applicants, attachments, and WeChat sharing.
 */
public class ViewsAndShareTest extends SiteTestCase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void applicantsLoadByPageAndRefreshStartsAgain() throws Exception {
        // Topic 101 on the site has three applicants and a page size of 2, so pagetotal is (3 + 1)
        // / 2 = 2. Page 1 adds two rows and page 2 adds one more.
        ActivityUserListView view = new ActivityUserListView(context, 101);
        LinearLayout users = (LinearLayout) view.getChildAt(0);
        ActivityUserListView.reload(view);
        await(() -> view.page == 1);
        assertEquals(2, users.getChildCount());
        ActivityUserListView.reload(view);
        await(() -> view.page == 2);
        assertEquals(3, users.getChildCount());
        // No third page exists, so the test expects the page count to stay at 2 and the view's
        // second child to become visible.
        ActivityUserListView.reload(view);
        await(() -> view.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(2, view.page);

        // A click on that child starts again from page 1, so only the first two rows remain.
        view.getChildAt(1).performClick();
        await(() -> view.page == 1);
        assertEquals(2, users.getChildCount());

        // The site answers tid 999 with an error, so no page loads and page stays 0.
        ActivityUserListView missing = new ActivityUserListView(context, 999);
        ActivityUserListView.reload(missing);
        await(() -> missing.getChildAt(1).getVisibility() == View.VISIBLE);
        assertEquals(0, missing.page);
    }

    @Test
    public void attachmentOpensAViewerAndIsRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Attachment attachment = new Attachment();
        attachment.isInline = true;
        attachment.url = "http://localhost/data/attachment/1001";
        AttachImgView view = new AttachImgView(activity);
        view.setAttachment(attachment);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(view);

        // The first child opens the attachment URL with ACTION_VIEW. The second child takes the
        // view out of its parent.
        view.getChildAt(0).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(attachment.url, viewer.getDataString());
        view.getChildAt(1).performClick();
        assertEquals(0, parent.getChildCount());
    }

    @Test
    public void shareBuildsTheRequestsAndShowsTheResult() throws Exception {
        // sentRequests is static and outlives each test, so it is cleared here to keep the indexes
        // 0 and 1 below pointing at this test's requests.
        WXAPIFactory.sentRequests.clear();
        WeChatShare.sendText("你好", SendMessageToWX.Req.WXSceneTimeline);
        SendMessageToWX.Req text = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
        assertEquals(1, text.scene);
        assertEquals("你好", ((WXTextObject) text.message.mediaObject).text);
        try {
            // The stub defines only scenes 0 (session) and 1 (timeline), and the test expects any
            // other value to be rejected.
            WeChatShare.sendText("x", 5);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }

        String image = "http://localhost/pic.png";
        // The image is written under the cache key that the share code looks up, so the thumbnail
        // comes from this 600×300 file and not from the network.
        File cached = new File(context.getCacheDir(), "images/" + CacheKeys.forUrl(image));
        cached.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        try (FileOutputStream output = new FileOutputStream(cached)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WeChatShare share = WeChatShare.getInstance(context);
        // The arguments are URL, title, an empty description and the image. The test expects the
        // empty description to reach the message as null.
        share.showShareDialog(activity, new String[] {"http://localhost/t/100", "标题", "", image});
        ListView choices = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 1 in the dialog's list is expected to choose the timeline scene. The request
        // lands at index 1, after the text request.
        choices.performItemClick(null, 1, 1);
        SendMessageToWX.Req page = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, page.scene);
        assertEquals("http://localhost/t/100", ((WXWebpageObject) page.message.mediaObject).webpageUrl);
        assertEquals("标题", page.message.title);
        assertNull(page.message.description);
        Bitmap thumb = BitmapFactory.decodeByteArray(page.message.thumbData, 0, page.message.thumbData.length);
        // 600×300 becomes 150×75, a quarter of each side, so the 2:1 shape is kept.
        assertEquals(150, thumb.getWidth());
        assertEquals(75, thumb.getHeight());

        // The stub's handleIntent reads errCode from this extra and passes it to onResp. ERR_OK
        // should finish the activity and show the success toast.
        Intent result = new Intent(context, WXEntryActivity.class).putExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, result).setup().get().isFinishing());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Searches depth-first and returns the first ListView in pre-order, or null when the tree has
     * none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
