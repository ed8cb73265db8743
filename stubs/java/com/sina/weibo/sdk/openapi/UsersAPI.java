/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.openapi.UsersAPI, the user lookup.
 * No Weibo server is rebuilt: with a valid token, show answers the signed-in account
 * (SsoHandler.setTestAccount) when the uid is its id, as JSON with id, screen_name and
 * profile_image_url; otherwise it fails.
 */
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONObject;

public class UsersAPI {

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Context context, String appKey, Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(long uid, RequestListener listener) {
		JSONObject account = SsoHandler.getTestAccount();
		if (accessToken == null || !accessToken.isSessionValid()) {
			listener.onWeiboException(new WeiboException("invalid access token"));
		} else if (account == null || !String.valueOf(uid).equals(account.optString("id"))) {
			listener.onWeiboException(new WeiboException("user does not exist: " + uid));
		} else {
			listener.onComplete(account.toString());
		}
	}
}
