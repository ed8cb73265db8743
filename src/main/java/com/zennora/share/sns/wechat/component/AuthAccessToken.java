/*
 * Holds an access token, its lifetime, refresh token and openid, either parsed from a JSON
 * response string or filled in through setters.
 */
package com.zennora.share.sns.wechat.component;

import org.json.JSONObject;

public class AuthAccessToken{
	
    private String id;
    private String token;
    private long expires;
    private String refreshToken;

    public AuthAccessToken(){
    }

	public AuthAccessToken(String result) {
		// Text without a brace is ignored, leaving fields null or zero; missing keys give an empty
		// string or 0 instead of throwing.
		if(result != null && result.indexOf("{") >= 0){
			JSONObject json = null;
			try {
				json = new JSONObject(result);
				setId(json.optString("openid"));
				setToken(json.optString("access_token"));
				setExpires(json.optLong("expires_in"));
				setRefreshToken(json.optString("refresh_token"));
			} catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	public void setId(String id){
		this.id = id;
	}

	public void setToken(String token){
		this.token = token;
	}

	public void setExpires(long expires){
		this.expires = expires;
	}

	public void setRefreshToken(String refreshToken){
		this.refreshToken = refreshToken;
	}
	
    public String getRefreshToken(){
        return refreshToken;
    }

    public String getId(){
        return id;
    }

    public String getToken(){
        return token;
    }

    public long getExpires(){
        return expires;
    }
}
