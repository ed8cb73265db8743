/*
 * Wraps a single WeChat SDK media message as a share request; the message is set once, at
 * construction.
 */
package com.jalbetro.framework.wechat.component;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class RequestWeChatData {
    private WXMediaMessage message = null;

    public RequestWeChatData(WXMediaMessage media) {
        this.message = media;
    }

    public WXMediaMessage getMessage() {
        return this.message;
    }
}
