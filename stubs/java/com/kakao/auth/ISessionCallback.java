/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.auth.ISessionCallback, told when Session.open ends.
 */
package com.kakao.auth;

import com.kakao.util.exception.KakaoException;

public interface ISessionCallback {

	void onSessionOpened();

	void onSessionOpenFailed(KakaoException exception);
}
