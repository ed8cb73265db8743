/*
 * Static logging gate: every method writes to android.util.Log only while the flag set by init is
 * true. The single-argument i uses the app-wide tag.
 */
package com.d2.tripnbuy.jeju.util;

import android.util.Log;

/**
 * Log wrapper of the app. Nothing is written until init(true); TripNBuy passes BuildConfig.LOG_ENABLE.
 */
public final class D2Log {
	private static final String TAG = "TripNBuy";

	/**
	 * Static and false by default, so messages logged before init are dropped.
	 */
	private static boolean isEnable = false;

	private D2Log() {
	}

	public static void init(boolean enable) {
		isEnable = enable;
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isEnable) {
			// String.valueOf writes a null message as the text "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void d(String tag, String msg) {
		if (isEnable) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (isEnable) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
