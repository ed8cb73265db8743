package com.d2.tripnbuy.common.prefs;

import android.content.Context;

import com.d2.tripnbuy.common.Region;
import com.d2.tripnbuy.jeju.preferences.Config;

/**
 * The later screens' settings, read from the program's own (Config).
 */
public class AppPrefs {
    /**
     * The region of the language the app is set to ("korea" or "china"); the default while none
     * is set.
     */
    public static String getString(Context context, String defaultValue) {
        // Read with a null default so an unset language can be told apart from a set one; only
        // then is the caller's default returned.
        String language = Config.getLanguage(context, null);
        return language == null ? defaultValue : Region.fromCode(language).toString();
    }
}
