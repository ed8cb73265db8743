package com.zennora.share.sns.base;

import org.json.JSONObject;

/**
 * Signed-in user: id, name and photo as the service reports them, the login type ("direct",
 * "kakao", "facebook", "weibo", "wechat"), and the nickname and password sent to the app server.
 */
public class Profile {

	private String id;
	private String name;
	private String nick;
	private String password;
	private String photo;
	private String type;

	/**
	 * Nick and password stay null until set.
	 */
	public Profile(String id, String name, String photo, String type) {
		this.id = id;
		this.name = name;
		this.photo = photo;
		this.type = type;
	}

	/**
	 * Reads the WeChat userinfo body; the caller sets the type.
	 */
	public Profile(String result) {
		// Input without "{" leaves every field null. The type is always null from this
		// constructor.
		if(result != null && result.indexOf("{") >= 0){
			try {
				JSONObject json = new JSONObject(result);
				// optString gives "" for a missing key, so a parsed body leaves these empty rather
				// than null.
				id = json.optString("openid");
				name = json.optString("nickname");
				photo = json.optString("headimgurl");
			} catch(Exception ex){
				// A parse failure leaves the fields not yet read as null.
				ex.printStackTrace();
			}
		}
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
