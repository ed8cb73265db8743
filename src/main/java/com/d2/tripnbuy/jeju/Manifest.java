/*
 * Holds the app's declared custom permission string for cloud-to-device messaging.
 */
package com.d2.tripnbuy.jeju;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE = "com.d2.tripnbuy.jeju.permission.C2D_MESSAGE";
    } 
}
