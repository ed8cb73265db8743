/*
 * Callback run once a logout has completed; it carries no data.
 */
package com.jalbetro.framework.wechat.component;

public interface WeChatLogoutResponse {
    void onSuccess();
}
