/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.auth.KakaoAdapter, the app's settings handed to KakaoSDK.init.
 */
package com.kakao.auth;

public abstract class KakaoAdapter {

	public abstract IApplicationConfig getApplicationConfig();

	public abstract ISessionConfig getSessionConfig();
}
