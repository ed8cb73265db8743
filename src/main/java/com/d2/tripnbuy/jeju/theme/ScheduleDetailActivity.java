/*
 * Shows a schedule page in a JavaScript-enabled WebView, loaded from the "url" intent extra,
 * beside a side-menu drawer, and lets page scripts call back into the activity through a bridge.
 * onCreate binds the views, then initialize sets up the menu and WebView before it reads the URL
 * and loads it. The bridge callbacks look up POI records by sequence number in the local database
 * to open a map, add favorites or show a directions dialog; several callbacks do nothing. Activity
 * results are passed on to the WebView client.
 */
package com.d2.tripnbuy.jeju.theme;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.ShareWebViewClient;
import com.d2.tripnbuy.jeju.base.WebBridge;
import com.d2.tripnbuy.jeju.base.WebBridgeBookMark;
import com.d2.tripnbuy.jeju.base.WebBridgeListener;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.widget.DirectionsDialog;

import java.util.ArrayList;

public class ScheduleDetailActivity extends BaseActivity implements WebBridgeListener, WebBridgeBookMark, WebBridge.WebBridgeNavigation {

    private final String TAG = ScheduleDetailActivity.class.getSimpleName() ;

    private ImageButton       mMenuButton  = null ;
    private DrawerLayout      mMenuDrawer  = null ;
    private WebView           mMenuWebView = null ;
    private LinearLayout      mMenuLayout  = null ;

    private WebView mWebView = null;
    private ShareWebViewClient webViewClient = null;

    /**
     * Replaced in initialize by the "url" extra, which is null when the intent carries no such
     * extra.
     */
    private String mUrl = "" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.schedule_activity_layout);

        // Calls the private no-argument overload, which only fills the view fields; initMenu looks
        // up the same views again.
        findViewById() ;
        initialize() ;
        refreshSideMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getAnalyticsScreenName(){
        return ScheduleDetailActivity.class.getSimpleName();
    }

    private void findViewById(){
        mMenuButton  = (ImageButton) findViewById(R.id.menu_button);
        mMenuDrawer  = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout  = (LinearLayout) findViewById(R.id.menu_drawer);
    }

    /**
     * The menu and WebView are set up before loadData, because loadData calls loadUrl on mWebView
     * and needs it to exist.
     */
    protected void initialize(){
        super.initialize() ;

        setTitleImage(R.drawable.title_today_jeju);

        initMenu();
        initWebView();

        Intent intent = getIntent();
        if(intent != null){
            mUrl = intent.getStringExtra("url");
        }

        loadData();
    }

    private void initMenu(){
        mMenuDrawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView) ;
    }

    private void initWebView(){
        mWebView = (WebView)findViewById(R.id.webview);
        // JavaScript must be enabled, or page scripts could not call the bridge registered below.
        mWebView.getSettings().setJavaScriptEnabled(true);

        webViewClient = new ShareWebViewClient(this, false);
        mWebView.setWebViewClient(webViewClient);

        WebBridge webBridge = new WebBridge(this);
        webBridge.setWebBridgeBookMark(this);
        webBridge.setWebBridgeNavigation(this);
        // Page scripts reach the bridge as the object "jitong". This activity is registered as
        // both its bookmark and its navigation handler, so those calls come back to the methods
        // below.
        mWebView.addJavascriptInterface(webBridge, "jitong");
    }

    private void loadData(){
        mWebView.loadUrl(mUrl);
    }

    /**
     * Builds two Location objects, the current GPS fix and the destination, and returns
     * Location.distanceTo between them in meters, widened from float. The provider strings are
     * only labels.
     */
    private double distanceTo(double destLatitude , double destLongitude){

        double latitude = GpsInfo.getInstance(getApplicationContext()).getLatitude() ;
        double longitude =  GpsInfo.getInstance(getApplicationContext()).getLongitude() ;

        Location currentLocation = new Location("point A");
        currentLocation.setLatitude(latitude);
        currentLocation.setLongitude(longitude);

        Location destLocation = new Location("point B");
        destLocation.setLatitude(destLatitude);
        destLocation.setLongitude(destLongitude);

        return currentLocation.distanceTo(destLocation);
    }

    public void onBackPressed() {
        // Back first closes an open menu drawer; only when the drawer is closed does the activity
        // handle back normally.
        if(mMenuDrawer.isDrawerOpen(mMenuLayout)){
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // authorizeCallBack is called only when result data exists, while the client's
        // onActivityResult is called for every result, even when data is null.
        if(data != null) {
            webViewClient.authorizeCallBack(requestCode, resultCode, data);
        }
        webViewClient.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void goMap() {

    }

    @Override
    public void goMap_poi(String poi_seq) {
        // Wraps the single POI found for poi_seq in a one-element list, because MapActivity in
        // ONE_TOUR mode takes its places from the "tour_list" extra.
        PoiData poiVo = DataBaseForJitong.getInstance(getApplicationContext()).getPoiDataWithSeq(poi_seq);

        String language = Config.getLanguage(getApplicationContext(), "ch");
        ArrayList<PoiData> poiDataList = new ArrayList<PoiData>();
        poiDataList.add(poiVo);

        Intent intent = new Intent(this, MapActivity.class);
        intent.putExtra("map_type", MapType.ONE_TOUR);
        intent.putParcelableArrayListExtra("tour_list", poiDataList);
        startActivity(intent);
    }

    @Override
    public void goMapSubWay(String linecode, String frcode) {

    }

    @Override
    public void goShopInfo() {

    }

    @Override
    public void goPrevPage() {

    }

    @Override
    public void goNextPage() {

    }

    @Override
    public void languageChanged() {
        super.languageChanged();

        // Reloads the same URL so the page is shown again after the language changes.
        loadData();
    }

    @Override
    public void addBookMark() {

    }

    @Override
    public void addBookMark(String poiSeq) {
        // Null or empty input does nothing. Otherwise the input is a comma-separated list: "12,34"
        // gives "12" and "34", and each is inserted only if it is not already a favorite. Tracking
        // and the toast happen once per call and receive the whole string.
        if(poiSeq != null && !poiSeq.isEmpty()){
            String [] seqlist = poiSeq.split(",");

            for(String seq : seqlist) {
                if (!DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(seq)) {
                    DataBaseForTripNBuy.getInstance(getApplicationContext()).insertFavoritesToDB(seq);
                }
            }

            LogTracking.sendMenuTrackingInfo(getApplicationContext(), "bookmark_schedule", poiSeq);
            Toast.makeText(getApplicationContext(), getString(R.string.bookmark_add_text), Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * WebBridgeNavigation
    * */
    @Override
    public void navigation() {

    }

    @Override
    public void navigation(String poi_seq) {
        // The POI is looked up before the Runnable is posted and is held in a final local so the
        // Runnable can use it.
        final PoiData poi = DataBaseForJitong.getInstance(getApplicationContext()).getPoiDataWithSeq(poi_seq);

        // The dialog is built in a Runnable posted to the WebView, so it runs on the UI thread
        // about 200 ms after this call.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                String language = Config.getLanguage(getApplicationContext(), "ch");
                // The address passed to the dialog is the POI's address for the configured
                // language, along with the POI's coordinates.
                DirectionsDialog directionsDialog = new DirectionsDialog(ScheduleDetailActivity.this,
                        android.R.style.Theme_Translucent_NoTitleBar,
                        poi.getAddress(language),
                        poi.getLatitude(),
                        poi.getLongitude());
                directionsDialog.show();
            }
        }, 200);
    }
}
