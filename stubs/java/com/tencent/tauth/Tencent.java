/*
 * Stand-in for the Tencent QQ open SDK (not served on any registry): com.tencent.tauth.Tencent, the share call.
 * On a device without QQ (the default) shareToQQ answers onError; when the QQ package is installed it
 * hands the share parameters to that app in an ACTION_SEND intent.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Tencent {

	public static final String QQ_PACKAGE = "com.tencent.mobileqq";

	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		try {
			activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			listener.onError(new UiError(-1, "QQ is not installed"));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(QQ_PACKAGE);
		intent.putExtras(params);
		intent.putExtra("appId", appId);
		activity.startActivity(intent);
	}
}
