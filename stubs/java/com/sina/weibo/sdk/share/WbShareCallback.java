/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.share.WbShareCallback, the outcome of a share as the later 4.x SDK reports
 * it; the program's Weibo.doResultIntent maps a share answer onto it.
 */
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

	void onWbShareSuccess();

	void onWbShareCancel();

	void onWbShareFail();
}
