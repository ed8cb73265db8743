/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.util.helper.log.Logger, writes to the Android log.
 */
package com.kakao.util.helper.log;

import android.util.Log;

public final class Logger {

	private static final String TAG = "KakaoSDK";

	public static void e(Object message) {
		Log.e(TAG, String.valueOf(message));
	}
}
