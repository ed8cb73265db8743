/*
 * Singleton holding one Tencent SDK client. initQQ builds the client from an app id. shareToQQ
 * packs title, summary, target URL, image URL and app name into a default-type share bundle and
 * starts the share, logging how it ends.
 */
package com.zennora.share.sns.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.d2.tripnbuy.jeju.util.D2Log;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * Singleton facade over the Tencent SDK that shares a web page to a QQ friend.
 */
public class QQ {
	private static final String TAG = QQ.class.getSimpleName();

	/**
	 * Volatile, paired with double-checked locking in getInstance. The outer check skips the lock
	 * once the instance exists. The inner check stops two threads that both saw null from each
	 * creating an instance.
	 */
	private static volatile QQ instance = null;

	private Tencent mTencent = null;

	private QQ(){
	}

	public static QQ getInstance() {
		if (instance == null) {
			synchronized (QQ.class) {
				if (instance == null)
					instance = new QQ();
			}
		}
		return instance;
	}

	/**
	 * Must run before shareToQQ.
	 */
	public void initQQ(Context context, String appId){
		// Each call replaces the client, and shareToQQ uses whichever client was created last.
		mTencent = Tencent.createInstance(appId, context);
	}

	/**
	 * The result is only logged.
	 */
	public void shareToQQ(Activity activity, String appName, String title, String description, String imageUrl, String url){
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, description);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, imageUrl);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, appName);
		// mTencent is null until initQQ has run, and this call then throws NullPointerException.
		mTencent.shareToQQ(activity, params, new IUiListener() {
			@Override
			public void onComplete(Object response) {
				D2Log.i(TAG, "QQ share complete");
			}

			@Override
			public void onError(UiError error) {
				// Only the error's message text is logged; the listener returns nothing to the
				// caller.
				D2Log.i(TAG, "QQ share error - " + error.errorMessage);
			}

			@Override
			public void onCancel() {
				D2Log.i(TAG, "QQ share cancel");
			}
		});
	}
}
