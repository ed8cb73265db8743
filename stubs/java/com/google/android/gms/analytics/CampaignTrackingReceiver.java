/*
 * Stand-in for com.google.android.gms.analytics.CampaignTrackingReceiver (play-services-analytics, see
 * GoogleAnalytics). The install referrer it would hand to the analytics service goes nowhere.
 */
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CampaignTrackingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
