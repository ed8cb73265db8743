/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.auth.WeiboAuthListener, the outcome of a login.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
