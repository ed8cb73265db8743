/*
 * Key strings that Config uses to address entries in SettingPreference.
 */
package com.jalbetro.framework.preferences;

interface PreferenceKey {
    String DEVICE_ID = "device_id";
}
