/*
 * Sets up process-wide state before any activity starts. attachBaseContext installs MultiDex.
 * onCreate then sets logging from a build-config flag, records app name, package, version and OS
 * in the AppInfo singleton, starts the Kakao session and clears image caches. It also holds a shop
 * list and a network-disable flag that other components read and write through this object.
 */
package com.d2.tripnbuy.jeju.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.baidu.util.Logue;
import com.zennora.share.sns.kakao.Kakao;
import com.zennora.share.sns.kakao.component.KakaoConfig;

import java.util.ArrayList;

public class TripNBuy extends Application {

	private ArrayList<ShopData> mShopList = null;
	
	private boolean isNetworkDisableMode = false;

	@Override
	public void onCreate() {
		super.onCreate();
		initialize();
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		MultiDex.install(this);
	}

	private void initialize() {
		initAppLog();
		initAppInfo(getApplicationContext());
		initKaKao();
		initClear();
	}

	private void initAppLog() {
		// Assumes LOG_ENABLE exists as a Boolean; a null result would throw on unboxing.
		boolean enableLog = (Boolean) Util.getBuildConfigValue(getApplicationContext(), "LOG_ENABLE");
		D2Log.init(enableLog);
		Logue.init(enableLog);
	}

	private void initAppInfo(Context context) {
		String appName = "jejutripnbuy";
		String packageName = context.getPackageName();
		String versionName = Util.getVersionName(context);
		String osVersion = "Android" + Util.getOSVersion();

		// An empty version name falls back to "1.0".
		if (Util.isEmpty(versionName)) {
			versionName = "1.0";
		}

		AppInfo _appInfo = AppInfo.getInstance();
		_appInfo.setAppName(appName);
		_appInfo.setPackageName(packageName);
		_appInfo.setAppVersion(versionName);
		_appInfo.setOSVersion(osVersion);
	}

	private void initKaKao() {
		KakaoConfig kakaoConfig = KakaoConfig.getInstance();
		kakaoConfig.setContext(getApplicationContext());
		Kakao.initializeSession(kakaoConfig);
	}

	/**
	 * Glide's memory cache is cleared on the main thread and its disk cache on a worker thread,
	 * hence the split. Temp files are deleted on that same worker thread.
	 */
	private void initClear() {
		Glide.get(getApplicationContext()).clearMemory();
		new Thread(new Runnable() {
			public void run() {
				Glide.get(getApplicationContext()).clearDiskCache();
				Util.deleteTempFile();
			}
		}).start();
	}

	/**
	 * Creates an empty list on first use, so callers get null only after setShopList(null).
	 */
	public ArrayList<ShopData> getShopList() {
		if (mShopList == null) {
			mShopList = new ArrayList<ShopData>();
		}
		return mShopList;
	}
	
	public void setShopList(ArrayList<ShopData> data) {
		mShopList = data;
	}
	
	public boolean isNetworkDisableMode() {
		return isNetworkDisableMode;
	}
	public void setNetworkDisableMode(boolean isNetworkDisableMode) {
		this.isNetworkDisableMode = isNetworkDisableMode;
	}
}
