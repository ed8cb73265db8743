/*
 * Persists a WeChat token in one shared preferences file. writeAccessToken stores id, token,
 * refresh token and expiry under fixed keys. readAccessToken rebuilds a token from them, with
 * empty-string and zero defaults, and clear empties the file. Each method does nothing, or returns
 * null, when the context is null; writeAccessToken also does nothing for a null token.
 */
package com.zennora.share.sns.wechat.component;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessTokenKeeper {
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_UID = "uid";
    private static final String PREFERENCES_NAME = "com_wechat_sdk_android";

    public static void clear(Context context) {
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com_wechat_sdk_android", Context.MODE_APPEND).edit();
            // Removes every key in this preferences file, not only the four written below.
            editor.clear();
            editor.commit();
        }
    }

    public static AuthAccessToken readAccessToken(Context context) {
        if (context == null) {
            return null;
        }
        AuthAccessToken authAccessToken = new AuthAccessToken();
        SharedPreferences pref = context.getSharedPreferences("com_wechat_sdk_android", Context.MODE_APPEND);
        // Missing keys give empty strings and 0. A read before any write therefore yields a token
        // with empty fields, never null, for a non-null context.
        authAccessToken.setId(pref.getString("uid", ""));
        authAccessToken.setToken(pref.getString("access_token", ""));
        authAccessToken.setRefreshToken(pref.getString("refresh_token", ""));
        // The expiry is kept as a long, exactly as getExpires returned it, with no conversion.
        authAccessToken.setExpires(pref.getLong("expires_in", 0));
        return authAccessToken;
    }

    public static void writeAccessToken(Context context, AuthAccessToken token) {
        if (context != null && token != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences("com_wechat_sdk_android", Context.MODE_APPEND).edit();
            editor.putString("uid", token.getId());
            editor.putString("access_token", token.getToken());
            editor.putString("refresh_token", token.getRefreshToken());
            editor.putLong("expires_in", token.getExpires());
            // commit writes before returning, so a readAccessToken call right after sees the new
            // values.
            editor.commit();
        }
    }
}
