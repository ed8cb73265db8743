/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.util.KakaoParameterException, a message that cannot be sent.
 */
package com.kakao.util;

public class KakaoParameterException extends Exception {

	public KakaoParameterException(String message) {
		super(message);
	}
}
