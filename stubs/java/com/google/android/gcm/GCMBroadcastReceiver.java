/*
 * Stand-in for GCMBroadcastReceiver of the legacy GCM client library (com.google.android.gcm), which no
 * registry serves. It hands each GCM intent (REGISTRATION, RECEIVE) on to the app's
 * GCMBaseIntentService, named by getGCMIntentServiceClassName.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent serviceIntent = new Intent(intent);
		serviceIntent.setClassName(context, getGCMIntentServiceClassName(context));
		// This holds no wake lock, unlike the real receiver.
		context.startService(serviceIntent);
	}

	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
