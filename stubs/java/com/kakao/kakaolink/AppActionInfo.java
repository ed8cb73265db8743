/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaolink.AppActionInfo, how a button starts the app on one OS.
 */
package com.kakao.kakaolink;

public class AppActionInfo {

	final boolean android;

	final String executeParam;

	final String marketParam;

	AppActionInfo(boolean android, String executeParam, String marketParam) {
		this.android = android;
		this.executeParam = executeParam;
		this.marketParam = marketParam;
	}
}
