/*
 * Shows the customer-service menu as a web page in a WebView, with the device id, current
 * location, language and app details added as query parameters. onCreate sets the layout, makes
 * the status bar transparent on API 21 and up, then calls initViews. initViews sets the title and
 * the side-menu tap logging, then runs initWebView, which sets up the WebView and finally calls
 * loadPageUrl. The page address comes from the launching intent's "url" extra when it has one;
 * otherwise a built-in menu page is chosen by language. Page events and sharing are left to
 * WebClient and ShareWebChromeClient.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.d2.tripnbuy.common.AppInfo;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.LocationHelper;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.web.ShareWebChromeClient;
import com.d2.tripnbuy.common.web.WebClient;
import com.jalbetro.framework.log.D2Log;
import com.jalbetro.framework.util.D2Util;
import com.kakao.friends.R;

public class CustomerActivity extends BaseActivity {

    private final static String TAG = CustomerActivity.class.getSimpleName();
    /**
     * Created in initWebView; loadPageUrl uses it, so it must run after initWebView has set it.
     */
    private WebView webView = null;

    /**
     * 웹뷰 초기화.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // webListener is inherited from BaseActivity and goes to WebClient together with this
        // activity so page events reach this screen.
        webView.setWebViewClient(new WebClient(CustomerActivity.this, webListener));
        webView.setWebChromeClient(new ShareWebChromeClient(CustomerActivity.this));
        // JavaScript is switched on before any load, so the page's scripts run from the first
        // request.
        webView.getSettings().setJavaScriptEnabled(true);

        // Called last so the clients and settings above already apply to this first load.
        loadPageUrl();
    }

    /**
     * URL 로드.
     */
    private void loadPageUrl() {
        String deviceId = D2Util.getDeviceUUID(getApplicationContext());
        // Coordinates are turned into text with String.valueOf, so a latitude of 33.5 goes into
        // the query as 33.5.
        String lat = String.valueOf(LocationHelper.getInstance(getApplicationContext()).getLatitude());
        String lng = String.valueOf(LocationHelper.getInstance(getApplicationContext()).getLongitude());
        String lang = AppUtils.getLanguage(getApplicationContext());
        AppInfo appInfo = AppInfo.getInstance();
        Intent intent = getIntent();
        String url;
        if (intent != null) {
            String serverUrl = intent.getStringExtra("url");
            // A null extra and an empty one are treated alike: both fall back to a built-in page
            // picked by language.
            if (serverUrl == null || serverUrl.isEmpty()) {
                // Korean ("ko" in any case) gets the v5 Jeju menu page and every other language
                // gets the generic menu page; all values are inserted as they are, without URL
                // encoding.
                if ("ko".equalsIgnoreCase(lang)) {
                    url = String.format("https://app.travel-portal.example/curation_v1/html/cs_menu_jeju_v5.html?lang=%s" +
                            "&uid=%s" +
                            "&lati=%s" +
                            "&long=%s" +
                            "&os=%s" +
                            "&appname=%s" +
                            "&appver=%s",
                            lang,
                            deviceId,
                            lat,
                            lng,
                            appInfo.getOs(),
                            appInfo.getAppName(),
                            appInfo.getAppVersion());
                } else {
                    url = String.format("https://app.travel-portal.example/curation_v1/html/cs_menu.html?lang=%s" +
                                    "&uid=%s" +
                                    "&lati=%s" +
                                    "&long=%s" +
                                    "&os=%s" +
                                    "&appname=%s" +
                                    "&appver=%s",
                            lang,
                            deviceId,
                            lat,
                            lng,
                            appInfo.getOs(),
                            appInfo.getAppName(),
                            appInfo.getAppVersion());
                }
            } else {
                // The extra is used as the base and a "?" is added here, followed by the same
                // seven parameters in the same order: lang, uid, lati, long, os, appname, appver.
                url = String.format("%s?lang=%s" +
                                "&uid=%s" +
                                "&lati=%s" +
                                "&long=%s" +
                                "&os=%s" +
                                "&appname=%s" +
                                "&appver=%s",
                        serverUrl,
                        lang,
                        deviceId,
                        lat,
                        lng,
                        appInfo.getOs(),
                        appInfo.getAppName(),
                        appInfo.getAppVersion());
            }
        } else {
            // With no intent at all the Korean v5 page is used, whatever the language.
            url = String.format("https://app.travel-portal.example/curation_v1/html/cs_menu_jeju_v5.html?lang=%s" +
                            "&uid=%s" +
                            "&lati=%s" +
                            "&long=%s" +
                            "&os=%s" +
                            "&appname=%s" +
                            "&appver=%s",
                    lang,
                    deviceId,
                    lat,
                    lng,
                    appInfo.getOs(),
                    appInfo.getAppName(),
                    appInfo.getAppVersion());
        }

        // The log line holds the full address, query included.
        D2Log.i(TAG, "load url : " + url);
        webView.loadUrl(url);
    }

    @Override
    public String getScreenName() {
        return ScreenName.CustomerServiceScreen.getName();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle(com.d2.tripnbuy.jeju.R.string.customer_service_text);
        setSideMenuListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The side-menu tap is recorded under CustomerServiceSideMenu.
                logMenuClick(ScreenName.CustomerServiceSideMenu);
            }
        });

        initWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls look up views in it.
        setContentView(com.d2.tripnbuy.jeju.R.layout.customer_web_activity_layout);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), com.d2.tripnbuy.jeju.R.color.transparent));
        }

        initViews();
    }

}
