/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.utils.LogUtil, the SDK's log switch.
 */
package com.sina.weibo.sdk.utils;

public final class LogUtil {

	public static boolean sIsLogEnable = false;

	public static void enableLog() {
		sIsLogEnable = true;
	}
}
