/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaolink.KakaoTalkLinkMessageBuilder, the parts of a link message.
 */
package com.kakao.kakaolink;

public class KakaoTalkLinkMessageBuilder {

	String text;

	String image;

	String buttonText;

	AppAction appAction;

	KakaoTalkLinkMessageBuilder() {
	}

	public KakaoTalkLinkMessageBuilder addText(String text) {
		this.text = text;
		return this;
	}

	/**
	 * KakaoTalk fits the image to the given size; only its address travels with the message.
	 */
	public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) {
		this.image = src;
		return this;
	}

	public KakaoTalkLinkMessageBuilder addAppButton(String text, AppAction appAction) {
		this.buttonText = text;
		this.appAction = appAction;
		return this;
	}
}
