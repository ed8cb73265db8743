/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.auth.KakaoSDK, the SDK entry point.
 * No Kakao sign-in service is rebuilt. The device has no KakaoTalk app, so a login fails, unless a
 * test sets the Kakao account it signs in with through setTestAccount.
 */
package com.kakao.auth;

import com.kakao.usermgmt.response.model.UserProfile;

public final class KakaoSDK {

	private static KakaoAdapter adapter = null;

	private static UserProfile account = null;

	public static void init(KakaoAdapter kakaoAdapter) {
		adapter = kakaoAdapter;
	}

	static KakaoAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Test hook: the Kakao account a login signs in with; null (the default) means none, and the
	 * open session closes.
	 */
	public static void setTestAccount(UserProfile profile) {
		account = profile;
	}

	public static UserProfile getTestAccount() {
		return account;
	}
}
