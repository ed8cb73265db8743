/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.api.share.BaseResponse, the Weibo app's answer to a share:
 * errCode 0 success, 1 cancel, 2 failure.
 */
package com.sina.weibo.sdk.api.share;

public class BaseResponse {

	public int errCode;

	public String errMsg;
}
