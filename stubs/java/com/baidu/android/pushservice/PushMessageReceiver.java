/*
 * Stand-in for com.baidu.android.pushservice.PushMessageReceiver of the Baidu push SDK (not served by any
 * registry): the callbacks an app's receiver implements. The Baidu push service is not rebuilt; onReceive routes
 * a broadcast in its form (PushConstants: the actions the app's receiver declares, and their extras) to the
 * callbacks: a bind answer to onBind, a notification to onNotificationArrived, a message to onMessage.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public abstract class PushMessageReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String custom = intent.getStringExtra(PushConstants.EXTRA_EXTRA);
		if (PushConstants.ACTION_RECEIVE.equals(intent.getAction())
				&& PushConstants.METHOD_BIND.equals(intent.getStringExtra(PushConstants.EXTRA_METHOD))) {
			onBind(context, intent.getIntExtra(PushConstants.EXTRA_ERROR_CODE, 0), intent.getStringExtra(PushConstants.EXTRA_APP_ID),
					intent.getStringExtra(PushConstants.EXTRA_USER_ID), intent.getStringExtra(PushConstants.EXTRA_CHANNEL_ID),
					intent.getStringExtra(PushConstants.EXTRA_REQUEST_ID));
		} else if (PushConstants.ACTION_MESSAGE.equals(intent.getAction())) {
			if (intent.hasExtra(PushConstants.EXTRA_NOTIFICATION_TITLE)) {
				onNotificationArrived(context, intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_TITLE),
						intent.getStringExtra(PushConstants.EXTRA_NOTIFICATION_CONTENT), custom);
			} else {
				onMessage(context, intent.getStringExtra(PushConstants.EXTRA_PUSH_MESSAGE_STRING), custom);
			}
		}
	}

	public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

	public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);
}
