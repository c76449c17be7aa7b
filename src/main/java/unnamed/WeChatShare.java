/*
 * Wraps the WeChat SDK to share text or web pages and to report the result. register must run
 * first: it creates the shared static api handle and records whether registration succeeded, which
 * showShareDialog checks before doing anything else. showShareDialog either offers a friend or
 * timeline choice through ChoiceDialog, whose WeChatShareChoiceListener calls share, or shares
 * straight to a friend session; share builds a SendMessageToWX request and sends it through api.
 * Results come back through handleIntent, which passes them to onReq and onResp with this object
 * as handler.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;

public final class WeChatShare implements IWXAPIEventHandler {
    /**
     * appId from the last register call; hasAppId reports whether it is non-empty.
     */
    private static String appId;
    private static WeChatShare instance;
    /**
     * Static and set only by register; sendText, share, handleIntent and showShareDialog past its
     * first check all use it.
     */
    private static IWXAPI api;
    /**
     * Result of registerApp; showShareDialog shares nothing while it is false.
     */
    private static boolean registered = false;
    /**
     * Index order matters: WeChatShareChoiceListener maps choice 0 to a friend session and any
     * other index to the timeline.
     */
    private String[] shareOptions = new String[] {"分享给朋友", "分享到朋友圈"};
    private Context context;

    private WeChatShare(Context context) {
        this.context = context;
    }

    public static WeChatShare getInstance(Context context) {
        // Not synchronized; the first context passed is kept and used for the toasts and the image
        // cache.
        if (instance == null) {
            instance = new WeChatShare(context);
        }
        return instance;
    }

    public static void register(Context context, String appId) {
        WeChatShare.appId = appId;
        // Each call replaces both the handle and the registration result.
        api = WXAPIFactory.createWXAPI(context, appId, false);
        registered = api.registerApp(appId);
    }

    public static void sendText(String text, int wxSceneFlag) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = textObject;
        message.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The time suffix gives each request made in a different millisecond its own transaction
        // id.
        req.transaction = "text" + System.currentTimeMillis();
        req.message = message;
        // Only the session and timeline scenes pass; any other value throws
        // IllegalArgumentException before a request is sent.
        if (wxSceneFlag == SendMessageToWX.Req.WXSceneSession || wxSceneFlag == SendMessageToWX.Req.WXSceneTimeline) {
            req.scene = wxSceneFlag;
        } else {
            throw new IllegalArgumentException("scene=" + wxSceneFlag + " is not supported.");
        }
        api.sendReq(req);
    }

    public static boolean hasAppId() {
        return !TextUtils.isEmpty(appId);
    }

    /**
     * @param shareType 1 文字, 2 网页
     * @param wxSceneFlag 0 好友会话, 1 朋友圈
     * @param content 具体类型取决于shareType的类型 目前为String[] {网页链接,标题,描述,图片地址}
     */
    public final void share(int shareType, int wxSceneFlag, Object content) {
        // Type 1 sends content as text and type 2 as a web page; any other type matches no case
        // and sends nothing.
        switch (shareType) {
            case 1:
                // 分享文字
                sendText((String) content, wxSceneFlag);
                break;
            case 2:
                // The array needs at least four entries or the indexing below throws; an empty
                // description or thumbnail address is simply left out.
                String[] values = (String[]) content;
                String webpageUrl = values[0];
                // 分享网页
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = webpageUrl;
                WXMediaMessage webpageMsg = new WXMediaMessage(webpageObject);
                webpageMsg.title = values[1];
                if (!TextUtils.isEmpty(values[2])) {
                    webpageMsg.description = values[2];
                }
                // 缩略图
                if (!TextUtils.isEmpty(values[3])) {
                    // The thumbnail comes only from the image cache, keyed by its address; if it
                    // is not cached, the message is sent without one.
                    Bitmap thumb = ImageCache.getInstance(context).getBitmap(CacheKeys.forUrl(values[3]));
                    if (thumb != null) {
                        // The larger side ratio scales both sides to fit 150 px; e.g. 600x300
                        // gives factor 4 and 150x75, while an image already within 150 px keeps
                        // its size.
                        float scaleFactor = Math.max(thumb.getWidth() / 150f, thumb.getHeight() / 150f);
                        if (scaleFactor > 1) {
                            // 缩小到150像素以内后上传到微信
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(thumb, (int) (thumb.getWidth() / scaleFactor), (int) (thumb.getHeight() / scaleFactor), true);
                            // The source bitmap is recycled once the scaled copy replaces it.
                            thumb.recycle();
                            thumb = scaledBitmap;
                        }
                        webpageMsg.thumbData = Util.bmpToByteArray(thumb, true);
                    }
                }
                SendMessageToWX.Req webpageReq = new SendMessageToWX.Req();
                webpageReq.transaction = "webpage" + System.currentTimeMillis();
                webpageReq.message = webpageMsg;
                // Unlike sendText, this scene is not checked and is passed straight through.
                webpageReq.scene = wxSceneFlag;
                api.sendReq(webpageReq);
                break;
        }
    }

    /**
     * * 弹出选择层，选择分享场景
     * 
     * @param content 具体类型取决于shareType的类型 目前为String[] {网页链接,标题,描述,图片地址}
     */
    public final void showShareDialog(Context mContext, Object content) {
        // Nothing is attempted while registration failed; the toast lists things for the user to
        // check.
        if (!registered) {
            Toast.makeText(mContext, "抱歉，微信连通失败，请您检测一下情况：\n" + "1.您是否已安装微信。\n" + "2.请检测您的网络连接是否正常。\n" + "3.您的应用是否来自正规渠道。", Toast.LENGTH_LONG).show();
            return;
        }

        // The scene picker is offered only when the installed app reports an API level at or above
        // this threshold; otherwise the page goes straight to a friend session.
        boolean supportsTimeline = api.getWXAppSupportAPI() >= 0x21020001;
        if (supportsTimeline) {
            // 选择分享场景
            ChoiceDialog picker = new ChoiceDialog(mContext);
            picker.setTitleText("分享到微信");
            picker.setChoices(shareOptions, new WeChatShareChoiceListener(this, content));
            picker.setCancelable(true);
            picker.setCanceledOnTouchOutside(true);
            picker.show();
        } else {
            // 直接发送分享到好友请求
            this.share(2, 0, content);
        }
    }

    public final void handleIntent(Intent intent) {
        // Passes the SDK's callback intent to onReq or onResp on this object.
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq req) {
        // Incoming requests are read but not acted on.
        req.getType();
    }

    @Override
    public final void onResp(BaseResp resp) {
        // Each listed error code shows its name in a toast, ERR_OK shows a success toast, and any
        // other code shows nothing.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                Toast.makeText(context, "未成功完成分享:" + "ERR_UNSUPPORT", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(context, "未成功完成分享:" + "ERR_AUTH_DENIED", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                Toast.makeText(context, "未成功完成分享:" + "ERR_SENT_FAILED", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_COMM:
                Toast.makeText(context, "未成功完成分享:" + "ERR_COMM", Toast.LENGTH_LONG).show();
                break;
            case BaseResp.ErrCode.ERR_OK:
                Toast.makeText(context, "分享成功", Toast.LENGTH_LONG).show();
                break;
            default:
                break;
        }
    }
}
