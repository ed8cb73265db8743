/*
 * Stand-in for com.google.android.gms.analytics.Tracker (play-services-analytics, see GoogleAnalytics).
 * No analytics service is rebuilt: the screen name and the hits go nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker(String trackingId) {
	}

	public void setScreenName(String screenName) {
	}

	public void send(Map<String, String> params) {
	}
}
