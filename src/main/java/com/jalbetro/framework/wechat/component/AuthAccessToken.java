/*
 * Holds one login token record: an open id, an access token, an expiry value and a refresh token.
 * It is filled either through the setters or in one step by the text constructor, which reads
 * those four values from a JSON body.
 */
package com.jalbetro.framework.wechat.component;

import org.json.JSONObject;

public class AuthAccessToken {
    private long expires = 0;
    private String id = null;
    private String refreshToken = null;
    private String token = null;

    public AuthAccessToken() {}

    public AuthAccessToken(String accessTokenText) {
        // Text without a '{' is never parsed, so null or non-JSON input leaves the strings null
        // and expires at 0.
        if (accessTokenText != null && accessTokenText.indexOf("{") >= 0) {
            try {
                JSONObject jsonObject = new JSONObject(accessTokenText);
                // optString and optLong fall back to "" and 0 for absent keys, so {"openid":"x"}
                // leaves token as "" rather than null.
                setId(jsonObject.optString("openid"));
                setToken(jsonObject.optString("access_token"));
                setExpires(jsonObject.optLong("expires_in"));
                setRefreshToken(jsonObject.optString("refresh_token"));
            } catch (Exception e) {
                // Malformed JSON throws in the JSONObject constructor before any setter runs, so
                // every field keeps its default and the error is only printed.
                e.printStackTrace();
            }
        }
    }

    public long getExpires() {
        return this.expires;
    }

    public String getId() {
        return this.id;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public String getToken() {
        return this.token;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
