/*
 * Callback for a KakaoLink send: success, or the SDK error message wrapped in an exception.
 */
package com.jalbetro.framework.kakao.component;

public interface KakaoPostResponse {
    public void onSuccess();
    public void onFail(Exception e);
}
