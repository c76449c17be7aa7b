/*
 * Stand-in for the WeChat SDK, which is not served here and whose host app these machines lack:
 * only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class WXAPIFactory {

    /** Every request sent through an API object, oldest first; WeChat itself is not reached. */
    public static final List<BaseReq> sentRequests = new ArrayList<BaseReq>();

    /** A level that allows sharing to the timeline. */
    public static final int SUPPORT_API = 0x21020001;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return !TextUtils.isEmpty(id);
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sentRequests.add(req);
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                // A fixed level here; the real call reads it from the installed WeChat app.
                return SUPPORT_API;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
                    return false;
                }
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
