/*
 * Shows a shop's coupon detail page in a WebView for one point of interest. The page URL and POI
 * id come either from Intent extras or from a data URI, and a URI's detailUrl is kept only when
 * its host matches a shop in the application's shop list. initialize looks the POI up in the local
 * database and closes the screen if the POI or the URL is missing; otherwise it sets the POI's
 * distance and coupon flag and loads the page with device, location, language and app parameters
 * appended. The page calls back through a JavaScript bridge named "jitong" for bookmarks, maps,
 * shop info and directions. onResume pushes the bookmark state back into the page, and onNewIntent
 * swaps in a new page and POI only when both resolve.
 */
package com.d2.tripnbuy.jeju.coupon;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.AppInfo;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.ShareWebViewClient;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.base.WebBridge;
import com.d2.tripnbuy.jeju.base.WebBridgeBookMark;
import com.d2.tripnbuy.jeju.base.WebBridgeListener;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.DirectionsDialog;

import java.util.ArrayList;

/**
 * Coupon Detail View.
 * <p/>
 * Coupon Detail View.
 */
public class CouponDetailActivity extends BaseActivity implements WebBridgeListener, WebBridgeBookMark, WebBridge.WebBridgeNavigation {

    private final String TAG = CouponDetailActivity.class.getSimpleName();

    /**
     * Base page URL; loadWebView appends a "?" or "&" separator to this field in place each time
     * it runs.
     */
    private String mDetailUrl = null;

    /**
     * Key passed to getPoiDataWithSeq to load mPoiData.
     */
    private String mPoioiId = null;

    private String mShopId = null;

    private WebView mWebView = null;

    /**
     * Stays null until initialize runs; refreshFavorites and loadWebView read it without a check,
     * because initialize finishes the activity whenever it cannot be loaded.
     */
    private PoiData mPoiData = null;

    private ShareWebViewClient mWebViewClient = null;

    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private LinearLayout mMenuLayout = null;
    private ImageView btnInfo = null;

    /**
     * Filled only on the extras path; goMap sends it in preference to a one-item list holding
     * mPoiData.
     */
    private ArrayList<PoiData> mPoiList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initialize looks up the drawer and WebView views.
        setContentView(R.layout.coupon_detail_activity_layout);
        Intent setIntent = getIntent();
        // Two entry modes. Extras are used as given, while a URI's detailUrl passes through
        // shopPage, so a link to an unknown host yields null and initialize closes the screen.
        // shop_id is read from extras in both modes.
        if (setIntent.getData() == null) {
            mDetailUrl = setIntent.getStringExtra("detailUrl");
            mPoioiId = setIntent.getStringExtra("poiId");
            mShopId = setIntent.getStringExtra("shop_id");
            mPoiList = setIntent.getParcelableArrayListExtra("tour_list");
        } else {
            Uri uri = setIntent.getData();
            mDetailUrl = shopPage(uri.getQueryParameter("detailUrl"));
            mPoioiId = uri.getQueryParameter("poiId");
            mShopId = setIntent.getStringExtra("shop_id");
        }

        // Tracking is sent before initialize, so it is recorded even when the screen closes at
        // once.
        LogTracking.sendMenuTrackingInfo(getApplicationContext(), "shop", mShopId);
        D2Log.d(TAG, "shopId=" + mShopId);

        initialize();
        refreshSideMenu();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.CouponDetail.getScreenName();
    }

    @Override
    protected void initialize() {
        super.initialize();
        setTitleImage(R.drawable.title_coupon);

        initMenu();
        initWebView();
        mPoiData = DataBaseForJitong.getInstance(getApplicationContext()).getPoiDataWithSeq(mPoioiId);

        // Either value missing means there is nothing to show, so the progress dialog is dismissed
        // and the activity finishes without loading a page.
        if (mPoiData == null || mDetailUrl == null) {
            Util.dismissProgressDialog();
            finish();

        } else {
            // Location.distanceTo gives metres as a float; rounding stores whole metres, e.g.
            // 1234.6 becomes 1235.
            mPoiData.setDistance((int)Math.round(distanceTo()));
            mPoiData.setCoupon(true);
            loadWebView();
        }
    }

    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
        btnInfo = (ImageView) findViewById(R.id.btnInfo);
        // 메뉴 버튼 및 슬라이드
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
        // 맵 버튼
        initMapButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMap();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript is needed both for the page to call the "jitong" bridge and for the app to
        // call callFromApp_bookmark_onoff.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebViewClient = new ShareWebViewClient(this, true);
        mWebView.setWebViewClient(mWebViewClient);
        WebBridge webBridge = new WebBridge(this);
        webBridge.setWebBridgeBookMark(this);
        webBridge.setWebBridgeNavigation(this);
        // The page reaches this activity's bookmark and navigation callbacks through the global
        // object "jitong".
        mWebView.addJavascriptInterface(webBridge, "jitong");
        // Take focus on touch so the page can receive input
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        // Returning false below lets the WebView still handle the touch after
                        // focus is requested.
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFavorites();
    }

    /**
     * 즐겨찾기
     */
    private void refreshFavorites() {
        // Runs on every resume, so bookmark changes made on other screens show up in the page as
        // "on" or "off".
        String poiId = String.valueOf(mPoiData.getPoiId());
        String isChecked = DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(poiId) ? "on" : "off";
        mWebView.loadUrl("javascript:callFromApp_bookmark_onoff('" + isChecked + "')");
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open menu drawer and only leaves the screen when the drawer is
        // already closed.
        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Loading is stopped and the reference dropped before the superclass tears down the
        // activity.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView = null;
        }
        super.onDestroy();
    }

    private void loadWebView() {
        if (mDetailUrl.indexOf("?") == -1) {
            mDetailUrl = mDetailUrl + "?";
        } else {
            mDetailUrl = mDetailUrl + "&";
        }

        // "ch" is the fallback language passed to Config.getLanguage.
        String language = Config.getLanguage(getApplicationContext(), "ch");
        String lat = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        String lon = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLongitude());
        AppInfo appInfo = AppInfo.getInstance();
        // distance is the rounded metre value formatted by Util.mToKm, and lati/long are the
        // current GpsInfo coordinates.
        String url = mDetailUrl + "uid=" + Util.getDeviceID(getApplicationContext()) + "&distance=" + getPoiDistance() +
                "&poi_id=" + mPoiData.getPoiId() + "&os=" + appInfo.getOSVersion() +
                "&lati=" + lat + "&long=" + lon + "&lang=" + language +
                "&appname=" + appInfo.getAppName() + "&appver=" + appInfo.getAppVersion();

        D2Log.i(TAG, "== detail url - " + url);

        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authorizeCallBack is called only when result data exists, while onActivityResult is
        // forwarded for every result, including null data.
        if (data != null) {
            mWebViewClient.authorizeCallBack(requestCode, resultCode, data);
        }
        mWebViewClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        D2Log.i(TAG, "Shopping Detail onNewIntent - " + intent);
        // Resolves the page and POI the same way onCreate does but leaves mShopId and mPoiList
        // unchanged. If either value fails to resolve, the page already shown stays.
        if (intent != null) {
            String detailUrl = null;
            String poiId = null;
            if (intent.getData() == null) {
                detailUrl = intent.getStringExtra("detailUrl");
                poiId = intent.getStringExtra("poiId");
            } else {
                Uri uri = intent.getData();
                detailUrl = shopPage(uri.getQueryParameter("detailUrl"));
                poiId = uri.getQueryParameter("poiId");
            }
            D2Log.d(TAG, "poiId=" + poiId);
            PoiData poiData = DataBaseForJitong.getInstance(getApplicationContext()).getPoiDataWithSeq(poiId);
            if (poiData == null || detailUrl == null) {
                return;
            }
            mDetailUrl = detailUrl;
            mPoioiId = poiId;
            mPoiData = poiData;
            Config.getLanguage(getApplicationContext(), "ch");
            loadWebView();
        }
    }

    /** A link's page when its host is that of a known shop's detail page, else null. */
    private String shopPage(String url) {
        for (ShopData shop : ((TripNBuy) getApplication()).getShopList()) {
            if (url != null && Uri.parse(shop.getDetailUrl()).getHost().equals(Uri.parse(url).getHost())) {
                return url;
            }
        }
        return null;
    }

    private double distanceTo() {
        // The provider names are only labels; distanceTo returns metres between the device
        // position and the POI.
        android.location.Location pointA = new android.location.Location("point A");
        pointA.setLatitude(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        pointA.setLongitude(GpsInfo.getInstance(getApplicationContext()).getLongitude());

        android.location.Location pointB = new android.location.Location("point B");
        // The POI's coordinates are strings parsed with Double.valueOf, which throws
        // NumberFormatException on non-numeric text.
        pointB.setLatitude(Double.valueOf(mPoiData.getLatitude()));
        pointB.setLongitude(Double.valueOf(mPoiData.getLongitude()));

        return pointA.distanceTo(pointB);
    }

    private String getPoiDistance() {
        double distance = distanceTo();
        // Rounds to whole metres before formatting, so 1234.6 is passed as "1235".
        return Util.mToKm(String.valueOf((int)Math.round(distance)));
    }

    @Override
    public void languageChanged() {
        super.languageChanged();
        // Reloading rebuilds the URL, so the lang parameter reflects the new setting.
        loadWebView();
    }

    @Override
    public void goMap() {
        // Without a network connection a message is shown and no map is opened.
        if (!Util.isNetworkState(this)) {
            Util.showPopUpMessage(this, getString(R.string.msg_network_not_connected));
        } else {
            Intent intent = new Intent(this, MapActivity.class);
            ArrayList<PoiData> poiList = new ArrayList<PoiData>();
            poiList.add(mPoiData);
            intent.putExtra("map_type", MapType.ONE_TOUR);

            // A tour list supplied by the caller wins; otherwise the map gets a list holding only
            // this POI.
            if (mPoiList != null) {
                intent.putExtra("tour_list", mPoiList);
            } else {
                intent.putExtra("tour_list", poiList);
            }

            startActivity(intent);
        }
    }


    @Override
    public void goMapSubWay(String startPoi, String endPoi) {

    }

    @Override
    public void goShopInfo() {
        Intent intent = new Intent(this, PoiDetailActivity.class);
        // coupon is true here because initialize sets it on the loaded POI.
        intent.putExtra("poi_id", String.valueOf(mPoiData.getPoiId()));
        intent.putExtra("coupon", mPoiData.isCoupon());
        intent.putExtra("popup", true);
        startActivity(intent);
    }

    @Override
    public void goMap_poi(String poid) {
        if (poid != null) {
            // Looks up the POI named by the page rather than mPoiData and shows it alone on a
            // ONE_TOUR map.
            PoiData poiVo = DataBaseForJitong.getInstance(getApplicationContext()).getPoiDataWithSeq(poid);
            Config.getLanguage(getApplicationContext(), "ch");

            ArrayList<PoiData> poiList = new ArrayList<PoiData>();
            poiList.add(poiVo);

            Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("map_type", MapType.ONE_TOUR);
            intent.putParcelableArrayListExtra("tour_list", poiList);
            startActivity(intent);
        }
    }

    @Override
    public void goPrevPage() {

    }

    @Override
    public void goNextPage() {

    }

    @Override
    public void addBookMark() {
        if (mPoiData != null) {
            // Toggles the bookmark. An absent id is inserted, tracked and announced; a present one
            // is deleted. Observers are notified in both cases.
            if (!DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(String.valueOf(mPoiData.getPoiId()))) {
                DataBaseForTripNBuy.getInstance(getApplicationContext()).insertFavoritesToDB(String.valueOf(mPoiData.getPoiId()));
                LogTracking.sendMenuTrackingInfo(getApplicationContext(), "bookmark", String.valueOf(mPoiData.getPoiId()));
                Toast.makeText(getApplicationContext(), getString(R.string.bookmark_add_text), Toast.LENGTH_SHORT).show();
            } else {
                DataBaseForTripNBuy.getInstance(getApplicationContext()).deleteFavoritesData(String.valueOf(mPoiData.getPoiId()));
                Toast.makeText(getApplicationContext(), getString(R.string.bookmark_delete_text), Toast.LENGTH_SHORT).show();
            }
            BookmarkChange.getInstance().notifyObservers();
        }
    }

    @Override
    public void addBookMark(String poid) {

    }

    @Override
    public void navigation() {
        if (mPoiData != null) {
            // Bridge calls from the page arrive on a WebView background thread, while postDelayed
            // runs the dialog on the UI thread after 200 ms.
            mWebView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String language = Config.getLanguage(getApplicationContext(), "ch");
                    DirectionsDialog directionsDialog = new DirectionsDialog(CouponDetailActivity.this, android.R.style.Theme_Translucent_NoTitleBar,
                            mPoiData.getAddress(language), mPoiData.getLatitude(), mPoiData.getLongitude());
                    directionsDialog.show();
                }
            }, 200);
        }
    }

    @Override
    public void navigation(String poiId) {
        // Looks up the POI the page named at call time; the final local lets the delayed Runnable
        // use it.
        final PoiData poi = DataBaseForJitong.getInstance(getApplicationContext()).getPoiDataWithSeq(poiId);
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String language = Config.getLanguage(getApplicationContext(), "ch");
                DirectionsDialog directionsDialog = new DirectionsDialog(CouponDetailActivity.this, android.R.style.Theme_Translucent_NoTitleBar,
                        poi.getAddress(language), poi.getLatitude(), poi.getLongitude());
                directionsDialog.show();
            }
        }, 200);
    }
}
