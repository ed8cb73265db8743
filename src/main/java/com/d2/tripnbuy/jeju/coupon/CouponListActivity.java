/*
 * Shows a list of shops that offer coupons, filtered by a category tab and a chosen region, with
 * pull-to-refresh, a side menu drawer, map and search buttons, and a back-to-top button. The
 * no-argument loadData() fetches the full shop list over HTTP and stores it in the shared
 * CouponLoadMoreRefreshInfo object. setGroupingCurrentArray then writes the current group and
 * region into that same object and asks RefreshDataCoupon to refresh. The refresh listener copies
 * the resulting coupon list into mShopList, which backs the adapter, and ends both the refresh
 * spinner and the progress dialog. Category taps, pull-to-refresh and region picks all re-enter
 * through setGroupingCurrentArray.
 */
package com.d2.tripnbuy.jeju.coupon;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.coupon.component.CouponListAdapter;
import com.d2.tripnbuy.jeju.coupon.component.SearchCouponDialog;
import com.d2.tripnbuy.jeju.data.RefreshData;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.data.loader.CouponLoadMoreRefreshInfo;
import com.d2.tripnbuy.jeju.data.loader.RefreshDataCoupon;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.ShopResponse;
import com.d2.tripnbuy.jeju.networking.response.data.RegionData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.search.SearchActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CategoryMenuView;
import com.d2.tripnbuy.jeju.widget.RegionDialog;
import com.d2.tripnbuy.jeju.widget.component.QuickReturn;
import com.d2.tripnbuy.jeju.widget.component.RegionDialogListener;
import com.d2.tripnbuy.jeju.widget.refresh.CustomSwipeRefreshLayout;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;

import java.util.ArrayList;

/**
 * Acts as a RegionDialogListener, so picking a region in the dialog calls regionClick and reloads
 * the current category for that region.
 */
public class CouponListActivity extends BaseActivity implements RegionDialogListener {
	private static String TAG = CouponListActivity.class.getSimpleName();
	private DrawerLayout mMenuDrawer = null;
	private WebView mMenuWebView = null;
	private LinearLayout mMenuLayout = null;
	private TextView mSearchView = null;
	private LinearLayout mEmptyView = null;
	private TextView mEmptyText = null;
	private CategoryMenuView mCategoryMenuView = null;
	private ListView mListView = null;
	private CouponListAdapter mAdapter = null;
	/**
	 * The adapter is built on this exact list, so it is cleared and refilled in place and never
	 * replaced; a new list would not be seen by the adapter.
	 */
	private ArrayList<ShopData> mShopList = null;

	/**
	 * Null means no region is chosen; the reload path then sends region 0, and the map button
	 * sends an empty string.
	 */
	private RegionData mRegion = null;
	
	private RegionDialog mRegionDialog = null;
	
	private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;

	/**
	 * Shared state between this screen and RefreshDataCoupon: the full shop list, the selected
	 * group and region, and the filtered coupon list read back in refreshCompleted.
	 */
	private CouponLoadMoreRefreshInfo mCouponLoadMoreRefreshInfo = null;
	private RefreshData mRefreshData = null;
	private ImageButton mSearchButton = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list_activity_layout);

		// Must run after setContentView, because every init step looks up views in the inflated
		// layout.
		initialize();
	}
	@Override
	public String getAnalyticsScreenName() {
		return TrackerTag.CouponList.getScreenName();
	}
	@Override
	protected void initialize() {
		super.initialize();
		
		setTitleImage(R.drawable.title_coupon);
		
		initMenu();//메뉴 버튼 세팅
		initSearchButton();//검색 세팅
		initCategory();//탭 메뉴 세팅
		initListView();//리스트 세팅
		initEmptyLayout();//결과 없음 표시 세팅
		initSwipeRefreshView();//리프레쉬 세팅
		initTopButtonView();//위로 가기 버튼 세팅
		// Runs only after all views are set up, because its callbacks use the category view, the
		// empty view and the swipe layout.
		loadData();
		refreshSideMenu();//사이드 메뉴 로딩
	}

	@Override
	public void languageChanged() {
		super.languageChanged();
		// Fetches the shop list again, then reloads the tab labels from resources and reselects
		// the current index so the highlight survives the relabel.
		loadData();
		String[] menu = getResources().getStringArray(R.array.category_list);
		mCategoryMenuView.setMenus(menu);
		mCategoryMenuView.invalidate();
		mCategoryMenuView.setSelected(mCategoryMenuView.getCurrentIndex());
		if(mRegionDialog != null){
			mRegionDialog.requestRegionList();
		}
	}
	private void initMenu() {
		mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuWebView = (WebView) findViewById(R.id.menu_webview);
		mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
		
		initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
		initMapButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String region = mRegion == null ? "" : String.valueOf(mRegion.getValue());
				Intent intent = new Intent(CouponListActivity.this, MapActivity.class);
				intent.putExtra("map_type", MapType.COUPON);
				intent.putExtra("region", region);
				// Passes the categories collected by the tab view, so the map can show the same
				// grouping as this list.
				intent.putStringArrayListExtra("group_click_list", mCategoryMenuView.getGroupMenuClickList());
				startActivity(intent);
			}
		});
	}
	
	private void initSearchButton() {
		mSearchButton = (ImageButton) findViewById(R.id.search_button);
		String language = Config.getLanguage(getApplicationContext(), "ch");
		if (!"ko".equalsIgnoreCase(language)) {
			mSearchButton.setVisibility(View.VISIBLE);
		} else {
			mSearchButton.setVisibility(View.VISIBLE);
		}
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				
				sendEventTracker(TrackerTag.MainIntegratedSearch);
				Intent intent = new Intent(getApplicationContext(),SearchActivity.class);
				intent.putExtra("entry_type", SearchResponse.SearchType.COUPON);
				// With CLEAR_TOP and SINGLE_TOP, an existing SearchActivity in the task is reused
				// and the activities above it are closed, rather than a second copy being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		
	}
	private void initCategory() {
		mCategoryMenuView = (CategoryMenuView) findViewById(R.id.category_menu);
		String[] menu = getResources().getStringArray(R.array.category_list);
		mCategoryMenuView.setMenus(menu);
		mCategoryMenuView.makeMenu();
		mCategoryMenuView.setSelected(0);
		mCategoryMenuView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The progress dialog shown here is dismissed in refreshCompleted once the reload
				// for the new category finishes; the list is emptied first so old shops are not
				// shown under the new tab.
				Util.showProgressDialog(CouponListActivity.this);
				mAdapter.clear();
				mAdapter.notifyDataSetChanged();
				
				// The clicked tab's tag holds the category type string, which is used directly as
				// the group for filtering.
				String category = (String)v.getTag();
				setGroupingCurrentArray(category);
				
				// Sends one tracking event per known category; a tag that matches no ListType
				// sends none but still reloads.
				if(category.equals(ListType.ALL.getType())) {
					sendEventTracker(TrackerTag.CouponListCategoryAll);
				} else if(category.equals(ListType.SIGHTSEEING.getType())) {
					sendEventTracker(TrackerTag.CouponListCategoryTour);
				} else if(category.equals(ListType.FOOD.getType())) {
					sendEventTracker(TrackerTag.CouponListCategoryFood);
				} else if(category.equals(ListType.CAFE.getType())) {
					sendEventTracker(TrackerTag.CouponListCategoryCafe);
				} else if(category.equals(ListType.HOTEL.getType())) {
					sendEventTracker(TrackerTag.CouponListCategoryHotel);
				} else if(category.equals(ListType.SHOPPING.getType())) {
					sendEventTracker(TrackerTag.CouponListCategoryShopping);
				}
			}
		});
	}
	@Override
	public void onBackPressed() {
		// Back closes an open side drawer first and leaves the screen only when the drawer is
		// already closed.
		if(mMenuDrawer.isDrawerOpen(mMenuLayout)) {
			mMenuDrawer.closeDrawer(mMenuLayout);
		} else {
			super.onBackPressed();
		}
	}

	private void initListView() {
		mListView = (ListView) findViewById(R.id.listview);

		mShopList = new ArrayList<ShopData>();
		mAdapter = new CouponListAdapter(this, R.layout.coupon_list_item_layout, mShopList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!Util.isNetworkState(getApplicationContext())) {
					Util.showPopUpMessage(CouponListActivity.this,
							getString(R.string.msg_network_not_connected));
					return;
				}
				// The click position counts header views, so they are subtracted; with one header,
				// a tap at position 3 maps to index 2. A negative result, such as a tap on a
				// header, is clamped to the first shop.
				int headerCount = mListView.getHeaderViewsCount();
				position = position - headerCount;
				if (position < 0) {
					position = 0;
				}

				ShopData item = mShopList.get(position);
				String img_url = item.getListImage();
				// Only shops with a list image open the detail screen; a tap on any other shop
				// does nothing.
				if (img_url != null) {
					Intent intent = new Intent(getApplicationContext(),
							CouponDetailActivity.class);
					intent.putExtra("detailUrl", item.getDetailUrl());
					intent.putExtra("poiId", String.valueOf(item.getPoiId()));
					intent.putExtra("shop_id", item.getShopId());
					intent.putParcelableArrayListExtra("tour_list",item.getPoiDataList());
					startActivity(intent);
				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Glide image loads are paused while the list moves and resumed when it stops, so
				// images are fetched only for rows that come to rest.
				if (scrollState != SCROLL_STATE_IDLE) {				
					Glide.with(CouponListActivity.this).pauseRequests();
				}else{
					Glide.with(CouponListActivity.this).resumeRequests();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		
		mCouponLoadMoreRefreshInfo = new CouponLoadMoreRefreshInfo();
		// The refresher is given the same info object this screen writes group and region into,
		// which is how the filter settings reach it.
		mRefreshData = new RefreshDataCoupon(getApplicationContext(), mCouponLoadMoreRefreshInfo);
		mRefreshData.setListener(new RefreshData.RefreshListener() {
			@Override
			public void refreshCompleted() {
				// Replaces the contents rather than appending, so each refresh shows only the
				// latest filtered list.
				mShopList.clear();
				mShopList.addAll(mCouponLoadMoreRefreshInfo.getCouponList());
				
				// An empty result hides the list and shows the no-results layout; any result does
				// the reverse.
				if (mShopList.isEmpty()) {
					mEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					mEmptyView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
				
				mAdapter.notifyDataSetChanged();
				// Ends the pull-to-refresh spinner and the progress dialog opened by loadData or
				// by a category tap.
				mSwipeRefreshLayout.onRefreshingComplete();
				Util.dismissProgressDialog();
			}
		});
	}

	private void initEmptyLayout() {
		mEmptyView = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyText = (TextView) findViewById(R.id.empty_text);
	}

	private void initSwipeRefreshView() {
		mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.refresh_layout);
		mSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Re-runs the refresh for the current tab and region; it does not call the HTTP
				// shop list request itself.
				setGroupingCurrentArray(mCategoryMenuView.getCurrentIndexString());
			}
		});
	}

	private void initTopButtonView() {
		ImageButton topButton = (ImageButton) findViewById(R.id.top_button);
		topButton.setVisibility(View.VISIBLE);
		topButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// smoothScrollToPositionFromTop exists only from API 11, so older devices fall
				// back to smoothScrollToPosition.
				if (Build.VERSION.SDK_INT > 10) {
					mListView.smoothScrollToPositionFromTop(0, 0);
				} else {
					mListView.smoothScrollToPosition(0);
				}

			}
		});
		new QuickReturn(mListView, topButton);
	}

	private void loadData() {
		Util.showProgressDialog(this);
		HttpManager.getInstance().shopList(getApplicationContext(), RequestType.EACH,new JsonResponse() {

			@Override
			public void onCompleted(RequestToJson response) {
				// A null response, a non-200 status or a null body changes nothing, and the progress
				// dialog shown above is dismissed here.
				if (response != null) {
					if(response.getStatusCode() == 200){
						ShopResponse tmp = (ShopResponse) response.getDeserializeObject();
						if(tmp != null ){
							// The full list is stored first, and the current tab is then applied
							// to it. The early return skips the dismissal below, because
							// refreshCompleted dismisses the dialog once the refresh ends.
							mCouponLoadMoreRefreshInfo.setShopTotalList(tmp.getResponse());
							setGroupingCurrentArray(mCategoryMenuView.getCurrentIndexString());
							return;
						}
					}
				}
				Util.dismissProgressDialog();
			}
		});
	}
	private void loadData(String group) {
		int region;
		// With no region picked, 0 is sent as the region.
		if(mRegion == null){
			region = 0;
		}else{
			region = mRegion.getValue();
		}
		mCouponLoadMoreRefreshInfo.setGroup(group);
		mCouponLoadMoreRefreshInfo.setRegion(region);
		// Group and region must be set before this call, because the refresh reads them from the
		// shared info object.
		mRefreshData.refreshData();
	}

	/**
	 * Single entry point for every reload, whether from a tab tap, a pull, a region pick or a
	 * finished fetch.
	 */
	private void setGroupingCurrentArray(String group) {
		loadData(group);
	}
	private View makeSearchView() {
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View searchView = inflater.inflate(R.layout.search_image_layout, null);
		ImageButton searchButton = (ImageButton) searchView.findViewById(R.id.search_button);
		mSearchView = (TextView) searchView.findViewById(R.id.search_text_view);
		mSearchView.setText(getString(R.string.search_text));
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mShopList != null){
					SearchCouponDialog search = new SearchCouponDialog(
							CouponListActivity.this, android.R.style.Theme_Translucent_NoTitleBar,
							mShopList, mCouponLoadMoreRefreshInfo.getGroup());
					search.show();
				}
			}
		});
		return searchView;
	}

	@Override
	public void regionClick(RegionData data) {
		// The region is stored before the reload so that both this load and later map launches use
		// the new value.
		mRegion = data;
		setGroupingCurrentArray(mCategoryMenuView.getCurrentIndexString());
	}
}
