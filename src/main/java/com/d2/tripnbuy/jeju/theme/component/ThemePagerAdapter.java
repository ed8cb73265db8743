/*
 * Supplies a ViewPager with one page per theme summary entry, each page a RelativeLayout holding a
 * JavaScript-enabled WebView. instantiateItem builds and configures the WebView, attaches one web
 * client and one bridge that every page shares, and then calls loadUrl. loadUrl adds device,
 * location, language, app and bookmark query parameters to the entry's URL before loading it. The
 * layout returned by instantiateItem is also the page key, so destroyItem removes it directly and
 * isViewFromObject compares by identity.
 */
package com.d2.tripnbuy.jeju.theme.component;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.d2.tripnbuy.jeju.base.AppInfo;
import com.d2.tripnbuy.jeju.base.BaseWebChromeClient;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.ShareWebViewClient;
import com.d2.tripnbuy.jeju.base.WebBridge;
import com.d2.tripnbuy.jeju.base.WebBridgeBookMark;
import com.d2.tripnbuy.jeju.base.WebBridgeListener;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThemePagerAdapter extends PagerAdapter {

    private static String TAG = ThemePagerAdapter.class.getSimpleName();

    private Activity                        mContext            = null;
    /**
     * Recomputed on every getCount call rather than kept in step with the list.
     */
    private int                             currentCount        = 0;
    private ArrayList<ThemeSummraryData>    mThemeSummraryData   = null;
    private CustomWebClient                 mShareWebViewClient = null;
    private WebBridge                       mWebBridge          = null;
    private boolean                         isFirst             = true;
    private Map<WebView, ImageView>         views               = new HashMap<WebView, ImageView>();
    private int index = 1;

    /**
     * The listeners are bound once here to a single WebBridge that every page created later
     * reuses.
     */
    public ThemePagerAdapter(Activity context
            , ArrayList<ThemeSummraryData> themeSummraryData
            , final WebBridgeListener listener
            , final WebBridgeBookMark bookMarkListener) {
        super();

        mContext = context;
        mThemeSummraryData = themeSummraryData;
        mShareWebViewClient = new CustomWebClient(context, false);

        mWebBridge = new WebBridge(listener);
        mWebBridge.setWebBridgeBookMark(bookMarkListener);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#getCount()
     */
    @Override
    public int getCount() {
        // A null list gives zero pages, so the ViewPager asks for no positions and instantiateItem
        // never reads the list.
        if( mThemeSummraryData == null ) {
            currentCount = 0;
        } else {
            currentCount = mThemeSummraryData.size();
        }
        return currentCount;
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout layout = new RelativeLayout(mContext);
        WebView webview = new WebView(mContext);

        // Position comes from the ViewPager and stays below getCount, so it indexes the list
        // directly.
        ThemeSummraryData themeSummraryData = mThemeSummraryData.get(position);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(true);
        settings.setSaveFormData(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setPluginState(WebSettings.PluginState.ON);
        }

        // The same CustomWebClient instance serves every page, so its page-finished handling runs
        // for whichever page finishes loading.
        webview.setWebViewClient(mShareWebViewClient);
        // Page scripts reach the shared bridge under the name "jitong", and every page sees the
        // same bridge object.
        webview.addJavascriptInterface(mWebBridge, "jitong");

        webview.setWebChromeClient(new BaseWebChromeClient(mContext));

        // Set again on every page creation, on the one shared bridge; it opens ThemeVideoDialog
        // with the clicked video's URL in the "url" extra.
        mWebBridge.setWebBridgeVideo(new WebBridge.WebBridgeVideo() {

            @Override
            public void onVideoPlay(String url) {
                Intent intent = new Intent(mContext, ThemeVideoDialog.class);
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });
        
        loadUrl(webview, themeSummraryData.getUrl(), themeSummraryData.getTour());
        isFirst = false;

        RelativeLayout.LayoutParams lpChild = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lpChild.addRule(RelativeLayout.CENTER_IN_PARENT);

        layout.addView(webview, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Tagging the layout with its position lets code holding the view tell which entry it
        // shows.
        layout.setTag(position);
        ViewPager viewPager = (ViewPager)container;
        // The cast assumes this adapter is attached only to a ViewPager.
        viewPager.addView(layout);
        return layout;
    }




    /*
     * (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup, int, java.lang.Object)
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    	
        ViewPager pager = (ViewPager)container;
        // The object is the layout from instantiateItem, so removing it takes the WebView with it.
        pager.removeView((View) object);
    }

    /*
     * (non-Javadoc)
     * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View, java.lang.Object)
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the very layout it added to the pager.
        return view == object;
    }

   
    private void loadUrl(WebView webview, String url, PoiData poiData) {
        // Picks the separator for the first added parameter: "page" becomes "page?", while
        // "page?k=1" becomes "page?k=1&".
        String callUrl = (url.indexOf("?") == -1 ? url.concat("?") : url.concat("&"));

        String lati = String.valueOf(GpsInfo.getInstance(mContext).getLatitude());
        String longi = String.valueOf(GpsInfo.getInstance(mContext).getLongitude());

        AppInfo appInfo = AppInfo.getInstance();

        // With no tour data the id stays "0", and the bookmark lookup below uses that value.
        String poiId = "0";
        if( poiData != null ) {
            poiId = String.valueOf(poiData.getPoiId());
        }

        String bookMarkStr = "off";
        // The bookmark flag becomes "on" only when the favorites database reports this id as
        // already stored.
        if( DataBaseForTripNBuy.getInstance(mContext).isFavoritesDuplicate(poiId) ) {
            bookMarkStr = "on";
        }

        // The values are appended as they are, in a fixed order: uid, os, lati, long, lang,
        // appname, appver, bookmark.
        callUrl = callUrl.concat("uid=" + Util.getDeviceID(mContext));
        callUrl = callUrl.concat("&os=" + appInfo.getOSVersion());
        callUrl = callUrl.concat("&lati=" + lati);
        callUrl = callUrl.concat("&long=" + longi);
        // "ch" is passed to Config.getLanguage together with the context.
        callUrl = callUrl.concat("&lang=" + Config.getLanguage(mContext, "ch"));
        callUrl = callUrl.concat("&appname=" + appInfo.getAppName());
        callUrl = callUrl.concat("&appver=" + appInfo.getAppVersion());
        callUrl = callUrl.concat("&bookmark=" + bookMarkStr);

        D2Log.d(TAG, "=== load url - " + callUrl);
        webview.loadUrl(callUrl);
    }

    /**
     * Hands out the one client shared by all pages, not a separate one for each page.
     */
    public ShareWebViewClient getShareWebViewClient() {
        return mShareWebViewClient;
    }


    /**
     * A ShareWebViewClient created with isSNSShare false that changes only what happens when a
     * page finishes loading.
     */
    private class CustomWebClient extends ShareWebViewClient {

        public CustomWebClient(Activity activity, boolean isSNSShare) {
            super(activity, isSNSShare);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Does not call the parent method; finishing a page only dismisses the progress
            // dialog.
            Util.dismissProgressDialog();
        }
    }
}
