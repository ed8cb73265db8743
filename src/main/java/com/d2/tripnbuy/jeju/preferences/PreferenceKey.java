/*
 * Defines the string keys under which each setting is saved in the default SharedPreferences file;
 * Config passes them to SettingPreference. What persists on the device is the string value, not
 * the constant name, and some values differ from their constant in spelling or case. Renaming any
 * string leaves values saved under the old key unreadable, and two constants sharing one string
 * would overwrite each other.
 */
package com.d2.tripnbuy.jeju.preferences;

public interface PreferenceKey {
    String APP_LANGUAGE = "app_language";
    String LATITUDE = "LATIUDE";
    String LONGITUDE = "LONGITUDE";
    String APP_STATUS = "appStatus";
    String WIFI_NOTIFY = "WIFI_NOTIFY";
    String COUPON_NOTIFY = "COUPON_NOTIFY";
    String COUPON_DISTANCE = "COUPONDISTANCE";
    String COUPON_ALERT_DATA = "COUPON_ALERT_DATA";
    String DB_VERSION = "DB_VERSION";
    String APP_LOCATION = "app_location";
    String SYSTEM_LANGUAGE = "system_language";
    String FULL_POP_UP_CHECK_DATE = "adpopup_not_show_check_date";
    String IS_FIRST_RUN = "IS_FIRST_RUN";
    String MAIN_GUIDE_VISIBLE = "main_guide_visible";
    String WISH_CARD_GUIDE_VISIBLE = "wish_card_guide_visible";
    String TRAVEL_PLAN_GUIDE_VISIBLE = "travel_plan_guide_visible";
    String WIFI_NOTIFY_ID = "WIFI_NOTIFY_ID";
    String NICK_NAME = "nick_name";
    String USER_ID = "user_id";
    String USER_PW = "user_pw";
    String BADGE_COUNT = "badge_count";
    String PUSH_ENABLE = "push_enable";
    String THEME_DETAIL_VIEW_COUNT = "theme_detail_count";
    String THEME_GUIDE_ENABLED = "theme_guide_enabled";
    String CHANGE_NOTIFY_POPUP_DATE = "change_notify_popup_date";
    String DEVICE_ID = "device_id";
    String IMAGE_QUALITY = "image_quality";
    String DEVICE_CHANNEL_ID = "device_channel_id";
}
