/*
 * Wraps the app's default SharedPreferences in a lazily created singleton. Every accessor first
 * calls getPreferenceInstance with the caller's Context, then either reads with a fixed or given
 * default or writes through one shared Editor and commits synchronously, logging key and value.
 * The first Context passed decides which preferences are loaded; later Contexts are ignored.
 */
package com.jalbetro.framework.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalbetro.framework.log.D2Log;

public class SettingPreference {
    private static final String TAG = "SettingPreference";
    private static volatile SettingPreference _Instance = null;

    private SharedPreferences mPref = null;
    /**
     * One Editor serves all writes; each put commits at once, so no edit waits for a later call.
     */
    private SharedPreferences.Editor mPrefEditor = null;

    public static SettingPreference getInstance() {
        // Double-checked locking on the volatile field yields one instance even when threads race
        // on first use.
        if (_Instance == null) {
            synchronized (SettingPreference.class) {
                if (_Instance == null) {
                    _Instance = new SettingPreference();
                }
            }
        }

        return _Instance;
    }

    private void getPreferenceInstance(Context context) {
        // Must run before any use of mPref or mPrefEditor, since both stay null until this first
        // call.
        if (mPref == null) {
            mPref = PreferenceManager.getDefaultSharedPreferences(context);
            mPrefEditor = mPref.edit();
        }
    }

    private void printLog(String key, Object value) {
        D2Log.i(TAG, "key : " + key + ", value : " + value);
    }

    public boolean getBoolean(Context context, String key) {
        getPreferenceInstance(context);
        // A missing key yields false.
        boolean value = mPref.getBoolean(key, false);
        printLog(key, value);
        return value;
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        getPreferenceInstance(context);
        boolean value = mPref.getBoolean(key, defValue);
        printLog(key, value);
        return value;
    }

    public int getInt(Context context, String key) {
        getPreferenceInstance(context);
        // A missing key yields 0.
        int value = mPref.getInt(key, 0);
        printLog(key, value);
        return value;
    }

    public int getInt(Context context, String key, int defValue) {
        getPreferenceInstance(context);
        int value = mPref.getInt(key, defValue);
        printLog(key, value);
        return value;
    } // getInt

    /**
     * Unlike the other getters, this one does not log the value.
     */
    public long getLong(Context context, String key, long defValue) {
        getPreferenceInstance(context);
        long value = mPref.getLong(key, defValue);
        return value;
    } // getLong

    public String getString(Context context, String key) {
        getPreferenceInstance(context);
        // A missing key yields an empty string, which is what Config.getDeviceID returns before
        // setDeviceID is called.
        String value = mPref.getString(key, "");
        printLog(key, value);
        return value;
    }

    public String getString(Context context, String key, String defValue) {
        getPreferenceInstance(context);
        String value = mPref.getString(key, defValue);
        printLog(key, value);
        return value;
    }

    public boolean putBoolean(Context context, String key, boolean value) {
        getPreferenceInstance(context);
        mPrefEditor.putBoolean(key, value);
        // commit writes synchronously and returns false if storage was not updated; that result is
        // logged and returned.
        boolean result = mPrefEditor.commit();
        printLog(key, value + ", result : " + result);
        return result;
    }

    public boolean putInt(Context context, String key, int value) {
        getPreferenceInstance(context);
        mPrefEditor.putInt(key, value);
        boolean result = mPrefEditor.commit();
        printLog(key, value + ", result : " + result);
        return result;
    }

    public boolean putLong(Context context, String key, long value) {
        getPreferenceInstance(context);
        mPrefEditor.putLong(key, value);
        boolean result = mPrefEditor.commit();
        printLog(key, value + ", result : " + result);
        return result;
    }

    public boolean putString(Context context, String key, String value) {
        getPreferenceInstance(context);
        mPrefEditor.putString(key, value);
        boolean result = mPrefEditor.commit();
        printLog(key, "value : " + value + ", result : " + result);
        return result;
    }

    /**
     * Preference 항목을 삭제한다.
     *
     * @param context 콘텍스트.
     * @param key     삭제하려는 항목의 키값.
     */
    public void remove(Context context, String key) {
        getPreferenceInstance(context);

        // 항목 삭제.
        mPrefEditor.remove(key);
        // commit runs synchronously, but this method does not return its result.
        mPrefEditor.commit();
    }
}
