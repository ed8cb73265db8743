/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.api.WeiboMultiMessage, a message of a page and an image.
 */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

	public WebpageObject mediaObject;

	public ImageObject imageObject;
}
