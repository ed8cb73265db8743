/*
 * Saves, loads and removes one Oauth2AccessToken (uid, token and expiry time) in a
 * shared-preferences file. All three methods open the same file name in the same mode, so a read
 * returns what the last write stored until clear empties it.
 */
package com.zennora.share.sns.weibo.component;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Persists one Oauth2AccessToken in a single shared-preferences file.
 */
public class AccessTokenKeeper {
	/**
	 * Opened with MODE_PRIVATE, so only this app reads the file.
	 */
	private static final String PREFERENCES_NAME = "com_weibo_sdk_android";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_IN = "expires_in";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context != null && token != null) {
			// commit writes synchronously, so the values are stored when this returns. A null
			// context or token skips the write entirely.
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
			editor.putString(KEY_UID, token.getUid());
			editor.putString(KEY_ACCESS_TOKEN, token.getToken());
			editor.putLong(KEY_EXPIRES_IN, token.getExpiresTime());
			editor.commit();
		}
	}

	/**
	 * Returns null only when context is null; keys never written read as "" and 0.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		if (context == null) {
			return null;
		}
		Oauth2AccessToken token = new Oauth2AccessToken();
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		token.setUid(pref.getString(KEY_UID, ""));
		token.setToken(pref.getString(KEY_ACCESS_TOKEN, ""));
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_IN, 0));
		return token;
	}

	public static void clear(Context context) {
		if (context != null) {
			// clear removes every key in this file, not only the three token keys.
			SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
			editor.clear();
			editor.commit();
		}
	}
}
