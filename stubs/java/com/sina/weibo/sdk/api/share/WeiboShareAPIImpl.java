/*
 * Stand-in for the Sina Weibo SDK 3.x (not served on any registry): the share API behind IWeiboShareAPI.
 * The Weibo app is the package com.sina.weibo; on a device without it (the default) nothing is sent.
 * When a test installs it, its versionCode is the supported API level, a request goes to it as an
 * ACTION_SEND intent carrying the page, and its answer comes back as an intent with the extras
 * errCode and errMsg.
 */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WebpageObject;

class WeiboShareAPIImpl implements IWeiboShareAPI {

	static final String WEIBO_PACKAGE = "com.sina.weibo";

	private final Context context;

	private final String appKey;

	WeiboShareAPIImpl(Context context, String appKey) {
		this.context = context;
		this.appKey = appKey;
	}

	private PackageInfo getWeiboPackage() {
		try {
			return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	@Override
	public boolean registerApp() {
		return isWeiboAppInstalled();
	}

	@Override
	public boolean isWeiboAppInstalled() {
		return getWeiboPackage() != null;
	}

	@Override
	public boolean isWeiboAppSupportAPI() {
		// Any installed version counts here; the SDK also checks the supported API level.
		return isWeiboAppInstalled();
	}

	@Override
	public int getWeiboAppSupportAPI() {
		PackageInfo info = getWeiboPackage();
		return info != null ? info.versionCode : -1;
	}

	@Override
	public boolean sendRequest(Activity activity, BaseRequest request) {
		if (!isWeiboAppInstalled()) {
			return false;
		}
		WebpageObject page = null;
		if (request instanceof SendMultiMessageToWeiboRequest) {
			page = ((SendMultiMessageToWeiboRequest) request).multiMessage.mediaObject;
		} else if (request instanceof SendMessageToWeiboRequest) {
			page = ((SendMessageToWeiboRequest) request).message.mediaObject;
		}
		Intent intent = newIntent();
		intent.putExtra("transaction", request.transaction);
		if (page != null) {
			intent.putExtra("identify", page.identify);
			intent.putExtra("title", page.title);
			intent.putExtra("description", page.description);
			intent.putExtra("actionUrl", page.actionUrl);
			intent.putExtra("thumbData", page.thumbData);
		}
		activity.startActivity(intent);
		return true;
	}

	@Override
	public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response response) {
		if (intent == null || !intent.hasExtra("errCode")) {
			return false;
		}
		BaseResponse baseResponse = new BaseResponse();
		baseResponse.errCode = intent.getIntExtra("errCode", 0);
		baseResponse.errMsg = intent.getStringExtra("errMsg");
		response.onResponse(baseResponse);
		return true;
	}

	@Override
	public boolean shareMessageToWeiyou(Activity activity, Bundle bundle) {
		if (!isWeiboAppInstalled()) {
			return false;
		}
		Intent intent = newIntent();
		intent.putExtras(bundle);
		activity.startActivity(intent);
		return true;
	}

	private Intent newIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setPackage(WEIBO_PACKAGE);
		intent.putExtra("appKey", appKey);
		return intent;
	}
}
