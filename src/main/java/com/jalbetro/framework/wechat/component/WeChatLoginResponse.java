/*
 * Callbacks a login reports to: either a failure, or the user's profile fields.
 */
package com.jalbetro.framework.wechat.component;

public interface WeChatLoginResponse {
    void onFail(Exception exception);

    void onSuccess(String id, String nickname, String profileImageUrl, String platform);
}
