/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.util.exception.KakaoException, why a session did not open.
 */
package com.kakao.util.exception;

public class KakaoException extends RuntimeException {

	public KakaoException(String message) {
		super(message);
	}
}
