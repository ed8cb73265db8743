/*
 * Public entry point for Kakao features: each instance builds one KakaoImpl bound to an activity
 * and an auth type, and passes every call to it unchanged. The static initialize hands an adapter
 * to KakaoSDK.init and needs no instance, so it can run before any Kakao object exists.
 */
package com.jalbetro.framework.kakao;

import android.app.Activity;
import android.content.Intent;

import com.jalbetro.framework.kakao.component.KakaoLeaveResponse;
import com.jalbetro.framework.kakao.component.KakaoLoginResponse;
import com.jalbetro.framework.kakao.component.KakaoLogoutResponse;
import com.jalbetro.framework.kakao.component.KakaoPostResponse;
import com.jalbetro.framework.kakao.component.RequestKakaoTalkCustomData;
import com.kakao.auth.AuthType;
import com.kakao.auth.KakaoAdapter;
import com.kakao.auth.KakaoSDK;

public class Kakao {
    private KakaoImpl kakaoImpl = null;

    /**
     * Defaults to KakaoTalk login, the same type KakaoConfig lists as its only auth type.
     */
    public Kakao(Activity activity) {
        this(activity, AuthType.KAKAO_TALK);
    }

    public Kakao(Activity activity, AuthType authType) {
        kakaoImpl = new KakaoImpl(activity, authType);
    }

    public static void initialize(KakaoAdapter kakaoAdapter) {
        KakaoSDK.init(kakaoAdapter);
    }

    public boolean isLogged() {
        return kakaoImpl.isLogged();
    }

    public void kakaoServiceLink(RequestKakaoTalkCustomData data, KakaoPostResponse response) {
        kakaoImpl.kakaoLinkService(data, response);
    }

    public void leave(KakaoLeaveResponse response) {
        kakaoImpl.leave(response);
    }

    public void login(KakaoLoginResponse response) {
        kakaoImpl.login(response);
    }

    public void logout(KakaoLogoutResponse response) {
        kakaoImpl.logout(response);
    }

    /**
     * The host activity must pass its own onActivityResult here so the session can process the
     * result of a login screen it started.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        kakaoImpl.onActivityResult(requestCode, resultCode, data);
    }
}
