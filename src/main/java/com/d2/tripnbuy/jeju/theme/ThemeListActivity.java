/*
 * Shows theme courses as a list that can be narrowed by category and by region. initialize sets up
 * the drawer, search button, category bar, list, empty view and top button, then loadData fetches
 * every theme from the server into mThemeList. A category tap stores its index in mCurrentIndex
 * and a region choice stores mRegion. Both then call refreshList, which rebuilds mList, the list
 * the adapter wraps, from mThemeList using those two filters, and shows the empty layout when
 * nothing matches. Tapping a row opens ThemeDetailActivity for that theme, but only while the
 * network is connected.
 */
package com.d2.tripnbuy.jeju.theme;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.ThemeResponse;
import com.d2.tripnbuy.jeju.networking.response.data.RegionData;
import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.search.SearchActivity;
import com.d2.tripnbuy.jeju.theme.component.SearchThemeDialog;
import com.d2.tripnbuy.jeju.theme.component.ThemeListAdapter;
import com.d2.tripnbuy.jeju.theme.component.ThemePoiData;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CategoryLayout;
import com.d2.tripnbuy.jeju.widget.RegionDialog;
import com.d2.tripnbuy.jeju.widget.component.QuickReturn;
import com.d2.tripnbuy.jeju.widget.component.RegionDialogListener;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.ArrayList;

/**
 * 관광테마 > 테마코스 Activity
 */
public class ThemeListActivity extends BaseActivity implements RegionDialogListener {
	/** LOG TAG */
	private static final String TAG = ThemeListActivity.class.getSimpleName();
	
	/** Side Menu Drawer */
	private DrawerLayout mMenuDrawer = null;
	/** Side Menu WebView */
	private WebView mMenuWebView = null;
	/** 사이드 드로어가 들어갈 레이아웃 */
	private LinearLayout mMenuLayout = null;
	/** 카테고리 레이아웃 */
	private CategoryLayout mCategoryLayout = null;
	/** 전체 테마 리스트 */
	private ArrayList<ThemeData> mThemeList = null;
	/** 화면에 표시할 테마 리스트 */
	private ArrayList<ThemeData> mList = null;
	/** 검색 HeaderView */
	private TextView mSearchView = null;
	/** 검색결과가 없을 경우 표시되는 레이아웃 */
	private LinearLayout mEmptyView = null;
	/** 검색 Empty Text */
	private TextView mEmptyText = null;
	/** ListView */
	private ListView mListView;
	/** 테마 어댑터 */
	private ThemeListAdapter mAdapter;
	/** 지역검색 정보 */
	private RegionData mRegion = null;
	/** 현재 선택된 메뉴의 index */
	private int mCurrentIndex = 0;
	/** 메뉴 지역 분류 Dialog */
	private RegionDialog mRegionDialog = null;
	/** 검색 Button */
	private ImageButton mSearchButton = null;
	
	/**
	 * onCreate(Bundle)
	 * Activity 생성에 따른 처리 및 아이템 초기화
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_list_activity_layout);
		
		// initialize also starts the server load, so the list fills in asynchronously after
		// onCreate returns.
		initialize();
	}
		
	@Override
	public String getAnalyticsScreenName() {
		return TrackerTag.ThemeList.getScreenName();
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so GPS is started on the first show and again
		// each time the screen comes back to the front.
		super.onResume();
		
		/* Gps 값 요청 */
		GpsInfo.getInstance(getApplicationContext()).startGps();
	}
	
	/**
	 * 아이템 초기화
	 */
	protected void initialize() {
		// The order below matters. initListView and initEmptyLayout must run before loadData,
		// because its callback and refreshList write to mList, mAdapter, mEmptyView and mListView.
		super.initialize();
		
		setTitleImage(R.drawable.title_theme_course);
		
		/* 사이드 메뉴 초기화 */
		initMenu();
		
		/* 검색버튼 초기화 */
		initSearchButton();
		
		/* 카테고리 초기화 */
		initCategory();
		
		/* 테마목록 초기화 */
		initListView();
		
		/* 빈값 초기화 */
		initEmptyLayout();
		
		/* 탑버튼 초기화 */
		initTopButtonView();
		
		/* 데이터 로드 */
		loadData();
		
		refreshSideMenu();
	}
	
	/**
	 * 사이드 메뉴 초기화
	 */
	private void initMenu() {
		/* Side Menu Drawer */
		mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		/* Side Menu WebView */
		mMenuWebView = (WebView) findViewById(R.id.menu_webview);
		/* 사이드 드로어가 들어갈 레이아웃 */
		mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
		/* 사이드 메뉴 버튼 클릭 리스너 */
		initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
	}
	
	/**
	 * 검색버튼 초기화
	 */
	private void initSearchButton() {
		mSearchButton = (ImageButton) findViewById(R.id.search_button);
		
		String language = Config.getLanguage(getApplicationContext(), "ch");
		if (!"ko".equalsIgnoreCase(language)) {
			mSearchButton.setVisibility(View.VISIBLE);
		} else {
			mSearchButton.setVisibility(View.VISIBLE);
		}
		
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendEventTracker(TrackerTag.MainIntegratedSearch);
				
				/* 통합검색 액티비티로 이동 */
				Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
				
				/* 검색 타입 전송 */
				intent.putExtra("entry_type", SearchResponse.SearchType.THEME);
				
				// With CLEAR_TOP and SINGLE_TOP, an existing SearchActivity in the back stack is
				// brought forward with the activities above it finished, instead of a second
				// instance being stacked.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				
				startActivity(intent);
				
			}
		});
	}

	/**
	 * 카테고리 초기화
	 */
	private void initCategory() {
		mCategoryLayout = (CategoryLayout) findViewById(R.id.category_layout);
		
		/* 카테고리 리스트 정보를 불러오기 */
		String[] menu = this.getResources().getStringArray(R.array.category_list);
		// The entries of category_list become the category buttons, and a button's position is the
		// index later passed to menuClick.
		CategoryLayout.CategoryMenu categoryMenu = mCategoryLayout.getCategoryMenu(menu);
		
		/* 카테고리 생성 */
		mCategoryLayout.makeGroupingMenuButton(this, categoryMenu);
		
		/* 현재 위치 버튼 */
		mCategoryLayout.setCurrentLocationButtonEnalbe(true);
		
		/* 카테고리 클릭 이벤트 */
		mCategoryLayout.setMenuListener(new CategoryLayout.CategoryMenuListener() {
			
			@Override
			public void menuClick(int index) {
				/* -1 은 현재 위치(지역) 버튼 */
				if (index == -1) {
					
					// The region dialog is built on the first tap only, sized to the category bar,
					// and reused afterwards, so its state survives between openings.
					if (mRegionDialog == null) {
						mRegionDialog = new RegionDialog(ThemeListActivity.this, android.R.style.Theme_Translucent_NoTitleBar,
								mCategoryLayout.getGroupingMenuWidth(), mCategoryLayout.getGroupingMenuHeight(), ThemeListActivity.this);
					}
					
					// Guards against calling show on a dialog that is already visible after a
					// quick second tap.
					if (!mRegionDialog.isShowing()) {
						mRegionDialog.show();
					}
					
				} else {
					/* 이전 선택된 index 저장 */
					mCurrentIndex = index;
					
					// The index is saved before refreshing so that a later region change or reload
					// reapplies the same category.
					refreshList(index);
					mAdapter.notifyDataSetChanged();
				}
			}
		});		
	}
	
	/**
	 * 테마리스트 초기화
	 */
	private void initListView() {
		mListView = (ListView)findViewById(R.id.listview);
		mThemeList = new ArrayList<ThemeData>();
		mList = new ArrayList<ThemeData>();
		
		/* 테마리스트 어댑터 생성 */
		mAdapter = new ThemeListAdapter(this, R.layout.theme_list_item_layout, mList);
		mListView.setAdapter(mAdapter);
		
		/* 테마리스트 클릭 리스너 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// position counts list header rows, so the header count is subtracted to get the
				// adapter index. For example, with one header, row position 3 becomes item 2.
				int seq = position - mListView.getHeaderViewsCount();
				
				// A tap on a header gives a negative index, which is clamped so it maps to the
				// first item.
				if (seq < 0) {
					seq = 0;
				}
				
				// The adapter is backed by mList, so this is the theme from the currently filtered
				// list.
				ThemeData theme = mAdapter.getItem(seq);
				
				/* 네트워크 상태 체크 */
				if (!Util.isNetworkState(getApplicationContext())) {
					// Without a network the tap only shows a message and no screen is opened.
					Util.showPopUpMessage(ThemeListActivity.this, getString(R.string.msg_network_not_connected));
					
				} else {
					Intent intent = new Intent(ThemeListActivity.this, ThemeDetailActivity.class);
					// putExtra only accepts ThemeData here because it is Serializable or
					// Parcelable; the detail screen reads it back under the "theme_data" key.
					intent.putExtra("theme_data", theme);
					
					startActivity(intent);
					
					D2Log.d(TAG, "themeList.get(seq).getMain()="+theme.getMainUrl());
					
				}
			}
		});
		
	}
	
	/**
	 * 빈값 초기화
	 */
	private void initEmptyLayout() {
		mEmptyView = (LinearLayout) findViewById(R.id.empty_layout);
		mEmptyText = (TextView) findViewById(R.id.empty_text);
	}
	
	/**
	 * 탑버튼 초기화
	 */
	private void initTopButtonView() {
		ImageButton topButton = (ImageButton) findViewById(R.id.top_button);
		topButton.setVisibility(View.VISIBLE);
		
		topButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				int version = Build.VERSION.SDK_INT;
				
				// smoothScrollToPositionFromTop exists only from API 11, so older devices fall
				// back to smoothScrollToPosition.
				if (version > 10) {
					mListView.smoothScrollToPositionFromTop(0, 0);
				} else {
					mListView.smoothScrollToPosition(0);
				}
				
			}
		});
		
		new QuickReturn(mListView, topButton);

	}
	
	/**
	 * 테마 검색 TextView Header 생성
	 */
	private View makeSearchView() {
		
		/* 검색 입력 view */
		LayoutInflater layoutInflater = LayoutInflater.from(this.getApplicationContext());
		// Inflated without a parent, so the header has no layout params until it is added to a
		// list.
		View searchView = layoutInflater.inflate(R.layout.search_image_layout, null);
		
		ImageButton searchBtn = (ImageButton) searchView.findViewById(R.id.search_button);
		mSearchView = (TextView) searchView.findViewById(R.id.search_text_view);
		mSearchView.setText(getString(R.string.search_text));
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				sendEventTracker(TrackerTag.ThemeSearch);
				
				/* 검색 Dialog 생성 */
				SearchThemeDialog search = new SearchThemeDialog(ThemeListActivity.this,
						android.R.style.Theme_Translucent_NoTitleBar, mList);
				// The dialog is given mList, the filtered list on screen, not the full mThemeList.
				search.show();
			}
		});
		
		return searchView;
	}
	
	/**
	 * 테마 리스트 갱신
	 * @param type
	 */
	private void refreshList(ListType type) {
		// The clear is reported to the adapter at once so the ListView never draws from a list
		// that changed without notice.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		
		// A region value of 0 means no region filter. With mRegion set to value 3, only themes
		// whose POI region is 3 are kept; with mRegion null, every region passes.
		int region = 0;
		
		if (mRegion != null) {
			region = mRegion.getValue();
		}
		
		/* 선택된 카테고리으이 테마 리스트만 추가 */
		for (ThemeData theme : mThemeList) {
			ThemePoiData pData = theme.getPoiData(getApplicationContext());
			
			// ALL skips the group comparison and filters by region only.
			if (type == ListType.ALL) {
				if (pData != null && (pData.getRegion() == region || region == 0)) {
					mList.add(theme);
				}
				
				continue;
			}
			
			// The group is compared case-insensitively with the ListType's type string. Themes
			// whose getPoiData returns null are dropped for every category, ALL included.
			if (pData != null && pData.getGroup().equalsIgnoreCase(type.getType())
					&& (pData.getRegion() == region || region == 0)) {
				mList.add(theme);
			}	
		}
		
		mAdapter.notifyDataSetChanged();
		
		// The empty layout and the list are toggled together so exactly one of them is visible.
		if (mList.isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 테마 리스트 갱신
	 * @param index
	 */
	private void refreshList(int index) {
		// mThemeList becomes null when the server response carried no list; in that case the
		// current contents of mList stay as they are.
		if (mThemeList != null) {
			// The index is used as a ListType ordinal, so the order of category_list must match
			// the declaration order of ListType. Index -1 never reaches here because menuClick
			// handles it separately.
			ListType type = ListType.values()[index];
			refreshList(type);
		}
	}
	
	/**
	 * 서버에서 리스트 데이터 로드
	 */
	private void loadData() {
		/* progress_dialog Show */
		Util.showProgressDialog(this);
		
		// onCompleted runs after the request finishes, so the fields it touches must already be
		// set up by initialize.
		HttpManager.getInstance().themeList(getApplicationContext(), new JsonResponse() {
			
			@Override
			public void onCompleted(RequestToJson json) {
				// A null result or any status other than 200 leaves both lists unchanged, but the
				// progress dialog is still dismissed below.
				if (json != null && json.getStatusCode() == 200) {
					ThemeResponse response = (ThemeResponse) json.getDeserializeObject();
					
					if (response != null) {
						// mThemeList now refers to the response's own list; the null check that
						// follows covers a response without data.
						mThemeList = response.getResponse();
						
						if (mThemeList != null && !mThemeList.isEmpty()) {
							// mList is filled with every theme, and refreshList(mCurrentIndex)
							// right after rebuilds it with the current category and region
							// filters.
							mList.clear();
							
							/* 전체 테마 리스트를 화면 리스트에 복사 */
							for (int i = 0; i < mThemeList.size(); i++) {
								ThemeData theme = mThemeList.get(i);
								mList.add(theme);
							}
						}
						
						mAdapter.notifyDataSetChanged();
						
						/* 리스트 갱신 */
						refreshList(mCurrentIndex);
					}
				}
				
				/* progress_dialog Dismiss */
				Util.dismissProgressDialog();
			}
		});
	}
	
	/**
	 * 사이드 메뉴가 열려 있으면 닫기
	 */
	@Override
	public void onBackPressed() {
		// Back closes an open side drawer first, and only leaves the screen when the drawer is
		// closed.
		if(mMenuDrawer.isDrawerOpen(mMenuLayout)) {
			mMenuDrawer.closeDrawer(mMenuLayout);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void languageChanged() {
		super.languageChanged();
		
		/* 서버에서 리스트 데이터 로드 */
		loadData();
		
		// Only a dialog that has already been built is asked to reload its regions.
		if (mRegionDialog != null) {
			mRegionDialog.requestRegionList();
		}
	}

	@Override
	public void regionClick(RegionData region) {
		// A null region unselects the location button, and storing null in mRegion removes the
		// region filter.
		if (region == null) {
			mCategoryLayout.setCurrentButtonSelected(false);
		} else {
			mCategoryLayout.setCurrentButtonSelected(true);
		}
		
		mRegion = region;
		// The last chosen category is reapplied with the new region.
		refreshList(mCurrentIndex);
	}
	
}
