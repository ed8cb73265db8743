package com.d2.tripnbuy.jeju;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.d2.tripnbuy.jeju";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "global";
  public static final int VERSION_CODE = 101;
  public static final String VERSION_NAME = "5.2.3";
  public static final boolean LOG_ENABLE = false;
}
