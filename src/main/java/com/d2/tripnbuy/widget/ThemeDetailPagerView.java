/*
 * Pages through theme summaries, where each page is a full-size web view loading the summary's URL
 * with device, location, language, app and bookmark parameters appended. setActivity, setWebBridge
 * and setThemeSummaryData must be called before pages are created, and setActivity also before
 * setupAdapter. setupAdapter builds one web view client that every page shares. Its page-finished
 * hook hides the progress dialog and calls the supplied callback. Each page's web view is kept by
 * position while the page exists, so getWebView returns the live one.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.d2.tripnbuy.activity.ThemeVideoActivity;
import com.d2.tripnbuy.common.AppInfo;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.LocationHelper;
import com.d2.tripnbuy.common.PageFinishedCallback;
import com.d2.tripnbuy.common.bookmark.BookmarkManager;
import com.d2.tripnbuy.common.web.JavaScriptBridge;
import com.d2.tripnbuy.common.web.ShareWebChromeClient;
import com.d2.tripnbuy.common.web.ShareWebViewClient;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.model.ThemeSummaryData;
import com.jalbetro.framework.log.D2Log;
import com.jalbetro.framework.util.D2Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThemeDetailPagerView extends CustomViewPager {
    private static String TAG = ThemeDetailPagerView.class.getSimpleName();
    private Activity activity = null;
    private ThemePagerAdapter pagerAdapter = null;
    private int pageCount = 0;
    private ArrayList<ThemeSummaryData> summaries = null;
    private JavaScriptBridge webBridge = null;
    private ShareWebViewClient webViewClient = null;
    /**
     * An entry is added when a page is instantiated and removed when it is destroyed, so only
     * pages the pager currently holds are present.
     */
    private Map<Integer, WebView> webViews = new HashMap<Integer, WebView>();

    public ThemeDetailPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView getWebView(int page) {
        try
        {
            // A position with no live page yields null.
            return webViews.get(page);
        }
        catch (Exception e) {return null;}
    }

    public void setupAdapter(final PageFinishedCallback callback) {
        // Built with the activity field, so setActivity must be called before setupAdapter.
        webViewClient = new ShareWebViewClient(activity) {
            @Override
            public void onPageFinished( WebView view, String url )
            {
                super.onPageFinished( view, url );
                AppUtils.hideProgressDialog();

                // The callback is optional. Because the client is shared, it runs each time any
                // page finishes loading.
                if( callback != null )
                {
                    callback.onPageLoaded();
                }

                D2Log.i( TAG, "onPageFinished" );
            }
        };

        pagerAdapter = new ThemePagerAdapter();
        setAdapter(pagerAdapter);
    }

    public void refreshPages() {
        pagerAdapter.i();
    }

    public ShareWebViewClient getShareWebViewClient() {
        return webViewClient;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setThemeSummaryData(ArrayList<ThemeSummaryData> summaries) {
        this.summaries = summaries;
    }

    public void setWebBridge(JavaScriptBridge bridge) {
        this.webBridge = bridge;
    }

    private class ThemePagerAdapter extends b.r.a.a_2 {
        @Override
        public int d() {
            // Recomputed from summaries on each call and stored in pageCount. A null list means
            // zero pages.
            pageCount = summaries == null ? 0 : summaries.size();
            return pageCount;
        }

        @Override
        public boolean h(View view, Object object) {
            return view == object;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            ((b.r.a.b_2) container).removeView((View) object);
            // Dropping the entry keeps getWebView from returning a web view whose page is gone.
            webViews.remove(position);
        }

        @Override
        public Object g(ViewGroup container, int position) {
            RelativeLayout layout = new RelativeLayout(activity);
            PagingWebView webView = new PagingWebView(activity);
            webView.setPaging(ThemeDetailPagerView.this);

            final ThemeSummaryData summary = summaries.get(position);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportMultipleWindows(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setSaveFormData(true);
            // setMixedContentMode exists only from API 21, hence the version guard.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webView.setWebViewClient(webViewClient);
            // The same bridge object is exposed to each page's scripts under the name "jitong", so
            // webBridge must be set before any page is built.
            webView.addJavascriptInterface(webBridge, "jitong");
            webView.setWebChromeClient(new ShareWebChromeClient(activity));

            // Set again for each page created. It opens ThemeVideoActivity with the video URL as
            // the "url" extra.
            webBridge.setVideoListener(new JavaScriptBridge.VideoListener() {
                @Override
                public void onPlayVideo(String videoUrl) {
                    Intent intent = new Intent(activity, ThemeVideoActivity.class);
                    intent.putExtra("url", videoUrl);
                    activity.startActivity(intent);
                }
            });

            buildAndLoadUrl(webView, summary.getUrl(), summary.getPoi());

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            layout.addView(webView, webViewParams);
            ((b.r.a.b_2) container).addView(layout);

            // Recorded by position so getWebView(position) can find this page's web view.
            webViews.put(position, webView);

            return layout;
        }

        private void buildAndLoadUrl(WebView webView, String basicUrl, PoiData poiData) {
            String builtUrl = basicUrl;

            // The separator lets the parameters join any existing query. "…/theme" becomes
            // "…/theme?uid=…", while "…/theme?id=3" becomes "…/theme?id=3&uid=…".
            if( basicUrl.indexOf("?") == -1 ) {
                builtUrl += "?";
            } else {
                builtUrl += "&";
            }

            // Any "main_v7" or "main_v8" anywhere in the URL, query included, is rewritten to
            // "main_v9".
            builtUrl = builtUrl.replace("main_v7", "main_v9").replace("main_v8", "main_v9");

            String latitude = String.valueOf(LocationHelper.getInstance(activity).getLatitude());
            String longitude = String.valueOf(LocationHelper.getInstance(activity).getLongitude());
            AppInfo tempAppInfo = AppInfo.getInstance();
            String language = AppUtils.getLanguage(activity);
            // With no POI, the key "0" is used for the bookmark lookup, and the result is sent as
            // "on" or "off".
            String themeIndex = poiData == null ? "0" : String.valueOf(poiData.getPoiId());
            String bookmarkStatus = BookmarkManager.getInstance(activity).isBookmarked(themeIndex) == true ? "on" : "off";

            builtUrl += "uid="	+ D2Util.getDeviceUUID(activity) +
                    "&os=" + tempAppInfo.getOs() +
                    "&lati=" + latitude +
                    "&long=" + longitude +
                    "&lang=" + language +
                    "&appname=" + tempAppInfo.getAppName() +
                    "&appver=" + tempAppInfo.getAppVersion() +
                    "&bookmark=" + bookmarkStatus;

            D2Log.d(TAG, "=== load url - " + builtUrl);
            webView.loadUrl(builtUrl);
        }
    }
}
