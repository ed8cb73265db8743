/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics: no served
 * version coexists with play-services 17). The analytics service is not rebuilt: trackers are made, hits
 * go nowhere.
 */
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance = null;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	/**
	 * Empty, unlike the library's automatic activity tracking.
	 */
	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}
}
