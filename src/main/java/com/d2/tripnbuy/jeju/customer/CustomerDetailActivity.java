/*
 * Customer-service sub page that loads the URL passed in the intent's "url" extra into a
 * JavaScript-enabled WebView beside a side-menu drawer. initWebView reads that URL, picks a title
 * image from its text through makeTitle, and loadUrl appends device id, OS, app name, app version,
 * GPS position and language as query parameters. Back closes the drawer, else steps back in web
 * history and recomputes the title from the page reached, else leaves. A language change reloads
 * with the current setting.
 */
package com.d2.tripnbuy.jeju.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.AppInfo;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.BaseWebChromeClient;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.customer.component.CustomerWebViewClient;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

public class CustomerDetailActivity extends BaseActivity {

    private static String TAG = CustomerDetailActivity.class.getSimpleName();

    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private WebView mWebView = null;
    private LinearLayout mMenuLayout = null;

    /**
     * Base page URL; loadUrl may add a "?" to it, and back navigation replaces it with the
     * WebView's original URL.
     */
    private String mUrl = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_web_activity_layout);
        initialize();

        // menu refresh
        refreshSideMenu();
    }

    @Override
    public String getAnalyticsScreenName() {
        return CustomerDetailActivity.class.getSimpleName();
    }

    @Override
    protected void initialize() {
        super.initialize();
        // Default title, replaced by makeTitle when the URL matches one of its patterns.
        setTitleImage(R.drawable.title_jitong);
        initMenu();
        initWebView();
    }

    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setWebViewClient(new CustomerWebViewClient(CustomerDetailActivity.this, mMenuDrawer));
        mWebView.setWebChromeClient(new BaseWebChromeClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();

        if (intent != null) {
            mUrl = intent.getStringExtra("url");
            makeTitle();
        }

        loadUrl();
    }

    private void makeTitle() {
        // "qna_write" is checked first, so a URL containing both words gets the Q&A title; a URL
        // with neither keeps the current title.
        if (mUrl.contains("qna_write")) {
            setTitleImage(R.drawable.title_qna);
        } else if (mUrl.contains("wrong")) {
            setTitleImage(R.drawable.title_wrong_info);
        }
    }

    @Override
    public void onBackPressed() {

        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else  if (mWebView.canGoBack()) {
            mWebView.goBack();
            // The title is recomputed from the page's original URL, which is also the base a later
            // language reload appends parameters to.
            mUrl = mWebView.getOriginalUrl();
            makeTitle();
        } else {
            super.onBackPressed();
        }
    }

    private void loadUrl() {
        if (mUrl.indexOf("?") == -1) {
            mUrl += "?";
        }

        String latitude = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        String longitude = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLongitude());

        AppInfo appInfo = AppInfo.getInstance();
        // Parameters follow in the order uid, os, appname, appver, lati, long, lang.
        String url = mUrl + ("&uid="+Util.getDeviceID(getApplicationContext())) + "&os=" + appInfo.getOSVersion() + "&appname=" + appInfo.getAppName() + "&appver=" + appInfo.getAppVersion()
                + "&lati=" + latitude + "&long=" + longitude + "&lang=" + Config.getLanguage(getApplicationContext(), "ch");
        D2Log.i(TAG, "load url : " +  url);
        mWebView.loadUrl(url);
    }

    @Override
    public void languageChanged() {
        super.languageChanged();

        // Reloads so the appended lang parameter reflects the new setting.
        loadUrl();
    }
}
