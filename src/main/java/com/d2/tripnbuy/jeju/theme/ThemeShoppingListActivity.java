/*
 * Shows the online-mall theme list with the same category and region filtering as the theme-course
 * screen, but loads it through themeShopping and has no search button. initialize builds the
 * drawer, category bar, list, empty view and top button, then onCreate calls loadData, which fills
 * mThemeList from the server. Category taps set mCurrentIndex and region choices set mRegion. Both
 * call refreshList, which rebuilds the adapter's mList from mThemeList and toggles the empty
 * layout. Row taps open ThemeDetailActivity only while the network is connected.
 */
package com.d2.tripnbuy.jeju.theme;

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
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.ThemeResponse;
import com.d2.tripnbuy.jeju.networking.response.data.RegionData;
import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;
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
 * 관광테마 > 온라인쇼핑몰 Activity
 */
public class ThemeShoppingListActivity extends BaseActivity implements RegionDialogListener {
	/** LOG TAG */
	private static final String TAG = ThemeShoppingListActivity.class.getSimpleName();
	
	/** 타이틀 이미지 */
	private ImageView mTitleImageView = null;
	/** 메뉴 버튼 */
	private ImageButton mMenuButton = null;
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
	
	/**
	 * onCreate(Bundle)
	 * Activity 생성에 따른 처리 및 아이템 초기화
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.theme_list_activity_layout);
		
		initialize();
		// loadData must come after initialize, because its callback uses mList, mAdapter,
		// mEmptyView and mListView, which are set up there.
		loadData();
		
		refreshSideMenu();
	}
	
	@Override
	protected void onResume() {
		// GPS is restarted every time the screen resumes, including the first start.
		super.onResume();
		
		/* Gps 값 요청 */
		GpsInfo.getInstance(getApplicationContext()).startGps();
	}
	
	@Override
	public String getAnalyticsScreenName() {
		return TrackerTag.OnlineMall.getScreenName();
	}
	
	/**
	 * 아이템 초기화
	 */
	protected void initialize() {
		super.initialize();
		
		/* 타이틀 이미지 초기화 */
		setTitleImage(R.drawable.title_online_mall);
		
		/* 사이드 메뉴 초기화 */
		initMenu();
		
		/* 카테고리 초기화 */
		initCategory();
		
		/* 테마목록 초기화 */
		initListView();
		
		/* 빈값 초기화 */
		initEmptyLayout();
		
		/* 탑버튼 초기화 */
		initTopButtonView();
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
	 * 카테고리 초기화
	 */
	private void initCategory() {
		// Each category button's position in category_list is the index handed to menuClick.
		mCategoryLayout = (CategoryLayout) findViewById(R.id.category_layout);
		
		/* 카테고리 리스트 정보를 불러오기 */
		String[] menu = this.getResources().getStringArray(R.array.category_list);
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
					
					if (mRegionDialog == null) {
						// Created once on the first location tap, sized to the category bar, and
						// then reused.
						mRegionDialog = new RegionDialog(ThemeShoppingListActivity.this, android.R.style.Theme_Translucent_NoTitleBar,
								mCategoryLayout.getGroupingMenuWidth(), mCategoryLayout.getGroupingMenuHeight(), ThemeShoppingListActivity.this);
					}
					
					// Prevents a second show call while the dialog is already visible.
					if (!mRegionDialog.isShowing()) {
						mRegionDialog.show();
					}
					
				} else {
					/* 이전 선택된 index 저장 */
					mCurrentIndex = index;
					
					// The saved mCurrentIndex lets regionClick and loadData reapply this category
					// later.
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
				
				// Header rows are counted in position, so they are subtracted to get the adapter
				// index.
				int seq = position - mListView.getHeaderViewsCount();
				
				// A header tap gives a negative value and opens the first item instead.
				if (seq < 0) {
					seq = 0;
				}
				
				// This reads from mList, the filtered list shown on screen.
				ThemeData theme = mAdapter.getItem(seq);
				
				/* 네트워크 상태 체크 */
				if (!Util.isNetworkState(getApplicationContext())) {
					Util.showPopUpMessage(ThemeShoppingListActivity.this, getString(R.string.msg_network_not_connected));
					
				} else {
					Intent intent = new Intent(ThemeShoppingListActivity.this, ThemeDetailActivity.class);
					// ThemeDetailActivity reads this theme back under the "theme_data" key.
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
				
				// API 11 and above support scrolling so the first row sits at the top edge; older
				// versions use the plain smooth scroll.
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
	 * 테마 리스트 갱신
	 * @param type
	 */
	private void refreshList(ListType type) {
		// The adapter is notified of the clear before the list is refilled.
		mList.clear();
		mAdapter.notifyDataSetChanged();
		
		// 0 disables the region filter. For example, a chosen region with value 2 keeps only
		// themes whose POI region equals 2.
		int region = 0;
		
		if (mRegion != null) {
			region = mRegion.getValue();
		}
		
		/* 선택된 카테고리으이 테마 리스트만 추가 */
		for (ThemeData theme : mThemeList) {
			ThemePoiData pData = theme.getPoiData(getApplicationContext());
			
			// For ALL only the region is checked, and any theme without POI data is skipped.
			if (type == ListType.ALL) {
				if (pData != null && (pData.getRegion() == region || region == 0)) {
					mList.add(theme);
				}
				
				continue;
			}
			
			// The group match ignores case and uses the ListType's type string.
			if (pData != null && pData.getGroup().equalsIgnoreCase(type.getType())
					&& (pData.getRegion() == region || region == 0)) {
				mList.add(theme);
			}	
		}
		
		mAdapter.notifyDataSetChanged();
		
		// Exactly one of the empty layout and the list is visible after each refresh.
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
		if (mThemeList != null) {
			// The index is taken as a ListType ordinal, so the category_list order must match
			// ListType's declaration order.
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
		
		HttpManager.getInstance().themeShopping(getApplicationContext(), new JsonResponse() {
			
			@Override
			public void onCompleted(RequestToJson json) {
				// Whether the lists change depends only on the deserialized object being non-null;
				// the progress dialog is dismissed either way.
				ThemeResponse response = (ThemeResponse) json.getDeserializeObject();
				
				if (response != null) {
					// mThemeList is replaced by the response's list. If that list is null,
					// refreshList below leaves mList untouched.
					mThemeList = response.getResponse();
					
					if (mThemeList != null && !mThemeList.isEmpty()) {
						// The full copy into mList is immediately replaced by refreshList's
						// filtered rebuild for mCurrentIndex.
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
		// Back first closes an open side drawer before leaving the screen.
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
		
		// The empty-state text is set again from resources so it follows the new language.
		mEmptyText.setText(getString(R.string.search_no_data_text));
		
		// A region dialog that has not been built yet has nothing to reload.
		if (mRegionDialog != null) {
			mRegionDialog.requestRegionList();
		}
	}

	@Override
	public void regionClick(RegionData region) {
		// A null region unselects the location button and, once stored, removes the region filter.
		if (region == null) {
			mCategoryLayout.setCurrentButtonSelected(false);
		} else {
			mCategoryLayout.setCurrentButtonSelected(true);
		}
		
		mRegion = region;
		// The current category is reapplied with the new region.
		refreshList(mCurrentIndex);
	}

	
}
