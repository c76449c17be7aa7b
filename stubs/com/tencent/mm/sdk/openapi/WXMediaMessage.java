/*
 * Stand-in for the WeChat SDK, which is not served here and whose host app these machines lack:
 * only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
