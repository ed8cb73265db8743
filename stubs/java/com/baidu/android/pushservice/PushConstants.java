/*
 * Stand-in for com.baidu.android.pushservice.PushConstants of the Baidu push SDK (not served by any
 * registry): the login type com.zennora.baidu.push.BaiduPushManager passes to PushManager.startWork.
 */
package com.baidu.android.pushservice;

public class PushConstants {

	public static final int LOGIN_TYPE_API_KEY = 0;
}
