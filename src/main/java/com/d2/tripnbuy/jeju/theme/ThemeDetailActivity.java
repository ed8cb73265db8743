/*
 * Shows one theme course as swipeable web pages, one page per summary entry, after downloading the
 * course data from a URL. onCreate registers for review-change notices and loads the layout.
 * initialize then sets up the menu and pager and starts a ThemeProcess request; its callback
 * stores the returned ThemeData and builds the pager adapter. mThemeIndex tracks the current page
 * and is shared by the page listener, the map button and the web bridge callbacks (map, shop info,
 * page moves, bookmarks). refreshFavorites and reviewChanged push JavaScript into that page's
 * WebView. The last summary entry is handled as the course's main page.
 */
package com.d2.tripnbuy.jeju.theme;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.base.WebBridgeBookMark;
import com.d2.tripnbuy.jeju.base.WebBridgeListener;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.observer.review.component.ReviewChangedObserver;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.theme.component.ThemeGuideDialog;
import com.d2.tripnbuy.jeju.theme.component.ThemePagerAdapter;
import com.d2.tripnbuy.jeju.theme.component.ThemeProcess;
import com.d2.tripnbuy.jeju.theme.component.ThemeSummraryData;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.ArrayList;

/**
 * Each page's web content calls back into this activity through the WebBridgeListener and
 * WebBridgeBookMark methods. Review edits elsewhere arrive through reviewChanged.
 */
public class ThemeDetailActivity extends BaseActivity implements WebBridgeListener
                                                               ,WebBridgeBookMark
                                                               ,ReviewChangedObserver {

    private final static String  TAG     = ThemeDetailActivity.class.getSimpleName() ;

    private DrawerLayout    mMenuDrawer  = null ;
    private WebView         mMenuWebView = null ;
    private LinearLayout    mMenuLayout  = null ;

    /**
     * 테마 코스 데이터
     * */
    private ThemeData mThemeData = null ;
    private ViewPager mPager = null ;
    private ThemePagerAdapter mAdapter = null ;
    /**
     * Position of the current page in the summary list, changed by onPageSelected, goPrevPage and
     * goNextPage. The current page's view is found with findViewWithTag using this value, so it
     * must match the pager position.
     */
    private int  mThemeIndex = 0 ;
    private boolean isLanguageChanged = false ;

    /**
     * Stays empty until the last page is selected; it then holds the id cut from that page's URL,
     * which addBookMark logs with "bookmark_multi".
     */
    private String mThemeId = "" ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removed again in onDestroy, so the singleton does not keep calling a destroyed activity.
        ReviewChange.getInstance().registerObserver(this);

        setContentView(R.layout.theme_detail_activity_layout);
        // May be null; initialize then falls back to the "url" string extra.
        mThemeData = getIntent().getParcelableExtra("theme_data") ;
        Util.showProgressDialog(this);
        initialize();
        refreshSideMenu();

        // Both settings default to enabled and 0, so the guide shows on the first two visits.
        // First visit: count 0 is stored as 1, and the guide stays on. Second visit: count 1 is
        // stored as 2, and the guide is turned off but still shown this time.
        if(Config.isThemeGuideEnable(getApplicationContext(), true)){
            int count = Config.getThemeViewCount(getApplicationContext(), 0) ;
            Config.setThemeViewCount(getApplicationContext(), count+1);
            if(count >= 1){
                Config.setThemeGuideEnable(getApplicationContext(), false);
            }
            ThemeGuideDialog dialog = new ThemeGuideDialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-sends the bookmark on/off state, so a bookmark changed while another screen was in
        // front shows correctly on return.
        refreshFavorites();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        ReviewChange.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public String getAnalyticsScreenName(){
        return TrackerTag.ThemeDetail.getScreenName();
    }

    protected void initialize(){
        super.initialize() ;

        setTitleImage(R.drawable.title_theme_course);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
                    , WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        // The pager must exist before the request starts, because the completion callback calls
        // loadData, which sets the adapter on mPager.
        initMenu();
        initViewPager();

        // Even when a ThemeData parcel was passed in, it is downloaded again from its main URL. In
        // both branches the downloaded data replaces mThemeData before the pages are built.
        if(mThemeData != null){
            // 데이터 다운로드 시작.
            ThemeProcess process = new ThemeProcess(this, mThemeData.getMainUrl(), new ThemeProcess.ThemeProcessListener() {
                @Override
                public void completed(ThemeData data) {
                    mThemeData = data ;
                    loadData();
                }
            });

            process.request();
        } else {
            String url = getIntent().getStringExtra("url") ;
            ThemeProcess process = new ThemeProcess(this, url, new ThemeProcess.ThemeProcessListener() {
                @Override
                public void completed(ThemeData data) {
                    mThemeData = data ;
                    loadData();
                }
            });

            process.request();
        }
    }

    private void initMenu(){
        mMenuDrawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView) ;

        initMapButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ThemeDetailActivity.this , MapActivity.class) ;

                /*
                * 맵 화면에서는 현재 페이지의 장소만 선택 상태로 표시한다.
                * */
                for(int i = 0; i < mThemeData.getThemeSummraryData().size(); i++){

                    if(i == (mThemeData.getThemeSummraryData().size()-1)){
                        break;
                    }

                    ThemeSummraryData themeSummraryData = mThemeData.getThemeSummraryData().get(i);
                    if(themeSummraryData.getTour() != null){
                        PoiData searchItem = findData(themeSummraryData.getTour().getPoiId());
                        if(mThemeIndex == i && i != (mThemeData.getThemeSummraryData().size()-1)){
                            searchItem.setSelected(true);
                        } else{
                            searchItem.setSelected(false);
                        }
                    }
                }

                // On the last (main) page the loop selects nothing, so the first entry's POI is
                // marked as selected instead.
                if(mThemeIndex == (mThemeData.getThemeSummraryData().size()-1)){
                    ThemeSummraryData themeSummraryData = mThemeData.getThemeSummraryData().get(0);
                    if(themeSummraryData.getTour() != null){
                        PoiData searchItem = findData(themeSummraryData.getTour().getPoiId());
                        searchItem.setSelected(true);
                    }
                }
                sendEventTracker(TrackerTag.ThemeDetailMap);

                // The selection flags were set on the same PoiData objects that are placed in this
                // list, so the map receives them.
                intent.putParcelableArrayListExtra("theme_list", ThemeDetailActivity.this.mThemeData.getPoiList()) ;
                intent.putExtra("map_type", MapType.THEME);
                ThemeDetailActivity.this.startActivity(intent);
            }
        });
    }

    private void initViewPager(){
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int pageNum) {
                // Set before refreshFavorites runs below, because that method reads mThemeIndex to
                // find the page.
                mThemeIndex = pageNum ;
                D2Log.i(TAG, "onPageSelected : " + pageNum) ;

                try{
                    ThemeSummraryData data = mThemeData.getThemeSummraryData().get(pageNum);
                    // The id is the text between the last '/' and the last '?', or the end of the
                    // URL if there is no '?'. Example: "a/b/77?x=1" gives "77".
                    int startIndex = data.getUrl().lastIndexOf("/");
                    int lastIndex = data.getUrl().lastIndexOf("?");

                    if(lastIndex == -1){
                        lastIndex = data.getUrl().length();
                    }

                    String themeId = data.getUrl().substring(startIndex + 1, lastIndex);

                    refreshFavorites();

                    if(pageNum == (mThemeData.getThemeSummraryData().size()-1)){
                        ThemeDetailActivity.this.mThemeId = themeId;
                        LogTracking.sendMenuTrackingInfo(getApplicationContext(), "theme_main", themeId);
                    } else{
                        LogTracking.sendMenuTrackingInfo(getApplicationContext(), "theme_detail", themeId);
                    }
                } catch(Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                D2Log.i(TAG, "onPageScrollStateChanged : " + state) ;
            }
        });
    }

    /**
     * Linear search of the POI list by id. Returns the first match, or null when no POI has that
     * id.
     */
    private PoiData findData(int poiID){
         for(int i = 0 ; i < this.mThemeData.getPoiList().size() ; i++ ){
             PoiData data = this.mThemeData.getPoiList().get(i) ;
             if(poiID == data.getPoiId()){
                 return data ;
             }
         }

        return null ;
    }

    /**
     * Tells the current page's web content whether its tour is a favorite by calling
     * callFromApp_bookmark_onoff with "on" or "off". Entries without a tour check the id "0".
     * Nothing happens until the data and the page view exist, and errors are only printed.
     */
    private void refreshFavorites(){
        try{
            if(mThemeData != null && !mThemeData.getThemeSummraryData().isEmpty()){
                ThemeSummraryData data = mThemeData.getThemeSummraryData().get(mThemeIndex);
                RelativeLayout rootView = (RelativeLayout)mPager.findViewWithTag(mThemeIndex);

                if(rootView != null){
                    // Takes the first child of the page's root layout as the page WebView.
                    WebView view = (WebView)rootView.getChildAt(0);

                    String poiSeq = "0";
                    if(data.getTour() != null){
                        poiSeq = String.valueOf(data.getTour().getPoiId());
                    }

                    String value = (DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(poiSeq)) ?
                            "on" : "off" ;

                    if(view != null){
                        view.loadUrl("javascript:callFromApp_bookmark_onoff('" + value + "')");
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @brief 데이터 표시
     * */
    private void loadData(){

        // Builds a new adapter each time and replaces the pager's pages. It is also called from
        // languageChanged to rebuild the pages from the data already held.
        mAdapter = new ThemePagerAdapter(this, this.mThemeData.getThemeSummraryData(), this, this) ;
        mPager.setAdapter(mAdapter);
        // The theme id is stored on the tracker tag before the event is sent, so the event carries
        // this course's id.
        TrackerTag.ThemeDetail.setValue(mThemeData.getThemeId());
        sendEventTracker(TrackerTag.ThemeDetail);

        int themeSize = this.mThemeData.getThemeSummraryData().size() ;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go to the adapter's share web view client, first to authorizeCallBack and then
        // to its onActivityResult, and only once an adapter exists.
        if (mAdapter != null && mAdapter.getShareWebViewClient() != null) {
            mAdapter.getShareWebViewClient().authorizeCallBack(requestCode, resultCode, data);
            mAdapter.getShareWebViewClient().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open side menu and only leaves the screen when the menu is already
        // closed.
        if(mMenuDrawer.isDrawerOpen(mMenuLayout)){
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else{
            super.onBackPressed();
        }
    }

    @Override
    public void languageChanged() {
        super.languageChanged();
        // Rebuilds the pages without a new download. The pager gets a fresh adapter.
        loadData();
        isLanguageChanged = true ;
    }

    /*
    * 지도 이동 함수.
    * */
    @Override
    public void goMap() {
        // Opens the map in ONE_TOUR mode with a one-item list holding the current page's tour.
        // Nothing happens if the page has no tour.
        ThemeSummraryData themeSummraryData = this.mThemeData.getThemeSummraryData().get(mThemeIndex);

        PoiData tour = themeSummraryData.getTour();
        if(tour != null){
            ArrayList<PoiData> tourList = new ArrayList<PoiData>();
            tourList.add(tour);

            Intent intent = new Intent(this, MapActivity.class) ;
            intent.putExtra("map_type", MapType.ONE_TOUR);
            intent.putParcelableArrayListExtra("tour_list", tourList);

            ThemeDetailActivity.this.startActivity(intent);
        }
    }

    @Override
    public void goMap_poi(String poi_seq) {

    }

    @Override
    public void goMapSubWay(String linecode, String frcode) {

    }

    /*
    * 샵인포 화면 이동 함수.
    * */
    @Override
    public void goShopInfo() {

        // Opens the POI detail as a popup, passing the id as a string and the coupon flag. Pages
        // without a tour are ignored.
        ThemeSummraryData themeSummraryData = this.mThemeData.getThemeSummraryData().get(mThemeIndex);

        PoiData tour = themeSummraryData.getTour();
        if(tour != null){
            Intent intent = new Intent(this, PoiDetailActivity.class) ;
            intent.putExtra("poi_id", String.valueOf(tour.getPoiId()));
            intent.putExtra("coupon", tour.isCoupon());
            intent.putExtra("popup", true);
            startActivity(intent);
        }
    }

    /*
    * 이전 페이지 이동 함수.
    * */
    @Override
    public void goPrevPage() {
        // Clamped at 0. Example: on page 0 the index stays 0 and the pager is asked for page 0
        // again.
        mThemeIndex -= 1 ;
        if(mThemeIndex < 0){
            mThemeIndex = 0 ;
        }

        // The move runs 200 ms later and reads mThemeIndex at that time, so another change made
        // before then decides the target page.
        mPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPager.setCurrentItem(mThemeIndex);
            }
        }, 200);
    }

    /*
    * 다음 페이지 이동 함수.
    * */
    @Override
    public void goNextPage() {
        // Clamped at the last index. Example with 5 entries: index 4 plus 1 is 5, which is cut
        // back to 4.
        mThemeIndex += 1 ;
        if(mThemeIndex > (mThemeData.getThemeSummraryData().size()-1)){
            mThemeIndex = mThemeData.getThemeSummraryData().size()-1 ;
        }

        mPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPager.setCurrentItem(mThemeIndex);
            }
        }, 200);
    }

    @Override
    public void addBookMark() {
        // On the last page every POI of the course not yet in favorites is added, with one toast.
        // This branch only adds and never removes.
        if(mThemeIndex == (mThemeData.getThemeSummraryData().size()-1)){
            if(mThemeData.getPoiList() != null){
                for(PoiData data : mThemeData.getPoiList()){
                    if(!DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(String.valueOf(data.getPoiId()))){
                        DataBaseForTripNBuy.getInstance(getApplicationContext()).insertFavoritesToDB(String.valueOf(data.getPoiId()));
                    }
                }

                LogTracking.sendMenuTrackingInfo(getApplicationContext(), "bookmark_multi", mThemeId);
                Toast.makeText(getApplicationContext(), getString(R.string.bookmark_add_text), Toast.LENGTH_SHORT).show();
            }
        } else{
            // On other pages the current tour's favorite state is toggled. Pages without a tour
            // return early, so observers are not notified.
            ThemeSummraryData themeSummraryData = this.mThemeData.getThemeSummraryData().get(mThemeIndex);

            PoiData tour = themeSummraryData.getTour();
            if(tour == null){
                return ;
            }

            if(!DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(String.valueOf(tour.getPoiId()))){
                DataBaseForTripNBuy.getInstance(getApplicationContext()).insertFavoritesToDB(String.valueOf(tour.getPoiId()));
                LogTracking.sendMenuTrackingInfo(getApplicationContext(), "bookmark", String.valueOf(tour.getPoiId()));
                Toast.makeText(getApplicationContext(), getString(R.string.bookmark_add_text), Toast.LENGTH_SHORT).show();
            } else{
                DataBaseForTripNBuy.getInstance(getApplicationContext()).deleteFavoritesData(String.valueOf(tour.getPoiId()));
                Toast.makeText(getApplicationContext(), getString(R.string.bookmark_delete_text), Toast.LENGTH_SHORT).show();
            }
        }

        // Lets other screens that watch bookmarks refresh. It is reached after both the multi-add
        // and the toggle.
        BookmarkChange.getInstance().notifyObservers();
    }

    @Override
    public void addBookMark(String poi_seq) {

    }

    /**
     * Same page lookup as refreshFavorites, but it asks the current page to reload its reviews
     * with callFromApp_Refresh_Review. Errors are only printed.
     */
    @Override
    public void reviewChanged() {
        try{
            if(mThemeData != null && !mThemeData.getThemeSummraryData().isEmpty()){
                ThemeSummraryData data = mThemeData.getThemeSummraryData().get(mThemeIndex);
                RelativeLayout rootView = (RelativeLayout)mPager.findViewWithTag(mThemeIndex);

                if(rootView != null){
                    WebView view = (WebView)rootView.getChildAt(0);

                    if(view != null){
                        view.loadUrl("javascript:callFromApp_Refresh_Review()");
                    }
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }
}
