/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (play-services-analytics, see
 * GoogleAnalytics): builders that collect a hit's fields into the map Tracker.send takes.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Each builder seeds a hitType and collects fields into a map; build hands out a copy, so later
 * setter calls leave it unchanged.
 */
public class HitBuilders {

	static class HitBuilder {
		protected final Map<String, String> params = new HashMap<String, String>();

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}

	public static class AppViewBuilder extends HitBuilder {
		public AppViewBuilder() {
			params.put("hitType", "screenview");
		}
	}

	public static class ScreenViewBuilder extends HitBuilder {
		public ScreenViewBuilder() {
			params.put("hitType", "screenview");
		}

		public ScreenViewBuilder setCampaignParamsFromUrl(String url) {
			params.put("campaignUrl", url);
			return this;
		}
	}

	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			params.put("hitType", "event");
		}

		public EventBuilder setCategory(String category) {
			params.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			params.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			params.put("label", label);
			return this;
		}
	}
}
