/*
 * Shows one customer-service detail page in a WebView, loading the launching intent's "url" extra
 * with device, app, location and language parameters added. onCreate sets the layout and calls
 * initViews, which runs initWebView. initWebView reads the extra into the url field, sets the
 * title from it and then calls loadPageUrl. The url field is shared state: loadPageUrl may add a
 * "?" to it, and updateTitle and onBackPressed read or replace it as the WebView history moves.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.d2.tripnbuy.common.AppInfo;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.LocationHelper;
import com.d2.tripnbuy.common.web.ShareWebChromeClient;
import com.d2.tripnbuy.common.web.WebClient;
import com.jalbetro.framework.log.D2Log;
import com.jalbetro.framework.util.D2Util;
import com.kakao.friends.R;

public class CustomerDetailActivity extends BaseActivity {

    private final static String TAG = CustomerDetailActivity.class.getSimpleName();
    private WebView webView = null;
    /**
     * The page's base address: set from the intent, and after a back step from the WebView's
     * original URL.
     */
    private String url = null;

    /**
     * 웹뷰 초기화.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new WebClient(CustomerDetailActivity.this, webListener));
        webView.setWebChromeClient(new ShareWebChromeClient(CustomerDetailActivity.this));
        webView.getSettings().setJavaScriptEnabled(true);

        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("url");
            // The title is set from the address as given, before loadPageUrl changes it.
            updateTitle();
        }

        loadPageUrl();
    }

    /**
     * URL 로드.
     */
    private void loadPageUrl() {
        // Every parameter below starts with "&", so a query part must exist first; a base like
        // a/b.html becomes a/b.html?&uid=... The field itself keeps the added "?".
        if (url.indexOf("?") == -1) {
            url += "?";
        }

        String lat = String.valueOf(LocationHelper.getInstance(getApplicationContext()).getLatitude());
        String lng = String.valueOf(LocationHelper.getInstance(getApplicationContext()).getLongitude());
        String lang = AppUtils.getLanguage(getApplicationContext());
        AppInfo appInfo = AppInfo.getInstance();
        // The device id, os, app name, version, coordinates and language are appended as they are,
        // without URL encoding.
        String pageUrl = url + "&uid=" + D2Util.getDeviceUUID(getApplicationContext()) +
                "&os=" + appInfo.getOs()+
                "&appname=" + appInfo.getAppName()+
                "&appver=" + appInfo.getAppVersion()+
                "&lati=" + lat +
                "&long=" + lng+
                "&lang=" + lang;

        D2Log.i(TAG, "load url : " + pageUrl);
        webView.loadUrl(pageUrl);
    }

    private void updateTitle() {
        // The checks run in order and the first match wins; an address that matches none keeps the
        // title already shown.
        if (url.contains("qna_write")) {
            setTitle(com.d2.tripnbuy.jeju.R.string.customer_service_qna_text);
        } else if (url.contains("wrong")) {
            setTitle(com.d2.tripnbuy.jeju.R.string.customer_service_wrong_text);
        } else if (url.contains("company_registration")) {
            setTitle(com.d2.tripnbuy.jeju.R.string.customer_service_company_text);
        }
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        initWebView();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and closes the activity only when there is no page
        // to go back to.
        if (webView.canGoBack()) {
            webView.goBack();
            // The title then follows the page the history returned to, using the same substring
            // checks.
            url = webView.getOriginalUrl();
            updateTitle();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.d2.tripnbuy.jeju.R.layout.customer_web_detail_activity_layout);

        initViews();
    }

}
