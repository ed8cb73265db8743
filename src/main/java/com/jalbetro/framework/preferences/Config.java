/*
 * Static accessors that store and read the device ID through SettingPreference; reading before any
 * write returns an empty string.
 */
package com.jalbetro.framework.preferences;

import android.content.Context;

public class Config {
    private final String TAG = Config.class.getSimpleName();

    public static String getDeviceID(Context context) {
        return SettingPreference.getInstance().getString(context, PreferenceKey.DEVICE_ID);
    }

    public static void setDeviceID(Context context, String value) {
        SettingPreference.getInstance().putString(context, PreferenceKey.DEVICE_ID, value);
    }
}
