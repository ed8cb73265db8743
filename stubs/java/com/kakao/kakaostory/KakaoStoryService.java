/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaostory.KakaoStoryService; the program only uses its story types.
 */
package com.kakao.kakaostory;

public final class KakaoStoryService {

	public enum StoryType {
		LINK
	}
}
