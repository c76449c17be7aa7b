/*
 * Stand-in for the WeChat SDK, which is not served here and whose host app these machines lack:
 * only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

    public static final class Req extends BaseReq {
        /** Scenes: a friend's chat session, or the timeline. */
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return 2;
        }
    }
}
