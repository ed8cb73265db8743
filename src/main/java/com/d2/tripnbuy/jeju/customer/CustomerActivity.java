/*
 * Customer-service screen that shows a web page in a JavaScript-enabled WebView next to a
 * side-menu drawer. initialize sets the title, wires the drawer through initMenuButton and
 * configures the WebView with CustomerWebViewClient. loadUrl then fills a query template with
 * language, device id, GPS position, OS version, app name and app version; an intent "url" extra
 * replaces the default page. Back first closes an open drawer, then steps back through web
 * history, and only then leaves. A language change rebuilds and reloads the URL.
 */
package com.d2.tripnbuy.jeju.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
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

public class CustomerActivity extends BaseActivity {

    private static String TAG = CustomerActivity.class.getSimpleName();

    private ImageView mTitleImageView = null;
    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private WebView mWebView = null;
    private CustomerWebViewClient mCustomerWebViewClient = null;
    private ImageButton mMenuButton = null;
    private LinearLayout mMenuLayout = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.customer_web_activity_layout);
        // Views are bound before initialize, which reads and reconfigures them.
        findViewById();
        initialize();

        // menu refresh
        refreshSideMenu();
    }

    @Override
    public String getAnalyticsScreenName() {
        return CustomerActivity.class.getSimpleName();
    }

    /**
     * Private overload taking no arguments; each call inside passes an id and so resolves to
     * Activity.findViewById(int).
     */
    private void findViewById() {
        mTitleImageView = (ImageView) findViewById(R.id.title_img);
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuButton = (ImageButton) findViewById(R.id.menu_button);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mWebView = (WebView) findViewById(R.id.webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
    }

    @Override
    protected void initialize() {
        super.initialize();
        setTitleImage(R.drawable.title_customer_service);

        initMenu();
        initWebView();
        loadUrl();
    }


    /**
     * Looks up the drawer, menu layout and menu WebView again and hands all three to
     * BaseActivity.initMenuButton.
     */
    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        mMenuWebView = (WebView) findViewById(R.id.menu_webview);

        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // The client is given the drawer along with the Activity.
        mWebView.setWebViewClient(new CustomerWebViewClient(CustomerActivity.this, mMenuDrawer));
        mWebView.setWebChromeClient(new BaseWebChromeClient(this));
        mWebView.getSettings().setJavaScriptEnabled(true);

        loadUrl();
    }

    @Override
    public void onBackPressed() {

        // Back is handled in priority order: open drawer, then web history, then the default
        // finish.
        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else  if (mWebView.canGoBack()) {
            mWebView.goBack();

        } else {
            super.onBackPressed();
        }
    }

    private void loadUrl() {
        // The seven %s slots are filled in order by String.format below: lang, uid, lati, long,
        // os, appname, appver.
        String customerWebUrl = "http://app.service-host.example:3000/curation_v1/html/cs_menu_jeju_v4.html?lang=%s&uid=%s&lati=%s&long=%s&os=%s&appname=%s&appver=%s";

        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("url");
            if (url != null) {
                customerWebUrl = url + "?lang=%s&uid=%s&lati=%s&long=%s&os=%s&appname=%s&appver=%s";
            }
        }

        String deviceId = Util.getDeviceID(getApplication());
        // Both coordinates are read from the same GpsInfo instance and turned into text with
        // String.valueOf.
        String latitude = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        String longitude = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLongitude());
        AppInfo appInfo = AppInfo.getInstance();
        String osVersion = appInfo.getOSVersion();
        String appName = appInfo.getAppName();
        String appVersion = appInfo.getAppVersion();
        // The language is read from Config on every call, with "ch" as the second argument, so a
        // later reload picks up a changed setting.
        String sLang = Config.getLanguage(getApplicationContext(), "ch");

        // The argument order must match the slot order in the template, or values end up under the
        // wrong parameter names.
        customerWebUrl = String.format(customerWebUrl, sLang, deviceId, latitude, longitude, osVersion, appName, appVersion);
        D2Log.i(TAG, "load url : " +  customerWebUrl);
        mWebView.loadUrl(customerWebUrl);
    }

    @Override
    public void languageChanged() {
        super.languageChanged();

        if (mCustomerWebViewClient != null) mCustomerWebViewClient.setLanguageChanged(true);
        // Reloading rebuilds the URL, so its lang parameter follows the new setting.
        loadUrl();
    }
}
