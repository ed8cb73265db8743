/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.utils.Utility.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

	/**
	 * A new unique id: 32 hex digits.
	 */
	public static String generateGUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
