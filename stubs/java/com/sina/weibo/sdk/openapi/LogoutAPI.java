/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.openapi.LogoutAPI, ends a token.
 * No Weibo server is rebuilt: a valid token is ended and the call completes; any other fails.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {

	private final Oauth2AccessToken accessToken;

	public LogoutAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void logout(RequestListener listener) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			listener.onWeiboException(new WeiboException("invalid access token"));
			return;
		}
		accessToken.setExpiresTime(0);
		listener.onComplete("{\"result\":true}");
	}
}
