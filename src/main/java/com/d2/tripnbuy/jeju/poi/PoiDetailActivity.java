/*
 * Shows the detail page of one point of interest in a WebView and links the page's JavaScript
 * calls to native actions such as bookmarking, the map and directions. The "popup" extra decides
 * whether it runs as a full-screen page with a toolbar or as a sliding pop-up with a close button.
 * Each mode resolves the POI differently: from a passed object, from the local database plus one
 * detail request, or from two chained server requests whose nearest result is kept. Once mPoiData
 * is set, loadData builds the page URL from it, the device, the language and the GPS position.
 * Bookmark state and review refreshes are pushed back into the page through javascript: URLs.
 */
package com.d2.tripnbuy.jeju.poi;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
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
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkGroupAddItemResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiIdListResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.observer.review.component.ReviewChangedObserver;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.DirectionsDialog;
import com.zennora.library.asynchttp.component.BaseRequest;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;
import com.zennora.library.asynchttp.component.RequestsResponse;
import com.zennora.library.asynchttp.component.SyncRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 명소 상세
 * 
 */
public class PoiDetailActivity extends BaseActivity implements WebBridgeListener, WebBridgeBookMark, WebBridge.WebBridgeNavigation,  ReviewChangedObserver {

    private final String TAG = PoiDetailActivity.class.getSimpleName();

    private WebView mWebView;

    /**
     * True when shown as a sliding pop-up. It is read from the intent and defaults to true when
     * the extra is absent. It also picks the exit animation in finish.
     */
    private boolean isPopUp;
    /**
     * Set from the shop match in full-screen mode, or from the "coupon" extra in pop-up mode.
     */
    private boolean isCoupon;

    private LinearLayout mCloseLayout;
    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private LinearLayout mMenuLayout = null;

    /**
     * Exposed to the page under the name "jitong". It routes the page's bookmark and navigation
     * calls back to this activity.
     */
    private WebBridge mWebBridge = null;
    private ShareWebViewClient webViewClient;

    /**
     * Comes from the "bookmark_group" extra. When present, addBookMark adds the POI to that group
     * on the server instead of toggling local favorites.
     */
    private BookmarkGroupData mBookmarkGroupData = null;
    /**
     * The POI currently shown. It stays null until one of the initialize paths resolves it, and
     * the methods that need it skip their work while it is null.
     */
    private PoiData mPoiData = null;
    /**
     * Comes from the "poi_id" extra or is derived from mPoiData. It is used as the URL path
     * segment and as the key for shop and database lookups.
     */
    private String mPoiId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Registering here and removing in onDestroy keeps the singleton from holding on to a
        // destroyed activity.
        ReviewChange.getInstance().registerObserver(this);

        setContentView(R.layout.poi_info_activity_layout);
        // Views must be looked up first, because initialize and eventListener use mWebView and
        // mCloseLayout.
        findViewById();
        initialize();
        eventListener();
        refreshSideMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the page's bookmark button on every return to this screen, since other screens
        // may have changed the favorites in the meantime.
        refreshFavorites();
    }

    @Override
    protected void onDestroy() {
        ReviewChange.getInstance().removeObserver(this);
        super.onDestroy();
    }

    private void refreshFavorites() {
        if (mPoiData != null) {
            final String poiId = String.valueOf(mPoiData.getPoiId());
            final String bookmark = DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(poiId) ? "on" : "off";
            // For example, if the POI is stored as a favorite, the page receives
            // callFromApp_bookmark_onoff('on').
            mWebView.loadUrl("javascript:callFromApp_bookmark_onoff('" + bookmark + "')");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the pop-up slides down, mirroring the slide_up applied in
        // initialize.
        if (isPopUp) {
            overridePendingTransition(R.anim.no_change, R.anim.slide_down);
        }
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.PoiDetail.getScreenName();
    }

    private void findViewById() {
        mWebView = (WebView) findViewById(R.id.webview);
        mCloseLayout = (LinearLayout) findViewById(R.id.close_layout);
    }

    private void eventListener() {
        mCloseLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initialize() {
        super.initialize();
        
        setTitleImage(R.drawable.title_poi);
        
        initMenu();

        Intent intent = getIntent();
        if (intent != null) {
            isPopUp = intent.getBooleanExtra("popup", true);
            mPoiId = intent.getStringExtra("poi_id");
            mBookmarkGroupData = intent.getParcelableExtra("bookmark_group");

            if (!isPopUp) {
                mToolbar.setVisibility(View.VISIBLE);
                mCloseLayout.setVisibility(View.GONE);

                // Full-screen mode without an id: the object passed as "poi_data" is used as it
                // is, and the page loads at once without any network request.
                if (mPoiId == null) {
                    mPoiData = intent.getParcelableExtra("poi_data");
                    if (mPoiData == null) {
                        D2Log.i(TAG, "mPoiData is null");
                        finish();
                        return;
                    }
                    mPoiId = String.valueOf(mPoiData.getPoiId());
                    final TripNBuy tripNBuy = (TripNBuy) this.getApplication();
                    final ShopData shopData = Util.getShopData(mPoiId, tripNBuy.getShopList());
                    // A POI with a matching shop entry gets that shop id and the coupon flag.
                    // Otherwise it gets shop id "0" and no coupon.
                    mPoiData.setShopId((shopData != null) ? shopData.getShopId() : "0");
                    mPoiData.setCoupon((shopData != null) ? true : false);
                    isCoupon = mPoiData.isCoupon();
                    loadData();
                } else {
                    final TripNBuy tripNBuy = (TripNBuy) this.getApplication();
                    final ShopData shopData = Util.getShopData(mPoiId, tripNBuy.getShopList());

                    // Full-screen mode with an id: the local database supplies the POI so the shop
                    // and coupon fields can be set. The EACH detail request below then replaces
                    // mPoiData with the server's data and loads the page.
                    if (mPoiData == null) {
                        mPoiData = DataBaseForJitong.getInstance(getApplicationContext()).getPoiDataWithSeq(mPoiId);
                    }
                    if (mPoiData == null) {
                        D2Log.i(TAG, "mPoiData is null");
                        finish();
                        return;
                    }
                    mPoiData.setShopId((shopData != null) ? shopData.getShopId() : "0");
                    mPoiData.setCoupon((shopData != null) ? true : false);
                    isCoupon = mPoiData.isCoupon();

                    StringBuilder sb = new StringBuilder(mPoiId);
                    HttpManager.getInstance().poiDetailList(getApplicationContext(), sb, RequestType.EACH, new JsonResponse() {

                        @Override
                        public void onCompleted(RequestToJson requestToJson) {
                            poiDetailResponse(requestToJson);
                        }
                    });
                }
            } else {
                // Pop-up mode shows the close button instead of the toolbar. The POI itself is
                // resolved asynchronously by requestPoi.
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                mToolbar.setVisibility(View.GONE);
                mCloseLayout.setVisibility(View.VISIBLE);
                isCoupon = intent.getBooleanExtra("coupon", false);
                requestPoi();
            }
        }

        WebSettings settings = mWebView.getSettings();
        // Needed for the page to call the bridge named "jitong" and for the javascript: URLs this
        // class loads.
        settings.setJavaScriptEnabled(true);
        // This client also receives the activity results forwarded in onActivityResult.
        webViewClient = new ShareWebViewClient(this, true);
        mWebBridge = new WebBridge(this);
        mWebBridge.setWebBridgeBookMark(this);
        mWebBridge.setWebBridgeNavigation(this);
        mWebView.addJavascriptInterface(mWebBridge, "jitong");
        mWebView.setWebViewClient(webViewClient);
    }

    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
        
        // The map button logs a tracking event and then opens the map with only the current POI.
        initMapButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEventTracker(TrackerTag.PoiDetailMap);
                viewMap();
            }
        });
    }

    /**
     * Chains two WITH requests through SyncRequests. The first fetches the ids related to mPoiId,
     * and the second fetches details for those ids. poiDetailResponse then keeps the one nearest
     * to the device.
     */
    private void requestPoi() {
        final StringBuilder poiIds = new StringBuilder();

        // Its response callback appends the related ids to poiIds through poiIdListResponse.
        BaseRequest poiIdsRequest = HttpManager.getInstance().poiIdList(getApplicationContext(), mPoiId, RequestType.WITH, new JsonResponse() {

            @Override
            public void onCompleted(RequestToJson requestToJson) {
            
                poiIdListResponse(requestToJson, poiIds);
            }
        });

        // poiIds is still empty when this request is built; it receives the same builder object.
        BaseRequest poiDetailRequest = HttpManager.getInstance().poiDetailList(getApplicationContext(), poiIds, RequestType.WITH, new JsonResponse() {

            @Override
            public void onCompleted(RequestToJson requestToJson) {
            
                poiDetailResponse(requestToJson);
            }
        });

        // poiIds는 첫 번째 요청의 응답으로 채워진 뒤 두 번째 요청에서 사용된다.
        SyncRequests pr = new SyncRequests.Builder(HttpManager.getInstance(), 

        new RequestsResponse() {

            @Override
            public void requestFinished() {
            
            }
        }).addRequest(poiIdsRequest).addRequest(poiDetailRequest).build();

        // The shared requestFinished callback is empty, so all results are handled in each
        // request's own callback.
        pr.sendRequest();
    }

    private void poiDetailResponse(RequestToJson requestToJson) {
    
        // When the deserialized object is null, the whole block is skipped and mPoiData keeps its
        // previous value.
        final PoiListResponse poiListResponse = (PoiListResponse) requestToJson.getDeserializeObject();

        if (poiListResponse != null) {
            final ArrayList<PoiData> poiList = poiListResponse.getResponse();
            if (poiList != null && !poiList.isEmpty()) {
                final TripNBuy tripNBuy = (TripNBuy) getApplication();

                for (PoiData poi : poiList) {
                    // The latitude and longitude strings are parsed as doubles. The distance is in
                    // metres from the current GPS fix and is rounded to an int, so 123.6 becomes
                    // 124.
                    final double distance = distanceTo(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
                    poi.setDistance((int) Math.round(distance));
                    ShopData shopData = Util.getShopData(String.valueOf(poi.getPoiId()), tripNBuy.getShopList());
                    poi.setShopId((shopData != null) ? shopData.getShopId() : "0");
                    poi.setCoupon((shopData != null) ? true : false);
                }

                // 거리순 정렬
                Collections.sort(poiList, new Comparator<PoiData>() {

                    @Override
                    public int compare(final PoiData obj1, final PoiData obj2) {
                    
                        // Ascending by distance. For distances 350 and 120, the POI at 120 sorts
                        // first; equal distances compare as 0.
                        return obj1.getDistance() < obj2.getDistance() ? -1 : obj1.getDistance() > obj2.getDistance() ? 1 : 0;
                    }
                });

                // The nearest POI becomes the one shown. If the list is empty, mPoiData keeps its
                // earlier value, and loadData still runs when that value is non-null.
                mPoiData = poiList.get(0);
            }
            if (mPoiData != null) {
                loadData();
            }
            Util.dismissProgressDialog();
        }
    }

    /**
     * Joins the returned ids with commas, so ["12","34","56"] becomes "12,34,56". With no list, it
     * falls back to mPoiId so the detail request still asks for the opened POI.
     */
    private void poiIdListResponse(RequestToJson requestToJson, final StringBuilder poiIds) {
    
        final PoiIdListResponse poiIdListResponse = (PoiIdListResponse) requestToJson.getDeserializeObject();
        final ArrayList<String> poiIdList = (poiIdListResponse != null) ? poiIdListResponse.getPoiIdList() : null;
        if (poiIdList != null && !poiIdList.isEmpty()) {
            for (int i = 0; i < poiIdList.size(); i++) {
                // Puts a comma before every id except the first.
                if (i != 0 && i < poiIdList.size())
                    poiIds.append(",");
                poiIds.append(poiIdList.get(i));
            }
        } else {
            poiIds.append(mPoiId);
        }
    }

    /**
     * Opens the map in ONE_TOUR mode with a one-element list holding the current POI. It does
     * nothing while mPoiData is null.
     */
    private void viewMap() {
        if (mPoiData != null) {
            final ArrayList<PoiData> poiList = new ArrayList<PoiData>();
            poiList.add(mPoiData);
            final Intent intent = new Intent(this, MapActivity.class);
            intent.putExtra("map_type", MapType.ONE_TOUR);
            intent.putParcelableArrayListExtra("tour_list", poiList);
            startActivity(intent);
        }
    }

    private void loadData() {
        // The nine %s placeholders are filled in this order: id, language, shop id, user id,
        // latitude, longitude, OS version, app name and app version. The bookmark value is
        // appended after them.
        final String POI_DETAIL_WEB_URL = "http://app.poi-service.example:3000/poi/detail_v9/%s?lang=%s&sid=%s&uid=%s&lati=%s&long=%s&os=%s&appname=%s&appver=%s";

        final String userId = Util.getDeviceID(getApplicationContext());
        // Falls back to "ch" when no language is stored.
        final String currentLang = Config.getLanguage(getApplicationContext(), "ch");
        final String lati = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        final String longi = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLongitude());
        final AppInfo appInfo = AppInfo.getInstance();

        final String bookmark = DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(String.valueOf(mPoiData.getPoiId())) ? "on" : "off";
        // The value is set before sending, so the tracking event carries this POI's id.
        TrackerTag.PoiDetail.setValue(String.valueOf(mPoiData.getPoiId()));
        sendEventTracker(TrackerTag.PoiDetail);

        // Sends "schedule" when the screen was opened for a bookmark group with an id; otherwise
        // it sends "on" or "off" from the local favorites.
        final String value = (mBookmarkGroupData != null && mBookmarkGroupData.getGroupId() != null) ? "schedule" : bookmark;
        // The path segment comes from mPoiId, while the shop id, bookmark state and tracking value
        // come from mPoiData.
        final String REQUEST_URL = String.format(POI_DETAIL_WEB_URL, mPoiId, currentLang, mPoiData.getShopId(), userId, lati, longi, appInfo.getOSVersion(), appInfo.getAppName(), appInfo
                .getAppVersion()) + "&bookmark=" + value;
        D2Log.i(TAG, "load url : " + REQUEST_URL);
        mWebView.loadUrl(REQUEST_URL);
    }

    /**
     * Returns the straight-line distance in metres from the last GPS position to the target, using
     * Location.distanceTo.
     */
    private double distanceTo(double latTo, double longTo) {
        Location locationA = new Location("point A");

        locationA.setLatitude(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        locationA.setLongitude(GpsInfo.getInstance(getApplicationContext()).getLongitude());

        Location locationB = new Location("point B");

        locationB.setLatitude(latTo);
        locationB.setLongitude(longTo);

        double distance = locationA.distanceTo(locationB);

        return distance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authorizeCallBack runs only when result data exists, while onActivityResult is forwarded
        // every time, even with null data.
        if (data != null) {
            webViewClient.authorizeCallBack(requestCode, resultCode, data);
        }
        webViewClient.onActivityResult(requestCode, resultCode, data);
    }

    // WebBridgeListener
    @Override
    public void goMap() {
        viewMap();
    }

    @Override
    public void goMap_poi(String id) {
        // The id argument is not used, so this shows the same map as goMap.
        viewMap();
    }

    @Override
    public void goShopInfo() {
        if (mPoiData != null) {
            // Opens a new full-screen instance with "poi_id", which takes the
            // database-plus-detail-request path in initialize.
            final Intent intent = new Intent(PoiDetailActivity.this, PoiDetailActivity.class);
            intent.putExtra("poi_id", String.valueOf(mPoiData.getPoiId()));
            intent.putExtra("coupon", mPoiData.isCoupon());
            intent.putExtra("popup", false);
            startActivity(intent);
        }
    }

    @Override
    public void goPrevPage() {
        // 이전 페이지
    }

    @Override
    public void goNextPage() {
        // 다음 페이지
    }

    @Override
    public void languageChanged() {
        super.languageChanged();
        // Rebuilds the URL so the page reloads in the newly selected language.
        loadData();
    }

    // WebBridgeBookMark
    @Override
    public void addBookMark() {
        // Group mode adds the POI to the server-side group. Otherwise the branch below toggles the
        // local favorite.
        if (mBookmarkGroupData != null) {
            final String poiList = mBookmarkGroupData.getPoiList();
            ArrayList<String> poiArray = new ArrayList<String>();

            if (poiList != null && !poiList.isEmpty()) {
                // Splits and de-duplicates the stored list, so "5,7,5" becomes [5, 7].
                String[] poi = poiList.split(",");
                for (int i = 0; i < poi.length; i++) {
                    if (poiArray.contains(poi[i]) == false) {
                        poiArray.add(poi[i]);
                    }
                }
            }
            if (mPoiData != null) {
                final String poiId = String.valueOf(mPoiData.getPoiId());

                // If the POI is already in the group, a toast is shown and no request is sent.
                if (poiArray.contains(poiId)) {
                    Toast.makeText(getApplicationContext(), R.string.bookmark_plan_exist_text, Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    poiArray.add(poiId);
                }
            }

            // Caps a group at 99 entries. With 99 ids already stored, adding this one makes 100,
            // which shows the limit message instead.
            if (poiArray.size() > 99) {
                Util.showPopUpMessage(PoiDetailActivity.this, getString(R.string.max_bookmark_count_text));
            } else {
                // Sends the whole list, not just the new id. The list in the server response then
                // replaces the local copy of the group.
                HttpManager.getInstance().bookmarkItemAdd(this, mBookmarkGroupData.getGroupId(), poiArray, new JsonResponse() {

                    @Override
                    public void onCompleted(final RequestToJson requestToJson) {
                    
                        // The callback's toast, observer notification and dialog dismissal are
                        // posted to the UI thread.
                        PoiDetailActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
            
                                if (requestToJson != null && requestToJson.getStatusCode() == 200) {
                                    final BookmarkGroupAddItemResponse response = (BookmarkGroupAddItemResponse) requestToJson.getDeserializeObject();
                                    if (response != null && response.getParamsData() != null) {
                                        mBookmarkGroupData.setPoiList(response.getParamsData().getPoiList());
                                    }
                                }
                                Toast.makeText(getApplicationContext(), R.string.bookmark_plan_add_text, Toast.LENGTH_SHORT).show();
                                BookmarkGroupChange.getInstance().notifyObservers();
                                Util.dismissProgressDialog();
                            }
                        });
                    }
                });
            }
        } else {
            // Toggles the favorite. A new one is inserted, tracked and announced; an existing one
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
    public void addBookMark(String poi) {
    }

    @Override
    public void goMapSubWay(String code, String frcode) {
    }

    // WebBridgeNavigation
    @Override
    public void navigation() {
        if (mPoiData != null) {
            // Waits 200 ms and reads mPoiData when the runnable runs, not when it is posted.
            mWebView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    final String currentLang = Config.getLanguage(getApplicationContext(), "ch");
                    // The dialog gets the address in the current language (default "ch") and the
                    // POI's coordinates.
                    final DirectionsDialog directionsDialog = new DirectionsDialog(PoiDetailActivity.this, android.R.style.Theme_Translucent_NoTitleBar, PoiDetailActivity.this.mPoiData
                            .getAddress(currentLang), PoiDetailActivity.this.mPoiData.getLatitude(), PoiDetailActivity.this.mPoiData.getLongitude());
                    directionsDialog.show();
                }
            }, 200);
        }
    }

    @Override
    public void navigation(String value) {
    }

	@Override
	public void reviewChanged() {
		
		// Asks the page to reload its reviews when any observed review changes. Any exception from
		// loadUrl is caught and printed.
		try {
			if (mWebView != null) {
				mWebView.loadUrl("javascript:callFromApp_Refresh_Review()");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
