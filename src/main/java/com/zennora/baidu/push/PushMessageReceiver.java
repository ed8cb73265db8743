/*
 * Implements each Baidu callback with a single debug log line listing its arguments. No override
 * stores anything, calls the superclass or starts other work, so any behaviour beyond logging
 * lives in subclasses. The log text is built by string concatenation, so null arguments print as
 * "null" instead of throwing.
 */
package com.zennora.baidu.push;

import android.content.Context;

import com.zennora.baidu.util.Logue;

import java.util.List;

/**
 * Base of the app's Baidu push receiver: logs every Baidu callback, so a subclass overrides only those
 * it acts on.
 */
public class PushMessageReceiver extends com.baidu.android.pushservice.PushMessageReceiver {

	/**
	 * Receives the result of the startWork call made by BaiduPushManager. userId and channelId
	 * appear only in this log line; nothing keeps them.
	 */
	@Override
	public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
		Logue.d("onBind errorCode=" + errorCode + " appid=" + appId + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		Logue.d("onUnbind errorCode=" + errorCode + " requestId=" + requestId);
	}

	/**
	 * Lists are printed through their toString, so the success and failure tags appear as
	 * bracketed lists, or as "null" when absent.
	 */
	@Override
	public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
		Logue.d("onSetTags errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId);
	}

	@Override
	public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
		Logue.d("onDelTags errorCode=" + errorCode + " successTags=" + successTags + " failTags=" + failTags + " requestId=" + requestId);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
		Logue.d("onListTags errorCode=" + errorCode + " tags=" + tags + " requestId=" + requestId);
	}

	/**
	 * Only logs the message and its custom content; nothing parses or shows them.
	 */
	@Override
	public void onMessage(Context context, String message, String customContentString) {
		Logue.d("onMessage message=" + message + " customContentString=" + customContentString);
	}

	/**
	 * Clicked and arrived notifications, here and below, are both handled only by logging title,
	 * description and custom content.
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description, String customContentString) {
		Logue.d("onNotificationClicked title=" + title + " description=" + description + " customContentString=" + customContentString);
	}

	@Override
	public void onNotificationArrived(Context context, String title, String description, String customContentString) {
		Logue.d("onNotificationArrived title=" + title + " description=" + description + " customContentString=" + customContentString);
	}
}
