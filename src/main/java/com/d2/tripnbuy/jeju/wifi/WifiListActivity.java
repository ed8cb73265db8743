/*
 * Shows free Wi-Fi spots in a paged list with pull-to-refresh, a side menu drawer, a map button
 * and a back-to-top button. One WifiLoadMoreRefreshInfo holds the page number and total list, and
 * it is shared by a RefreshDataWifi loader and a LoadMoreDataWifi loader. A refresh resets the
 * page to 0. When that refresh completes, the page advances to 1, the shown rows are cleared and
 * the first load-more runs. Each later scroll-triggered load-more advances the page and appends
 * its results to mNearWifiList, which is the list the adapter displays. initListView must run
 * before initSwipeRefreshView, which uses the adapter and loaders it creates.
 */
package com.d2.tripnbuy.jeju.wifi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.data.LoadMoreData;
import com.d2.tripnbuy.jeju.data.RefreshData;
import com.d2.tripnbuy.jeju.data.loader.LoadMoreDataWifi;
import com.d2.tripnbuy.jeju.data.loader.RefreshDataWifi;
import com.d2.tripnbuy.jeju.data.loader.WifiLoadMoreRefreshInfo;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreListView;
import com.d2.tripnbuy.jeju.widget.component.QuickReturn;
import com.d2.tripnbuy.jeju.widget.refresh.CustomSwipeRefreshLayout;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;
import com.d2.tripnbuy.jeju.wifi.component.WifiListAdapter;

import java.util.ArrayList;

/**
 * free wifi list View
 */
public class WifiListActivity extends BaseActivity {

    private String TAG = WifiListActivity.class.getSimpleName();

    private ImageView mTitleImageView = null;                                   // image in title: free wifi image
    private ImageButton mMapButton = null;                                      // map button
    private ImageButton mMenuButton = null;                                     // menu button
    private DrawerLayout mMenuDrawer = null;                                    // menu drawer component
    private WebView mMenuWebView = null;                                        // web view for opening a menu
    private LinearLayout mMenuLayout = null;                                    // layout of the menu drawer
    private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;                // pull refresh
    private LoadMoreListView mListView = null;                                  // listview
    private WifiListAdapter mAdapter = null;                                    // adapter
    private ArrayList<WifiData> mTotalWifiList = null;                          // total location data
    /**
     * Backing list handed to the adapter; rows are added here and notifyDataSetChanged then
     * redraws them.
     */
    private ArrayList<WifiData> mNearWifiList = null;                           // near location data
    private int mPageCount = 0;                                                 // loading page count
    private boolean isRefreshing = false;                                       // set while refreshing
    private boolean isLoadMore = false;                                         // set when loading more
    private RefreshData mRefreshData = null;                                    // refresh data
    private LoadMoreData mLoadMoreData = null;                                  // loadMore data
    /**
     * Shared by both loaders and holds the current page and accumulated total list, so a page
     * change made by one handler is seen by whichever loader runs next.
     */
    private WifiLoadMoreRefreshInfo mWifiLoadMoreRefreshInfo = null;            // used in information loading more


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_wifi_list_activity_layout);
        // Views are cached before initialize wires listeners. initialize must come before the
        // refresh below, because it creates mWifiLoadMoreRefreshInfo and mRefreshData.
        findViewById();
        initialize();

        refreshSideMenu();

        // First load starts from page 0 with an empty total list. The refresh's completion handler
        // then fetches page 1.
        mWifiLoadMoreRefreshInfo.setPage(0);
        mWifiLoadMoreRefreshInfo.getTotalList().clear();
        mRefreshData.refreshData();     // refresh
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.WifiList.getScreenName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GPS is restarted on every resume, but onDestroy stops it only in one case.
        GpsInfo.getInstance(getApplicationContext()).startGps();
    }

    /**
     * call methods to configure the information
     */
    @Override
    protected void initialize() {
        super.initialize();
        setTitleImage(R.drawable.title_free_wifi);
        initMenu();
        initListView();

        // Needs the adapter and both loaders created by initListView, so it must stay after it.
        initSwipeRefreshView();

        initTopButtonView();
    }

    /**
     * initialize the button of menu
     *
     */
    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

        // menu button
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);

        // image button
        initMapButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens in Wi-Fi mode with the list kept in the shared loader info, rather
                // than the adapter's mNearWifiList. The ArrayList cast sends that list through the
                // Serializable overload of putExtra.
                Intent i = new Intent(WifiListActivity.this, MapActivity.class);
                i.putExtra("map_type", MapType.WIFI);
                i.putExtra("wifi_list", (ArrayList) mWifiLoadMoreRefreshInfo.getTotalList());
                startActivity(i);
            }
        });
    }

    /**
     * initialize listview
     */
    private void initListView() {
        mListView = (LoadMoreListView) findViewById(R.id.listview);
        mTotalWifiList = new ArrayList<WifiData>();
        mNearWifiList = new ArrayList<WifiData>();
        mAdapter = new WifiListAdapter(getApplicationContext(), R.layout.free_wifi_list_item_layout, mNearWifiList);
        mListView.setAdapter(mAdapter);
        mListView.setLoadMoreEnable(true);

        mWifiLoadMoreRefreshInfo = new WifiLoadMoreRefreshInfo();
        mRefreshData = new RefreshDataWifi(getApplicationContext(), mWifiLoadMoreRefreshInfo);
        mLoadMoreData = new LoadMoreDataWifi(getApplicationContext(), mWifiLoadMoreRefreshInfo);

        // 리스트뷰 클릭 이벤트
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                try {
                    // Positions include header views, so those are subtracted. With one header,
                    // position 3 maps to index 2, and a tap on the header itself falls back to
                    // index 0.
                    int index = position - mListView.getHeaderViewsCount();
                    if (index < 0) {
                        index = 0;
                    }
                    WifiData wifi = mNearWifiList.get(index);

                    Intent i = new Intent(WifiListActivity.this, WifiDetailActivity.class);
                    // If a detail screen is already on the back stack, the screens above it are
                    // cleared and that instance receives this intent instead of a new one being
                    // created.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    i.putExtra("wifi_item", wifi);
                    startActivity(i);

                    // Tracking
                    LogTracking.sendMenuTrackingInfo(getApplicationContext(), "wifilist", wifi.getId());
                } catch (Exception e) {
                    // Any failure, such as reading index 0 of an empty mNearWifiList, is printed
                    // and the tap does nothing.
                    e.printStackTrace();
                }
            }
        });


        // 데이터 더보기를 설정하는 이벤트 등록
        mListView.setOnLoadMoreListener(new com.d2.tripnbuy.jeju.widget.LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Locks the adapter, as the refresh handler does, so a page increment here and a
                // page reset there cannot interleave.
                synchronized (mAdapter) {
                    isLoadMore = true;

                    // Moves to the next page before loading; page 1, reached after the first
                    // refresh, becomes 2.
                    mWifiLoadMoreRefreshInfo.setPage(mWifiLoadMoreRefreshInfo.getPage() + 1);

                    // 로딩
                    mLoadMoreData.loadMoreData();
                }
            }
        });

        // 데이터를 추가했을때 호출되는 이벤트 등록
        mLoadMoreData.setListener(new LoadMoreData.LoadMoreListener() {
            @Override
            public void loadMoreCompleted(Object object) {
                // 데이터 더보기를 완료
                if (object != null) {
                    // Results are appended and earlier pages are kept. A null result adds nothing
                    // but still ends the loading state below.
                    ArrayList<WifiData> array = (ArrayList<WifiData>) object;
                    for (WifiData wifi : array) {
                        mNearWifiList.add(wifi);
                    }
                }

                // 뷰를 갱신
                mListView.loadMoreCompleted();
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 스와이프 형 새로고침 기능을 사용하기 위해 설정
     */
    private void initSwipeRefreshView() {
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                synchronized(mAdapter) {
                    // Same reset as in onCreate: page 0 and an empty total list before fetching
                    // again.
                    mWifiLoadMoreRefreshInfo.setPage(0);
                    mWifiLoadMoreRefreshInfo.getTotalList().clear();
                    mPageCount = 0;
                    isRefreshing = true;

                    mRefreshData.refreshData();
                }
            }
        });

        // 데이터를 새로고침했을 때 동작하는 이벤트 등록
        mRefreshData.setListener(new RefreshData.RefreshListener() {
            @Override
            public void refreshCompleted() {
                // Moves from page 0 to 1, clears the old rows and fetches page 1 through the
                // load-more loader, whose listener appends it. The refresh spinner is stopped
                // without waiting for that load to finish.
                mWifiLoadMoreRefreshInfo.setPage(mWifiLoadMoreRefreshInfo.getPage() + 1);
                mNearWifiList.clear();
                mAdapter.notifyDataSetChanged();
                mLoadMoreData.loadMoreData();

                // 새로고침을 완료함
                mSwipeRefreshLayout.onRefreshingComplete();
            }
        });
    }

    /**
     * initialize the button of activity
     */
    private void findViewById() {
        // Same name as Activity.findViewById but takes no arguments; it only caches the title,
        // button and drawer views into fields.
        mTitleImageView = (ImageView) findViewById(R.id.title_img);
        mMapButton = (ImageButton) findViewById(R.id.map_button);
        mMenuButton = (ImageButton) findViewById(R.id.menu_button);
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
    }

    /**
     * initialize the button of activtiy for returning the top of listview
     */
    private void initTopButtonView() {
        final ImageButton mTopButton = (ImageButton) findViewById(R.id.top_button);
        mTopButton.setVisibility(View.VISIBLE);
        mTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 리스트뷰를 맨 위로 돌려보냄
                if (Build.VERSION.SDK_INT > 10) {
                    mListView.smoothScrollToPositionFromTop(0,0);
                }
                else {
                    mListView.smoothScrollToPosition(0);
                }
            }
        });

        // 위로 버튼 설정
        new QuickReturn(mListView, mTopButton);
    }

    @Override
    public void onBackPressed() {
        // 메뉴가 열려있으면 메뉴를 닫음
        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // GPS is stopped only when Util.isNetworkState returns false; otherwise it keeps running
        // after this screen is destroyed.
        if(!Util.isNetworkState(getApplicationContext())){
            GpsInfo.getInstance(getApplicationContext()).stopGps();
        }
        super.onDestroy();
    }

    @Override
    public void languageChanged() {
        super.languageChanged();

        // 변경된 언어에 따라서 다시 데이터를 받아옴
        mPageCount = 0;
        isRefreshing = true;
        // Old-language rows are dropped and redrawn at once. The loader state is then reset and a
        // refresh refetches from page 0, and its completion loads page 1.
        mNearWifiList.clear();
        mAdapter.notifyDataSetChanged();

        mWifiLoadMoreRefreshInfo.setPage(0);
        mWifiLoadMoreRefreshInfo.getTotalList().clear();

        isRefreshing = true;
        mRefreshData.refreshData();
    }
}
