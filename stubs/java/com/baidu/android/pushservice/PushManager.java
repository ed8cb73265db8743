/*
 * Stand-in for com.baidu.android.pushservice.PushManager of the Baidu push SDK (not served by any
 * registry). The Baidu push service is not rebuilt: startWork binds to nothing, so no onBind follows,
 * as on a device that cannot reach the service.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
