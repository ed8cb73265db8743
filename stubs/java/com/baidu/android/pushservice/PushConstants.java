/*
 * Stand-in for com.baidu.android.pushservice.PushConstants of the Baidu push SDK (not served by any
 * registry): the login type com.zennora.baidu.push.BaiduPushManager passes to PushManager.startWork, and the
 * actions and extras of the broadcasts PushMessageReceiver routes to its callbacks.
 */
package com.baidu.android.pushservice;

public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;

	/** A message or a notification that arrived: message_string, or notification_title and notification_content. */
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	/** The answer to a request of the app: method, error_msg, and for a bind appid, user_id, channel_id, request_id. */
	public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public static final String EXTRA_METHOD = "method";
	public static final String METHOD_BIND = "method_bind";
	public static final String EXTRA_ERROR_CODE = "error_msg";
	public static final String EXTRA_APP_ID = "appid";
	public static final String EXTRA_USER_ID = "user_id";
	public static final String EXTRA_CHANNEL_ID = "channel_id";
	public static final String EXTRA_REQUEST_ID = "request_id";
	public static final String EXTRA_PUSH_MESSAGE_STRING = "message_string";
	public static final String EXTRA_NOTIFICATION_TITLE = "notification_title";
	public static final String EXTRA_NOTIFICATION_CONTENT = "notification_content";
	/** The custom content (a JSON object) a message or notification carries. */
	public static final String EXTRA_EXTRA = "extra_extra_custom_content";
}
