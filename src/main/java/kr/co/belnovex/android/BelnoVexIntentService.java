package kr.co.belnovex.android;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class BelnoVexIntentService extends GCMBaseIntentService {

	/**
	 * Tag of the last delivered message, shared by all instances; a repeat of the same tag is
	 * dropped, and an empty string means no tag is remembered.
	 */
	private static String messageIdx = "";

	@Override
	protected void onRegistered(Context context, String registrationId) {

	}

	/**
	 * Unregister app
	 */
	@Override
	protected void onUnregistered(Context context, String registrationId) {

	}

	/**
	 * When receive message on notification bar. Call notification display from
	 * here
	 */
	protected void onMessage(Context context, Intent intent, onMessageListener listener) {

		SPUtility util = SPUtility.getInstance(context);
		// Messages are blocked only when the ENABLE preference exists and is false; if the key is
		// absent, messages are delivered.
		if (util.applicationPreferenceContains("ENABLE")) {
			if (!util.getApplicationPreference("ENABLE", false)) {
				Log.e("=== 수신 거부인 경우", "메시지 거부");
				return;
			}
		}

		if (intent != null) {
			// getAction() may return null here, which would throw before equals is reached.
			if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) { // 메세지
				// Only consecutive duplicates are suppressed, since just one previous tag is
				// remembered.
				if (!messageIdx.equals(intent.getStringExtra("data.msgTag"))) {
					messageIdx = intent.getStringExtra("data.msgTag");
					if (messageIdx == null) {
						messageIdx = "";
					}
					listener.onMessage(context, intent);
				}
			}
		}
	}

	protected interface onMessageListener {
		void onMessage(Context context, Intent intent);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {

	}

	/**
	 * Error from gcm
	 */
	@Override
	protected void onError(Context context, String errorId) {

	}
}
