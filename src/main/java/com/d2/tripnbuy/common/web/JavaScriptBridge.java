/*
 * Exposes five methods to page script through @JavascriptInterface. Each logs its arguments and
 * passes them unchanged to the Callback given to setCallback.
 */
package com.d2.tripnbuy.common.web;

import android.webkit.JavascriptInterface;

import com.d2.tripnbuy.jeju.util.D2Log;

/**
 * The "jitong" object of the later screens' pages: each call of the page goes to the screen's
 * callback (none set: the call is only logged).
 */
public class JavaScriptBridge {
    private static final String TAG = JavaScriptBridge.class.getSimpleName();

    /**
     * Replaced or cleared with setCallback; while it is null, every bridge call only logs.
     */
    private Callback callback = null;

    public interface Callback {
        void close();

        void onReserved(String url);

        void openStoreManagement(String url);

        void finishWithUrl(String url);

        void openLocationPicker(String latitude, String longitude);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * WebView calls these methods on a background thread, not the main thread, so a Callback that
     * touches views must post to the UI thread itself.
     */
    @JavascriptInterface
    public void close() {
        D2Log.i(TAG, "close");
        if (callback != null) {
            callback.close();
        }
    }

    @JavascriptInterface
    public void onReserved(String url) {
        D2Log.i(TAG, "onReserved : " + url);
        if (callback != null) {
            callback.onReserved(url);
        }
    }

    @JavascriptInterface
    public void openStoreManagement(String url) {
        D2Log.i(TAG, "openStoreManagement : " + url);
        if (callback != null) {
            callback.openStoreManagement(url);
        }
    }

    @JavascriptInterface
    public void finishWithUrl(String url) {
        D2Log.i(TAG, "finishWithUrl : " + url);
        if (callback != null) {
            callback.finishWithUrl(url);
        }
    }

    @JavascriptInterface
    public void openLocationPicker(String latitude, String longitude) {
        D2Log.i(TAG, "openLocationPicker : " + latitude + ", " + longitude);
        if (callback != null) {
            callback.openLocationPicker(latitude, longitude);
        }
    }
}
