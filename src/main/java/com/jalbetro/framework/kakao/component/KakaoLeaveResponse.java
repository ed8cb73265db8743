/*
 * Callback for unlinking: success, or a KakaoException carrying the SDK error code and message.
 */
package com.jalbetro.framework.kakao.component;

public interface KakaoLeaveResponse {
    public void onSuccess();
    public void onFail(KakaoException kakaoException);
}
