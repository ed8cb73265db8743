/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaostory.request.PostRequest; the program only carries its permission type.
 */
package com.kakao.kakaostory.request;

public class PostRequest {

	public enum StoryPermission {
	}
}
