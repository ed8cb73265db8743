/*
 * Callback for logout; KakaoImpl calls it on every outcome, failure included.
 */
package com.jalbetro.framework.kakao.component;

public interface KakaoLogoutResponse {
    public void onSuccess();
}
