/*
 * Wraps the app's default SharedPreferences in a process-wide singleton with typed get and put
 * methods that log each access. getInstance uses double-checked locking on a volatile field so
 * that only one instance is created across threads. Every public method first calls
 * getPreferenceInstance, which caches the SharedPreferences and a single reused Editor on the
 * first call; Context arguments on later calls are ignored. Writes go through commit, so they
 * block until stored, and each put returns commit's success flag.
 */
package com.d2.tripnbuy.jeju.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.d2.tripnbuy.jeju.util.D2Log;

public class SettingPreference
{
    private static final String TAG = SettingPreference.class.getSimpleName();

    /**
     * Volatile so that a thread seeing a non-null reference also sees a fully constructed object,
     * which the unlocked first check in getInstance relies on.
     */
    private static volatile SettingPreference mSettingPreference ;

    /**
     * Both stay null until the first getPreferenceInstance call; each public method calls it
     * before touching them.
     */
    private SharedPreferences mPref = null;
    /**
     * One editor is reused for every write, so each commit applies whatever changes were made on
     * it since the previous commit.
     */
    private SharedPreferences.Editor mPrefEditor = null;

    public static SettingPreference getInstance()
    {
        if (mSettingPreference == null)
        {
            synchronized (SettingPreference.class)
            {
                if (mSettingPreference == null)
                {
                    mSettingPreference = new SettingPreference();
                }
            }
        }

        return mSettingPreference;
    }

    // Keeps the stored password out of the log output.
    private static String logValue(String key, String value)
    {
        // Only an exact match on the password key is masked; every other value, including null, is
        // logged as is.
        return PreferenceKey.USER_PW.equals(key) ? "****" : value;
    }

    public boolean putString(Context context, String key, String value)
    {
        getPreferenceInstance(context);
        mPrefEditor.putString(key, value);
        // commit writes to storage before returning and reports false if the write failed.
        boolean result = mPrefEditor.commit();
        D2Log.i(TAG, "putString key : " + key + ", value : " + logValue(key, value) + ", result : " + result);
        return result;
    }

    public String getString(Context context, String key)
    {
        getPreferenceInstance(context);
        // Falls back to an empty string rather than null when the key is absent.
        String value = mPref.getString(key, "");
        D2Log.i(TAG, "getString key : " + key + ", value : " + logValue(key, value));
        return value;
    }

    public String getString(Context context, String key, String defValue)
    {
        getPreferenceInstance(context);
        String value = mPref.getString(key, defValue);
        D2Log.i(TAG, "getString key : " + key + ", value : " + logValue(key, value));
        return value;
    }

    public boolean putInt(Context context, String key, int value)
    {
        getPreferenceInstance(context);
        mPrefEditor.putInt(key, value);
        boolean result = mPrefEditor.commit();
        D2Log.i(TAG, "putInt key : " + key + ", value : " + value + ", result : " + result);
        return result;
    }

    public int getInt(Context context, String key)
    {
        getPreferenceInstance(context);
        // A missing key yields 0; a key stored with another type makes SharedPreferences throw
        // ClassCastException.
        int value = mPref.getInt(key, 0);
        D2Log.i(TAG, "getInt key : " + key + ", value : " + value);
        return value;
    }

    public int getInt(Context context, String key, int iDefault)
    {
        getPreferenceInstance(context);
        int value = mPref.getInt(key, iDefault);
        D2Log.i(TAG, "getInt key : " + key + ", value : " + value);
        return value;
    }

    public boolean putBoolean(Context context, String key, boolean value)
    {
        getPreferenceInstance(context);
        mPrefEditor.putBoolean(key, value);
        boolean result = mPrefEditor.commit();
        D2Log.i(TAG, "putBoolean key : " + key + ", value : " + value + ", result : " + result);
        return result;
    }

    public boolean getBoolean(Context context, String key)
    {
        getPreferenceInstance(context);
        boolean value = mPref.getBoolean(key, false);
        D2Log.i(TAG, "getBoolean key : " + key + ", value : " + value);
        return value;
    }

    public boolean getBoolean(Context context, String key, boolean defaultValue)
    {
        getPreferenceInstance(context);
        boolean value = mPref.getBoolean(key, defaultValue);
        D2Log.i(TAG, "getBoolean key : " + key + ", value : " + value);
        return value;
    }

    public boolean putLong(Context context, String key, long value)
    {
        getPreferenceInstance(context);
        mPrefEditor.putLong(key, value);
        boolean result = mPrefEditor.commit();
        D2Log.i(TAG, "putLong key : " + key + ", value : " + value + ", result : " + result);
        return result;
    }

    public long getLong(Context context, String key, long defaultValue)
    {
        getPreferenceInstance(context);
        long value = mPref.getLong(key, defaultValue);
        D2Log.i(TAG, "getLong key : " + key + ", value : " + value);
        return value;
    }

    private void getPreferenceInstance(Context context)
    {
        // Caches only on the first call; later calls reuse the same objects whichever Context they
        // pass.
        if(mPref == null)
        {
            mPref = PreferenceManager.getDefaultSharedPreferences(context);
            mPrefEditor = mPref.edit();
        }
    }

    public void remove(Context context, String key) {
        getPreferenceInstance(context);
        // The removal is committed synchronously like the puts, but its result is neither logged
        // nor returned.
        mPrefEditor.remove(key);
        mPrefEditor.commit();
    }
}
