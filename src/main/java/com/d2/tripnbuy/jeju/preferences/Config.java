/*
 * Gives the rest of the app named, typed read and write access to persisted settings, with each
 * get and set pair bound to one key from PreferenceKey. Every call goes through the
 * SettingPreference singleton, which opens the default SharedPreferences on first use and commits
 * each write synchronously. Getters return the caller's default whenever the key has never been
 * written, so the starting value of each setting is decided at the call site. Setters discard the
 * commit result, so a failed write only shows up in SettingPreference's log line.
 */
package com.d2.tripnbuy.jeju.preferences;

import android.content.Context;

public class Config {

    private final String TAG = Config.class.getSimpleName();

    /**
     * Returns strDefault until setLanguage has stored a value, so callers that pass different
     * defaults for the same key can get different answers before the first write.
     */
    public static String getLanguage(Context context, String strDefault)
    {
        String value = SettingPreference.getInstance().getString(context, PreferenceKey.APP_LANGUAGE, strDefault);
        return value;
    }

    public static void setLanguage(Context context, String language)
    {
        // Commits synchronously through the shared editor; the success flag returned by putString
        // is dropped here, as it is in every setter of this class.
        SettingPreference.getInstance().putString(context, PreferenceKey.APP_LANGUAGE, language);
    }

    /**
     * Coordinates are kept as strings, so callers must parse them; the stored text comes back
     * exactly as written, with no range or format check.
     */
    public static String getLatitude(Context context, String strDefault)
    {
        String value = SettingPreference.getInstance().getString(context, PreferenceKey.LATITUDE, strDefault);
        return value;
    }

    public static void setLatitude(Context context, String latitude)
    {
        // Written separately from setLongitude, so a read between the two calls can pair the new
        // latitude with the previous longitude.
        SettingPreference.getInstance().putString(context, PreferenceKey.LATITUDE, latitude);
    }

    public static String getLongitude(Context context, String strDefault)
    {
        String value = SettingPreference.getInstance().getString(context, PreferenceKey.LONGITUDE, strDefault);
        return value;
    }

    public static void setLongitude(Context context, String strValue)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.LONGITUDE, strValue);
    }

    /**
     * 앱의 상태를 반환한다.
     */
    public static String getAppStatus(Context context, String strDefault)
    {
        // The status is any string a caller chooses; nothing here limits it to a fixed set of
        // values.
        String value = SettingPreference.getInstance().getString(context, PreferenceKey.APP_STATUS, strDefault);
        return value;
    }

    public static void setAppStatus(Context context, String strValue)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.APP_STATUS, strValue);
    }

    public static boolean isWifiNotify(Context context, boolean bDefault)
    {
        // The flag persists across restarts until it is overwritten or the app's data is cleared;
        // bDefault only applies while the key is absent.
        boolean value = SettingPreference.getInstance().getBoolean(context, PreferenceKey.WIFI_NOTIFY, bDefault);
        return value;
    }

    public static void setWifiNotify(Context context, boolean notify)
    {
        SettingPreference.getInstance().putBoolean(context, PreferenceKey.WIFI_NOTIFY, notify);
    }

    public static boolean isCouponNotify(Context context, boolean bDefault)
    {
        boolean value = SettingPreference.getInstance().getBoolean(context, PreferenceKey.COUPON_NOTIFY, bDefault);
        return value;
    }

    public static void setCouponNotify(Context context, boolean notify)
    {
        SettingPreference.getInstance().putBoolean(context, PreferenceKey.COUPON_NOTIFY, notify);
    }

    public static int getCouponRange(Context context, int iDefault)
    {
        // For example, getCouponRange(context, 500) yields 500 until setCouponRange runs, and
        // after that whatever int was stored, including zero or a negative value, since no bounds
        // are enforced.
        int value = SettingPreference.getInstance().getInt(context, PreferenceKey.COUPON_DISTANCE, iDefault);
        return value;
    }

    public static void setCouponRange(Context context, int range)
    {
        SettingPreference.getInstance().putInt(context, PreferenceKey.COUPON_DISTANCE, range);
    }

    public static String getCouponAlertData(Context context, String strDefault)
    {
        // The alert data is an opaque string to this class, so whoever writes it and whoever reads
        // it must agree on its structure.
        String value = SettingPreference.getInstance().getString(context, PreferenceKey.COUPON_ALERT_DATA, strDefault);
        return value;
    }

    public static void setCouponAlertData(Context context, String data)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.COUPON_ALERT_DATA, data);
    }

    /**
     * DB 버전 정보를 반환한다.
     */
    public static int getDatabaseVersion(Context context, int iDefault)
    {
        // If DB_VERSION was ever written with a non-int type, SharedPreferences throws
        // ClassCastException instead of returning iDefault.
        int value = SettingPreference.getInstance().getInt(context, PreferenceKey.DB_VERSION, iDefault);
        return  value;
    }

    /**
     * DB 버전 정보를 설정한다.
     */
    public static void setDatabaseVersion(Context context, int iVersion)
    {
        SettingPreference.getInstance().putInt(context, PreferenceKey.DB_VERSION, iVersion);
    }

    public static String getLocation(Context context, String strDefault)
    {
        String value = SettingPreference.getInstance().getString(context, PreferenceKey.APP_LOCATION, strDefault);
        return value;
    }

    public static void setLocation(Context context, String locationCode)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.APP_LOCATION, locationCode);
    }

    public static String getSystemLanguage(Context context, String strDefault)
    {
        String value = SettingPreference.getInstance().getString(context, PreferenceKey.SYSTEM_LANGUAGE, strDefault);
        return value;
    }

    public static void setSystemLanguage(Context context, String value)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.SYSTEM_LANGUAGE, value);
    }

    public static String getFullPopupBannerDate(Context context, String strDefault)
    {
        // The date is stored and returned as an opaque string, so every writer and reader of this
        // key must use the same format for comparisons to work.
        String strValue = SettingPreference.getInstance().getString(context, PreferenceKey.FULL_POP_UP_CHECK_DATE, strDefault);
        return strValue;
    }

    public static void setFullPopupBannerDate(Context context, String value)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.FULL_POP_UP_CHECK_DATE, value);
    }

    public static boolean isFirstExcute(Context context, boolean bDefault)
    {
        // Until setFirstExcute stores a value, the result is bDefault, so the caller's default
        // decides how a fresh install is treated.
        boolean value = SettingPreference.getInstance().getBoolean(context, PreferenceKey.IS_FIRST_RUN, bDefault);
        return value;
    }

    public static void setFirstExcute(Context context, boolean isFirstExcute)
    {
        SettingPreference.getInstance().putBoolean(context, PreferenceKey.IS_FIRST_RUN, isFirstExcute);
    }

    public static boolean isMainGuideVisible(Context context, boolean bDefault)
    {
        // Each guide has its own key, so hiding one guide leaves the others at their stored or
        // default state.
        boolean value = SettingPreference.getInstance().getBoolean(context, PreferenceKey.MAIN_GUIDE_VISIBLE, bDefault);
        return value;
    }

    public static void setMainGuideVisible(Context context, boolean isMainGuideVisible)
    {
        SettingPreference.getInstance().putBoolean(context, PreferenceKey.MAIN_GUIDE_VISIBLE, isMainGuideVisible);
    }

    public static boolean isWishCardGuideVisible(Context context, boolean bDefault)
    {
        boolean value = SettingPreference.getInstance().getBoolean(context, PreferenceKey.WISH_CARD_GUIDE_VISIBLE, bDefault);
        return value;
    }

    public static void setWishCardGuideVisible(Context context, boolean isWishCardGuideVisible)
    {
        SettingPreference.getInstance().putBoolean(context, PreferenceKey.WISH_CARD_GUIDE_VISIBLE, isWishCardGuideVisible);
    }

    public static boolean isTravelPlanGuideVisible(Context context, boolean bDefault)
    {
        boolean value = SettingPreference.getInstance().getBoolean(context, PreferenceKey.TRAVEL_PLAN_GUIDE_VISIBLE, bDefault);
        return value;
    }

    public static void setTravelPlanGuideVisible(Context context, boolean isTravelPlanGuideVisible)
    {
        SettingPreference.getInstance().putBoolean(context, PreferenceKey.TRAVEL_PLAN_GUIDE_VISIBLE, isTravelPlanGuideVisible);
    }

    public static String getWifiNotifyId(Context context, String strDefault)
    {
        // The identifier is kept as a string and returned unchanged; nothing here generates or
        // validates it.
        String strValue = SettingPreference.getInstance().getString(context, PreferenceKey.WIFI_NOTIFY_ID, strDefault);
        return strValue;
    }

    public static void  setWifiNotifyId(Context context, String strValue)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.WIFI_NOTIFY_ID, strValue);
    }

    public static void setNickName(Context context, String nickName)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.NICK_NAME, nickName);
    }

    public static String getNickName(Context context, String strDefault)
    {
        String strValue = SettingPreference.getInstance().getString(context, PreferenceKey.NICK_NAME, strDefault);
        return strValue;
    }

    public static void setUserId(Context context, String userId)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.USER_ID, userId);
    }

    public static String getUserId(Context context, String strDefault)
    {
        String strValue = SettingPreference.getInstance().getString(context, PreferenceKey.USER_ID, strDefault);
        return strValue;
    }

    public static void setUserPw(Context context, String userPw)
    {
        // SettingPreference replaces this key's value with asterisks in its log lines on both
        // write and read; the string itself is stored as given.
        SettingPreference.getInstance().putString(context, PreferenceKey.USER_PW, userPw);
    }

    public static String getUserPw(Context context, String strDefault)
    {
        String strValue = SettingPreference.getInstance().getString(context, PreferenceKey.USER_PW, strDefault);
        return strValue;
    }

    public static int getBadgeCount(Context context, int iDefault)
    {
        // No bounds are enforced, so a count decremented by callers can be stored below zero.
        int value = SettingPreference.getInstance().getInt(context, PreferenceKey.BADGE_COUNT, iDefault);
        return value;
    }

    public static void setBadgeCount(Context context, int count)
    {
        SettingPreference.getInstance().putInt(context, PreferenceKey.BADGE_COUNT, count);
    }

    public static boolean isPushEnable(Context context, boolean bDefault)
    {
        boolean value = SettingPreference.getInstance().getBoolean(context, PreferenceKey.PUSH_ENABLE, bDefault);
        return value;
    }

    public static void setPushEnable(Context context, boolean isEnable)
    {
        SettingPreference.getInstance().putBoolean(context, PreferenceKey.PUSH_ENABLE, isEnable);
    }

    public static int getThemeViewCount(Context context, int iDefault)
    {
        // Reading and then writing back an incremented count is two separate calls, so concurrent
        // increments can overwrite each other.
        int value = SettingPreference.getInstance().getInt(context, PreferenceKey.THEME_DETAIL_VIEW_COUNT, iDefault);
        return value;
    }

    public static void setThemeViewCount(Context context, int value)
    {
        SettingPreference.getInstance().putInt(context, PreferenceKey.THEME_DETAIL_VIEW_COUNT, value);
    }

    public static boolean isThemeGuideEnable(Context context, boolean bDefault)
    {
        boolean value = SettingPreference.getInstance().getBoolean(context, PreferenceKey.THEME_GUIDE_ENABLED, bDefault);
        return value;
    }

    public static void setThemeGuideEnable(Context context, boolean isEnable)
    {
        SettingPreference.getInstance().putBoolean(context, PreferenceKey.THEME_GUIDE_ENABLED, isEnable);
    }

    public static void setChangeNotifyDate(Context context, String value)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.CHANGE_NOTIFY_POPUP_DATE, value);
    }

    public static String getChangeNotifyDate(Context context, String strDefault)
    {
        String strValue = SettingPreference.getInstance().getString(context, PreferenceKey.CHANGE_NOTIFY_POPUP_DATE, strDefault);
        return strValue;
    }

    public static void setDeivceId(Context context, String value)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.DEVICE_ID, value);
    }

    public static String getDeivceId(Context context, String strDefault)
    {
        // Returns strDefault when nothing is stored; this class never creates an identifier
        // itself.
        String strValue = SettingPreference.getInstance().getString(context, PreferenceKey.DEVICE_ID, strDefault);
        return strValue;
    }

    public static void setImageQuality(Context context, int value)
    {
        SettingPreference.getInstance().putInt(context, PreferenceKey.IMAGE_QUALITY, value);
    }

    public static int getImageQuality(Context context)
    {
        // Unlike the other getters, this takes no default and falls back to 0 when nothing has
        // been stored.
        int intValue = SettingPreference.getInstance().getInt(context, PreferenceKey.IMAGE_QUALITY, 0);
        return intValue;
    }

    public static void setDeviceChannelID(Context context, String value)
    {
        SettingPreference.getInstance().putString(context, PreferenceKey.DEVICE_CHANNEL_ID, value);
    }

    public static String getDeviceChannelID(Context context)
    {
        // Uses the two-argument getString, which returns an empty string rather than null when the
        // key is absent.
        String value = SettingPreference.getInstance().getString(context, PreferenceKey.DEVICE_CHANNEL_ID);
        return value;
    }
}
