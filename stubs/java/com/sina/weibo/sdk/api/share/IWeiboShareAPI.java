/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): com.sina.weibo.sdk.api.share.IWeiboShareAPI, sharing through the Weibo app.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface IWeiboShareAPI {

	boolean registerApp();

	boolean isWeiboAppInstalled();

	boolean isWeiboAppSupportAPI();

	int getWeiboAppSupportAPI();

	boolean sendRequest(Activity activity, BaseRequest request);

	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response);

	boolean shareMessageToWeiyou(Activity activity, Bundle bundle);
}
