/*
 * Lazily created singleton that starts Baidu push with an API key. Nothing is returned here; the
 * outcome arrives as a callback in the push receiver.
 */
package com.zennora.baidu.push;

import android.content.Context;

import com.baidu.android.pushservice.PushConstants;
import com.baidu.android.pushservice.PushManager;
import com.zennora.baidu.util.Logue;

/**
 * Starts Baidu push for the app; the bind result arrives in PushMessageReceiver.onBind.
 */
public class BaiduPushManager {

	private static BaiduPushManager instance = null;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized BaiduPushManager getInstance() {
		if (instance == null) {
			instance = new BaiduPushManager();
		}
		return instance;
	}

	private BaiduPushManager() {
	}

	public void initWithApiKey(Context context, String apiKey) {
		Logue.d("initWithApiKey : " + apiKey);
		// The context is handed to PushManager as given.
		PushManager.startWork(context, PushConstants.LOGIN_TYPE_API_KEY, apiKey);
	}
}
