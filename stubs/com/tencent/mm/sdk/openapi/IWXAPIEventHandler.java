/*
 * Stand-in for the WeChat SDK, which is not served here and whose host app these machines lack:
 * only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {

    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
