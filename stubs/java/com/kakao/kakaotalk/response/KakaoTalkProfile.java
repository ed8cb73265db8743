/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaotalk.response.KakaoTalkProfile.
 */
package com.kakao.kakaotalk.response;

public class KakaoTalkProfile {

	private final String profileImageUrl;

	public KakaoTalkProfile(String profileImageUrl) {
		this.profileImageUrl = profileImageUrl;
	}

	public String getProfileImageUrl() {
		return profileImageUrl;
	}
}
