/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.auth.sso.SsoHandler, the login.
 * No Weibo sign-in service is rebuilt. On a device without Weibo (the default) authorize fails
 * through onWeiboException; when a test sets an account through setTestAccount, authorize signs it in
 * and hands onComplete a fresh token for it.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class SsoHandler {

	/** Lifetime of a token this login hands out: one day. */
	private static final long TOKEN_LIFETIME_SECONDS = 24 * 60 * 60;

	private static JSONObject account = null;

	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	/**
	 * Test hook: the Weibo user a login signs in with, as the user API reports it; a null uid (the
	 * default) means none.
	 */
	public static void setTestAccount(String uid, String screenName, String profileImageUrl) {
		if (uid == null) {
			account = null;
			return;
		}
		try {
			account = new JSONObject()
					.put("id", uid)
					.put("screen_name", screenName)
					.put("profile_image_url", profileImageUrl);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static JSONObject getTestAccount() {
		return account;
	}

	/**
	 * The SDK calls the listener later, once the Weibo activity returns through authorizeCallBack;
	 * here it is called before authorize returns.
	 */
	public void authorize(WeiboAuthListener listener) {
		if (account == null) {
			listener.onWeiboException(new WeiboException("Weibo is not installed"));
			return;
		}
		Bundle values = new Bundle();
		values.putString("uid", account.optString("id"));
		values.putString("access_token", Utility.generateGUID());
		values.putString("expires_in", String.valueOf(TOKEN_LIFETIME_SECONDS));
		listener.onComplete(values);
	}

	/**
	 * authorize answers at once, so no activity result belongs to the login.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
