/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.api.WeiboMessage, a one-part message.
 */
package com.sina.weibo.sdk.api;

public class WeiboMessage {

	public WebpageObject mediaObject;
}
