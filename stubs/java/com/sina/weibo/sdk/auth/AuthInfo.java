/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.auth.AuthInfo,
 * the app key, redirect URL and scope of a login. The stand-in login reads none of them.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {

	public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
	}
}
