/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaolink.AppActionInfoBuilder.
 */
package com.kakao.kakaolink;

/**
 * Fixes the platform in its factory, then collects execute and market params into an
 * AppActionInfo.
 */
public class AppActionInfoBuilder {

	private final boolean android;

	private String executeParam;

	private String marketParam;

	private AppActionInfoBuilder(boolean android) {
		this.android = android;
	}

	public static AppActionInfoBuilder createAndroidActionInfoBuilder() {
		return new AppActionInfoBuilder(true);
	}

	public static AppActionInfoBuilder createiOSActionInfoBuilder() {
		return new AppActionInfoBuilder(false);
	}

	public AppActionInfoBuilder setExecuteParam(String executeParam) {
		this.executeParam = executeParam;
		return this;
	}

	public AppActionInfoBuilder setMarketParam(String marketParam) {
		this.marketParam = marketParam;
		return this;
	}

	public AppActionInfo build() {
		return new AppActionInfo(android, executeParam, marketParam);
	}
}
