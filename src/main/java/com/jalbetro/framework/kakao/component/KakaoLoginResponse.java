/*
 * Callback for login: id, nickname, image path and a type, which KakaoImpl sets to kakao, or an
 * exception.
 */
package com.jalbetro.framework.kakao.component;

public interface KakaoLoginResponse {
    public void onSuccess(String id, String name, String imagePath, String type);
    public void onFail(Exception e);
}
