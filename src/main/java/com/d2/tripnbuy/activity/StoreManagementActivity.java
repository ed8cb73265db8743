/*
 * Hosts a store-management web page in a WebView and links it to native screens. The start URL
 * comes from the "url" intent extra. Device, app and location query parameters are appended to it
 * and it is loaded once. After that, each finished page replaces the url field and sets the title.
 * The page talks back through the "jitong" JavaScript bridge to close, to return a URL, or to open
 * a nested instance of this activity (request 1) or the location picker (request 0), and
 * onActivityResult feeds those results back into the WebView.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.d2.tripnbuy.jeju.base.AppInfo;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.common.Region;
import com.d2.tripnbuy.common.prefs.AppPrefs;
import com.d2.tripnbuy.common.web.JavaScriptBridge;
import com.d2.tripnbuy.common.web.MapLauncher;
import com.d2.tripnbuy.jeju.base.BaseWebChromeClient;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.R;

public class StoreManagementActivity extends BaseActivity {
    private static final String TAG = StoreManagementActivity.class.getSimpleName();

    private WebView webView = null;

    /**
     * Holds the start URL from the intent at first, then the URL of the most recently finished
     * page; updateTitle reads it.
     */
    private String url = null;

    // The title follows the page the WebView has loaded.
    private MapLauncher.PageListener pageListener = new MapLauncher.PageListener() {
        @Override
        public void onPageFinished(String pageUrl) {
            url = pageUrl;
            updateTitle();
        }
    };

    private void initWebView() {
        webView = (WebView)findViewById(R.id.webview);
        webView.setWebViewClient(new MapLauncher(this, pageListener));
        webView.setWebChromeClient(new BaseWebChromeClient(this));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        JavaScriptBridge js = new JavaScriptBridge();
        // The bridge is registered before loadPageUrl runs, so scripts on the first page can
        // already reach it under the name "jitong".
        webView.addJavascriptInterface(js, "jitong");
        js.setCallback(new JavaScriptBridge.Callback() {
            @Override
            public void close() {
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void onReserved(String url) {

            }

            @Override
            public void openStoreManagement(String url) {
                Intent intent = new Intent(getApplicationContext(), StoreManagementActivity.class);
                intent.putExtra("url", url);
                // Request code 1 makes onActivityResult load the URL that the nested instance
                // hands back through finishWithUrl.
                startActivityForResult(intent, 1);
            }

            @Override
            public void finishWithUrl(String url) {
                Intent data = new Intent();
                data.putExtra("url", url);
                setResult(RESULT_OK, data);
                finish();
            }

            @Override
            public void openLocationPicker(String latitude, String longitude) {
                Intent intent = new Intent(getApplicationContext(), UserPoiAddMapActivity.class);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                // Request code 0 routes the picker's latitude, longitude and address back into the
                // page in onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            updateTitle();
        }

        loadPageUrl();
    }

    private void loadPageUrl() {
        // A URL with no "?" gets one, so the parameters below always land in the query. Every
        // parameter starts with "&", giving for example "storemanagement/apply/5?&uid=..." or,
        // when a query already exists, "...?id=3&uid=...".
        if (url.indexOf("?") == -1)
            url += "?";

        // Device, app and location info is appended as query parameters
        GpsInfo helper = GpsInfo.getInstance(getApplicationContext());
        String lat = String.valueOf(helper.getLatitude());
        String lng = String.valueOf(helper.getLongitude());
        // lang carries the string AppPrefs returns for the name of Region.korea.
        String region = AppPrefs.getString(getApplicationContext(), Region.korea.toString());
        AppInfo appInfo = AppInfo.getInstance();
        String loadUrl = url + "&uid=" + Util.getDeviceID(getApplicationContext())
                + "&os=" + appInfo.getOSVersion()
                + "&appname=" + appInfo.getAppName()
                + "&appver=" + appInfo.getAppVersion()
                + "&lati=" + lat
                + "&long=" + lng
                + "&lang=" + region;

        D2Log.i(TAG, "load url : " + loadUrl);
        webView.loadUrl(loadUrl);
    }

    /**
     * Chooses the title from the first path fragment that matches, checked in this order; a null
     * url or no match falls back to the same string used for the update page.
     */
    private void updateTitle() {
        if (url != null && url.contains("storemanagement/apply/")) {
            setTitle(com.d2.tripnbuy.jeju.R.string.store_management_request_text);
        }

        else if (url != null && url.contains("storemanagement/update/")) {
            setTitle(com.d2.tripnbuy.jeju.R.string.store_management_text);
        }

        else if (url != null && url.contains("poi_store_management/openinghours/")) {
            setTitle(com.d2.tripnbuy.jeju.R.string.store_time_management_text);
        }

        else {
            setTitle(com.d2.tripnbuy.jeju.R.string.store_management_text);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes and line breaks
        // are not doubled again; for example O'Hara becomes O\'Hara.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        initWebView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                if (webView == null)
                    return;

                // The script call is queued on the WebView with post rather than run inline; data
                // is declared final so the Runnable can read it.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String latitude = data.getStringExtra("latitude");
                        String longitude = data.getStringExtra("longitude");
                        String addr = data.getStringExtra("address");
                        // Each value is escaped because it sits inside a single-quoted JavaScript
                        // string; a missing extra becomes the text null inside the quotes.
                        webView.loadUrl("javascript:CallFromApp_setLoation('" + escapeJs(latitude) + "','" + escapeJs(longitude) + "','" + escapeJs(addr) + "')");
                    }
                });
            }

            else if (requestCode == 1) {
                if (webView == null)
                    return;

                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        String url = data.getStringExtra("url");
                        // The returned URL is loaded as it is, without the uid, os, app and
                        // location parameters that loadPageUrl appends.
                        webView.loadUrl(url);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, since initWebView looks up R.id.webview in it.
        setContentView(com.d2.tripnbuy.jeju.R.layout.store_management_activity_layout);

        initViews();
    }

}
