/*
 * Shows a paged list of places near the user, fetched from the server and filtered by category
 * (theme) and region, with each item's distance from the current GPS position and a coupon flag.
 * initialize wires up the views, preselects a category from the optional "group" extra and
 * requests page 1. Category clicks, the region dialog callback, pull-to-refresh and load-more all
 * go through requestPoiList. Its callback appends to or replaces mNearTourList, which is the same
 * list the adapter renders. The flags isRefreshing and isLoadMore tell the callback whether to
 * clear the list and which indicator to close, and mPage holds the page that was last requested or
 * returned.
 */
package com.d2.tripnbuy.jeju.poi;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.RegionData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.poi.component.PoiListAdapter;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.search.SearchActivity;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CategoryMenuView;
import com.d2.tripnbuy.jeju.widget.LoadMoreListView;
import com.d2.tripnbuy.jeju.widget.RegionDialog;
import com.d2.tripnbuy.jeju.widget.component.QuickReturn;
import com.d2.tripnbuy.jeju.widget.component.RegionDialogListener;
import com.d2.tripnbuy.jeju.widget.refresh.CustomSwipeRefreshLayout;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.net.HttpURLConnection;
import java.util.ArrayList;

/**
 * 내 주변 리스트
 *
 * 1) 현재 위치에서 가까운 POI 리스트
 * 2) POI 목록에서 클릭하면 POI 상세정보 페이지
 * 3) 상단 카테고리 메뉴로 전체, 관광지, 식당 메뉴 제공
 * 4) 이하 목록 클릭 시 POI 상세 페이지로 이동.
 *
 */
public class PoiListActivity extends BaseActivity implements RegionDialogListener {
    private static String TAG = PoiListActivity.class.getSimpleName();

    /** 메뉴 버튼 클릭 시 사용 Dropdown Menu */
    private DrawerLayout mMenuDrawer = null;

    /** 트립앤클 메뉴 아이템 */
    private WebView mMenuWebView = null;

    /** 메뉴 아이템 보여주기용 리니어 레이아웃 */
    private LinearLayout mMenuLayout = null;

    /** POI 항목 리스트 */
    private LoadMoreListView mListView = null;

    /** POI 항목 리스트 아답터 */
    private PoiListAdapter mAdapter = null;

    /** 테마별 POI 항목 리스트 */
    private ArrayList<PoiData> mNearTourList = null;

    /** 리스트 새로고침 상태 체크 */
    private boolean isRefreshing = false;

    /** 더보기 호출 상태 */
    private boolean isLoadMore = false;
    /** 당겨서 새로고침 */
    private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;

    /** 카테고리 메뉴 */
    private CategoryMenuView mCategoryMenuView = null;

    /** 리스트 타입 */
    private ListType mListType = ListType.ALL;

    /** 지도 버튼 클릭 상태 */
    private boolean isMapClick = false;

    /** 쿠폰 리스트 정보 */
    private ArrayList<ShopData> mShopList = null;

    /** 페이지 정보 */
    private int mPage = 1;

    /** 권역 정보 */
    private RegionData mRegion = null;

    private TextView mSearchView = null;

    /**
     * Shown in place of the list whenever mNearTourList is still empty after a successful
     * response.
     */
    private LinearLayout mEmptyView = null;
    private TextView mEmptyText = null;

    /**
     * When set, languageChanged asks it to reload its region list so region names follow the new
     * language.
     */
    private RegionDialog mRegionDialog = null;

    /**
     * Category type taken from the "group" extra; it is upper-cased and passed to
     * ListType.valueOf, so it must match a constant name or valueOf throws
     * IllegalArgumentException.
     */
    private String mGroup = null;

    /**
     * Bookmark group received from the launching intent; it is passed on unchanged to
     * PoiDetailActivity on every item click.
     */
    private BookmarkGroupData mBookmarkGroupData = null;

    private ImageButton mSearchButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initialize runs, because every init method looks up its
        // views with findViewById.
        setContentView(R.layout.poi_list_activity_layout);

        initialize();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.PoiList.getScreenName();
    }

    /**
     * 각 View 초기화 하는 함수
     */
    @Override
    protected void initialize() {
        super.initialize();

        // The order of these calls matters: initCategory and initListView create
        // mCategoryMenuView, mAdapter and mNearTourList, which the intent handling below and the
        // later listeners use.
        setTitleImage(R.drawable.title_nearme);

        // 메뉴 초기화 (메뉴 클릭 시 슬라이딩 메뉴)
        initMenu();

        initSearchButton();

        // 카테고리 초기화
        initCategory();

        // 리스트뷰 초기화
        initListView();

        // Empty Layout 초기화
        initEmptyLayout();

        // 새로 고침 초기화
        initSwipeRefreshView();

        // 사이드 메뉴 초기화
        refreshSideMenu();

        // 맵 클릭 시 리스너 초기화
        initMapButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                isMapClick = true;

                if (isMapClick) {
                    sendEventTracker(TrackerTag.PoiListMap);

                    isMapClick = false;

                    // An empty region string means no region has been picked; the category click
                    // list is passed along so the map can open with the same categories.
                    String region = (mRegion == null ? "" : String.valueOf(mRegion.getValue()));
                    Intent intent = new Intent(PoiListActivity.this, MapActivity.class);
                    intent.putExtra("map_type", MapType.TOUR);
                    intent.putExtra("region", region);
                    intent.putStringArrayListExtra("group_click_list", mCategoryMenuView.getGroupMenuClickList());

                    startActivity(intent);
                }
            }
        });

        // 쿠폰 정보 가져오기
        TripNBuy tripnbuy = (TripNBuy) getApplication();
        // Each response's items are checked against this shop list to set their coupon flag.
        mShopList = tripnbuy.getShopList();

        Intent intent = getIntent();

        if (intent != null) {
            mGroup = intent.getStringExtra("group");
            mBookmarkGroupData = intent.getParcelableExtra("bookmark_group");

            if (mGroup != null) {
                // Example: a "group" of "food" becomes ListType.FOOD, and that list type is then
                // used by the first request below.
                mListType = ListType.valueOf(mGroup.toUpperCase());

                ArrayList<String> list = new ArrayList<String>();
                list.add(mGroup);
                // Highlights the matching category tab so the menu agrees with mListType.
                mCategoryMenuView.setSelected(mGroup);
            }

        }

        // POI 목록 가져오기
        Util.showProgressDialog(this);
        // On this first load isRefreshing and isLoadMore are both false, so the response is
        // appended to the empty list and no indicator is closed.
        requestPoiList(mPage);
    }


    /**
     * 메뉴 초기화 (메뉴 클릭 시 슬라이딩 메뉴)
     */
    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        mMenuWebView = (WebView) findViewById(R.id.menu_webview);

        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
    }

    /**
     * 검색 버튼 초기화 함수
     */
    private void initSearchButton() {
        mSearchButton = (ImageButton) findViewById(R.id.search_button);

        String language = Config.getLanguage(getApplicationContext(), "ch");
        if (!"ko".equalsIgnoreCase(language)) {
            mSearchButton.setVisibility(View.VISIBLE);
        } else  {
            mSearchButton.setVisibility(View.VISIBLE);
        }

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEventTracker(TrackerTag.MainIntegratedSearch);
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.putExtra("entry_type", SearchResponse.SearchType.POI);
                // CLEAR_TOP together with SINGLE_TOP reuses a SearchActivity already on the back
                // stack instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * 카테고리 목록 초기화 함수
     */
    private void initCategory() {
        mCategoryMenuView = (CategoryMenuView) findViewById(R.id.category_menu);

        String[] menu = getResources().getStringArray(R.array.category_list);

        mCategoryMenuView.setMenus(menu);
        mCategoryMenuView.makeMenu();
        mCategoryMenuView.setSelected(0);

        // 클릭시 핸들러 등록!
        mCategoryMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();

                // Each menu tag has to equal a ListType constant name, ignoring case, or valueOf
                // throws.
                mListType = ListType.valueOf(tag.toUpperCase());


                // This chain only sends analytics; a tag that matches none of these still filters
                // the list, but no event is sent.
                if (tag.equals(ListType.ALL.getType())) {
                    sendEventTracker(TrackerTag.MapCategoryAll);
                } else if (tag.equals(ListType.SIGHTSEEING.getType())) {
                    sendEventTracker(TrackerTag.MapCategoryTour);
                } else if (tag.equals(ListType.FOOD.getType())) {
                    sendEventTracker(TrackerTag.MapCategoryFood);
                } else if (tag.equals(ListType.CAFE.getType())) {
                    sendEventTracker(TrackerTag.MapCategoryCafe);
                } else if (tag.equals(ListType.HOTEL.getType())) {
                    sendEventTracker(TrackerTag.MapCategoryHotel);
                } else if (tag.equals(ListType.SHOPPING.getType())) {
                    sendEventTracker(TrackerTag.MapCategoryShopping);
                }

                // 새로 고침
                mPage = 1;
                // isRefreshing makes the callback clear the list again and close the swipe
                // indicator; clearing right away removes the old category's rows while the request
                // is pending.
                isRefreshing = true;

                // 아답터 데이터 지우기
                mNearTourList.clear();
                mAdapter.notifyDataSetChanged();

                requestPoiList(mPage);
            }
        });
    }



    /**
     * 임의의 리스트를 보여주기 위한 초기화 함수
     */
    private void initListView() {
        mListView = (LoadMoreListView) findViewById(R.id.listview);

        mNearTourList = new ArrayList<PoiData>();

        mAdapter = new PoiListAdapter(this, R.layout.poi_list_item_layout, mNearTourList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views shift adapter positions, so the header count is subtracted to get
                // the list index. For example, with one header, position 3 maps to index 2. A tap
                // on a header is clamped to 0 and opens the first item.
                int pos = position -  mListView.getHeaderViewsCount();
                if (pos < 0) {
                    pos = 0;
                }

                PoiData data = mNearTourList.get(pos);

                // The tap is logged under the "shop" menu with the POI id.
                LogTracking.sendMenuTrackingInfo(getApplicationContext(), "shop", String.valueOf(data.getPoiId()));

                Intent intent = new Intent(PoiListActivity.this, PoiDetailActivity.class);
                intent.putExtra("poi_data", data);
                intent.putExtra("popup", false);
                intent.putExtra("bookmark_group",mBookmarkGroupData );
                startActivity(intent);
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    // Glide image loads are paused while the list scrolls and resumed when it goes
                    // idle, to keep scrolling smooth.
                    Glide.with(PoiListActivity.this).pauseRequests();
                } else {
                    Glide.with(PoiListActivity.this).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                synchronized (mAdapter) {
                    // The page is incremented before the request. If the request fails, the
                    // callback steps mPage back, so a failed page-2 load returns mPage to 1 and
                    // the next load-more asks for page 2 again.
                    mPage += 1;
                    requestPoiList(mPage);
                    // The callback reads this flag to close the load-more footer and to decide
                    // whether to undo the page increment.
                    isLoadMore = true;
                }
            }
        });

        mListView.setLoadMoreEnable(true);
    }

    private void initEmptyLayout() {
        mEmptyView = (LinearLayout) findViewById(R.id.empty_layout);
        mEmptyText = (TextView) findViewById(R.id.empty_text);
    }


    /**
     * 새로 고침 설정하는 메소드
     */
    private void initSwipeRefreshView() {
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                synchronized (mAdapter) {
                    // Refresh restarts at page 1; with isRefreshing set, the callback clears the
                    // list before appending, so rows are replaced rather than duplicated.
                    mPage = 1;
                    requestPoiList(mPage);

                    isRefreshing = true;
                }
            }
        });
    }

    /**
     * POI 리스트 요청 함수
     * @param page 페이지 정보
     */
    private void requestPoiList(int page) {
        // An empty theme (for ALL) or an empty region sends no filter for that field.
        String theme =mListType == ListType.ALL ? "" : mListType.getType();
        String region = (mRegion == null ? "" : String.valueOf(mRegion.getValue()));

        Util.showProgressDialog(PoiListActivity.this);
        HttpManager.getInstance().poiList(getApplicationContext(), theme, region, page, new JsonResponse() {

            @Override
            public void onCompleted(RequestToJson requestToJson) {
                // A non-200 status or null result skips the list updates but still closes the
                // refresh and load-more indicators, stepping the page back for a failed load-more;
                // the progress dialog is always dismissed.
                if (requestToJson != null && requestToJson.getStatusCode() == HttpURLConnection.HTTP_OK) {
                    PoiListResponse response = (PoiListResponse) requestToJson.getDeserializeObject();
                    if (response != null) {
                        ArrayList<PoiData> list = response.getResponse();
                        // Only a non-empty page updates mPage and the list. An empty page, even on
                        // refresh, leaves both unchanged, and only the empty view and the
                        // indicators are updated.
                        if (!list.isEmpty()) {
                            // The page number is taken from the server's response rather than from
                            // the value that was requested.
                            mPage = response.getPage();

                            if (isRefreshing) {
                                // Clearing happens here, after the data has arrived, so a
                                // pull-to-refresh keeps the old rows visible until they are
                                // replaced.
                                mNearTourList.clear();
                            }

                            for (PoiData poi : list) {
                                try {
                                    // Coordinates arrive as strings; if parsing or the distance
                                    // calculation fails, the exception is swallowed and the item
                                    // keeps whatever distance it already had.
                                    double distance = distanceTo(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
                                    poi.setDistance(distance);
                                } catch (Exception e) {

                                }

                                // 쿠폰 정보 추가
                                boolean hasCoupon = Util.isCoupon(String.valueOf(poi.getPoiId()), mShopList);
                                poi.setCoupon(hasCoupon);

                                mNearTourList.add(poi);
                            }

                            // 목록 갱신
                            mAdapter.notifyDataSetChanged();
                        }

                        // This check runs on the whole accumulated list, not the new page, so an
                        // empty load-more page keeps the existing rows showing.
                        if (mNearTourList.isEmpty()) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                        }

                        // 새로 고침 일 때만 닫아주기
                        if (isRefreshing) {
                            // Closes the swipe indicator only for requests started as a refresh or
                            // category change; load-more and region requests leave it alone.
                            mSwipeRefreshLayout.onRefreshingComplete();
                            isRefreshing = false;
                        }

                        // 더보기 일 때만 닫아주기
                        if (isLoadMore) {
                            isLoadMore = false;
                            mListView.loadMoreCompleted();
                        }
                    }
                } else {
                    if (isRefreshing) {
                        mSwipeRefreshLayout.onRefreshingComplete();
                        isRefreshing = false;
                    }

                    if (isLoadMore) {
                        isLoadMore = false;
                        mPage -= 1;
                        mListView.loadMoreCompleted();
                    }
                }

                Util.dismissProgressDialog();
            }
        });
    }

    /**
     * 좌표를 이용하여 거리를 구하는 메소드
     * @param latitude 위도
     * @param longitude 경도
     * @return 거리 (m)
     */
    private double distanceTo(double latitude, double longitude) {

        // 현재 위도와 경도를 구한다.
        Location point1 = new Location("point A");
        // Point A is the position last held by GpsInfo; the provider strings are only labels and
        // do not affect the result.
        point1.setLatitude(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        point1.setLongitude(GpsInfo.getInstance(getApplicationContext()).getLongitude());

        // 상점의 위도와 경도를 구한다.
        Location point2 = new Location("point B");
        point2.setLatitude(latitude);
        point2.setLongitude(longitude);

        // Location.distanceTo returns the distance in metres as a float, which is widened to
        // double here.
        double distance = point1.distanceTo(point2);
        return distance;
    }

    /**
     * Top 버튼 뷰 초기화
     */
    private void initTopButtonView() {
        ImageButton topButton = (ImageButton) findViewById(R.id.top_button);
        topButton.setVisibility(View.VISIBLE);

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // smoothScrollToPositionFromTop exists only from API 11, so older devices fall
                // back to smoothScrollToPosition.
                if (android.os.Build.VERSION.SDK_INT > 10) {
                    mListView.smoothScrollToPositionFromTop(0, 0);
                } else {
                    mListView.smoothScrollToPosition(0);
                }
            }
        });

        // QuickReturn takes the list and the top button.
        new QuickReturn(mListView, topButton);
    }

    /**
     * 백버튼 클릭시 처리
     */
    @Override
    public void onBackPressed() {
        // Back closes the open side menu first and leaves the activity only when the menu is
        // already closed.
        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void languageChanged() {
        super.languageChanged();

        // After a language change, the category labels are reloaded from resources and the current
        // index is reselected to redraw its highlight.
        String[] menu = getResources().getStringArray(R.array.category_list);

        mCategoryMenuView.setMenus(menu);
        mCategoryMenuView.invalidate();
        mCategoryMenuView.setSelected(mCategoryMenuView.getCurrentIndex());

        // Rebinding the rows lets the adapter pick up strings in the new language.
        mAdapter.notifyDataSetChanged();
        if (mRegionDialog != null) {
            mRegionDialog.requestRegionList();
        }
    }

    @Override
    public void regionClick(RegionData data) {
        // A region pick restarts at page 1 with an empty list. isRefreshing is not set, so the
        // response is appended to the empty list and the swipe indicator is left alone.
        mPage = 1;

        // 아답터 데이터 지우기
        mNearTourList.clear();
        mAdapter.notifyDataSetChanged();

        // The region must be stored before the request, because requestPoiList reads mRegion to
        // build the region filter.
        mRegion = data;

        Util.showProgressDialog(this);
        requestPoiList(mPage);
    }
}
