/*
 * Sets up app-wide services when the process starts and keeps one shop list that any component
 * holding the Application object can read or replace. attachBaseContext installs MultiDex before
 * any other step runs. onCreate then calls initAll, which runs a fixed sequence: logging, the
 * AppInfo singleton, Kakao, Weibo, two c_2 calls and the notification channel. The second c_2 call
 * and the cache clear run on their own thread, so startup does not wait for them.
 */
package com.d2.tripnbuy;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import c.a.a.c_2;

import com.d2.tripnbuy.common.AppInfo;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.ShopData;
import com.jalbetro.framework.kakao.Kakao;
import com.jalbetro.framework.kakao.component.KakaoConfig;
import com.jalbetro.framework.log.D2Log;
import com.jalbetro.framework.weibo.Weibo;

import java.util.ArrayList;

public class TripNBuy extends Application {

  /**
   * Stays null until getShopList or setShopList is first called.
   */
  private ArrayList<ShopData> shopList = null;


  @Override
  protected void attachBaseContext(Context base) {

    super.attachBaseContext(base);

    // Runs before onCreate, so classes in secondary dex files can be loaded by every init step
    // that follows.
    MultiDex.install(this);

  }


  private void initAnalytics() {

    final String packageName = getPackageName();
    final String appVersionInfo = AppUtils.getAppVersionName(getApplicationContext());
    final String osVersionInfo = "Android_" + AppUtils.getOsVersion();
    // If AppUtils reports the version name as empty, "1.0.0" is stored instead.
    final String appVersion = AppUtils.isEmpty(appVersionInfo) ? "1.0.0" : appVersionInfo;

    AppInfo appInfo = AppInfo.getInstance();
    appInfo.setAppName("jejutripnbuy");
    appInfo.setPackageName(packageName);
    appInfo.setAppVersion(appVersion);
    appInfo.setOsVersion(osVersionInfo);
  }

  private void initLogging() {

    // The build config field is looked up by name and cast to Boolean; a null result turns logging
    // off.
    Boolean value = (Boolean) AppUtils
        .getBuildConfigValue(getApplicationContext(), "LOG_ENABLE");

    D2Log.init(value != null ? value.booleanValue() : false);
  }

  private void initPush() {

    // The first c_2 call runs synchronously on the calling thread. The second call and the cache
    // clear run on a new unnamed thread, so their timing relative to the later init steps is not
    // fixed.
    c_2.d(getApplicationContext()).c();

    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        c_2.d(getApplicationContext()).b();
        AppUtils.clearCache();
      }
    });
    thread.start();
  }

  private void initKakao() {

    KakaoConfig config = KakaoConfig.getInstance();
    config.setContext(getApplicationContext());

    Kakao.initialize(config);
  }

  private void createNotificationChannel() {

    // Notification channels exist only from API 26 (O); on older devices this step does nothing.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

      NotificationChannel channel = notificationManager
          .getNotificationChannel("tripnbuy");
      // The channel is built only when no channel with id "tripnbuy" exists, so an existing
      // channel is reused as it is on later launches.
      if (channel == null) {
        channel = new NotificationChannel("tripnbuy",
            "트립앤바이", NotificationManager.IMPORTANCE_DEFAULT);

        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

        notificationManager.createNotificationChannel(channel);
      }
    }
  }

  private void initWeibo2() {
    Weibo.getInstance()
        .initWeibo(getApplicationContext(),
            getString(R.string.weibo));
  }

  /**
   * Logging is configured first, before the other steps run; the channel is created last, after
   * the background thread has been started.
   */
  private void initAll() {

    initLogging();

    initAnalytics();

    initKakao();

    initWeibo2();

    initPush();

    createNotificationChannel();
  }

  @Override
  public void onCreate() {

    super.onCreate();

    initAll();

  }

  public ArrayList<ShopData> getShopList() {
    // Replaces a null list with an empty one, so callers never receive null. The same instance is
    // returned until setShopList swaps it; after setShopList(null), the next call creates a new
    // empty list.
    if (this.shopList == null) {
      shopList = new ArrayList<>();
    }
    return shopList;
  }

  public void setShopList(ArrayList<ShopData> pShopList) {
    this.shopList = pShopList;
  }
}
