/*
 * Holds the app name, app version, OS version and package name for the whole process. It is a
 * lazily created singleton using double-checked locking, and each value stays null until its
 * setter runs.
 */
package com.d2.tripnbuy.jeju.base;

/**
 * App name, version and OS version, set once by TripNBuy and sent with every server request.
 */
public class AppInfo {
	/**
	 * volatile lets the double-checked locking in getInstance hand other threads a fully
	 * constructed instance.
	 */
	private static volatile AppInfo instance = null;

	private String appName = null;
	private String appVersion = null;
	private String osVersion = null;
	private String packageName = null;

	private AppInfo() {
	}

	public static AppInfo getInstance() {
		if (null == instance) {
			synchronized (AppInfo.class) {
				// The second check stops a thread that waited on the lock from replacing an
				// instance another thread has just created.
				if (null == instance) {
					instance = new AppInfo();
				}
			}
		}
		return instance;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOSVersion() {
		return osVersion;
	}

	public void setOSVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
