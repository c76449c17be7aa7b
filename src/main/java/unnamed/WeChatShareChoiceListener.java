/*
 * Turns the share dialog's choice into a WeChatShare.share call that sends the stored payload as a
 * web page.
 */
package unnamed;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

final class WeChatShareChoiceListener implements OnChoiceListener {
    private WeChatShare host;
    private int shareType;
    private Object payload;

    /**
     * The share type is always 2 (web page).
     */
    WeChatShareChoiceListener(WeChatShare wxShare, Object payload) {
        this.host = wxShare;
        this.shareType = 2;
        this.payload = payload;
    }

    @Override
    public final void onChoice(int choice) {
        // Choice 0 goes to a friend session; any other index goes to the timeline.
        host.share(shareType, choice == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, payload);
    }
}
