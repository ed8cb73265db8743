/*
 * Drives the app's home screen: a slide-out web menu, a category grid that opens feature screens,
 * a paged list of main items with a two-slot header, and live weather and nearby Wi-Fi widgets.
 * onCreate starts GPS, registers for location changes and runs initialize, which builds the views,
 * starts the first page, Wi-Fi and change-notice requests, and then shows the first-run guide or
 * permission prompt. onResume refreshes the badge, the banner slot and the weather on every
 * return. Network replies come back through JsonResponse callbacks that update the shared adapter,
 * header provider and paging fields, so initListView must run before any of those replies can
 * land.
 */
package com.d2.tripnbuy.jeju.main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupListActivity;
import com.d2.tripnbuy.jeju.bookmark.BookmarkListActivity;
import com.d2.tripnbuy.jeju.coupon.CouponListActivity;
import com.d2.tripnbuy.jeju.intro.component.ShareEntryPoint;
import com.d2.tripnbuy.jeju.main.component.MainDataAdapter;
import com.d2.tripnbuy.jeju.main.component.MainDataProvider;
import com.d2.tripnbuy.jeju.main.component.MainGuideDialog;
import com.d2.tripnbuy.jeju.main.component.MainHeaderDataProvider;
import com.d2.tripnbuy.jeju.member.LoginActivity;
import com.d2.tripnbuy.jeju.member.NotificationListActivity;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.ChangeNotifyResponse;
import com.d2.tripnbuy.jeju.networking.response.MainBannerResponse;
import com.d2.tripnbuy.jeju.networking.response.MainDataResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.UserInfoResponse;
import com.d2.tripnbuy.jeju.networking.response.WeatherResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BannerData;
import com.d2.tripnbuy.jeju.networking.response.data.MainBannerData;
import com.d2.tripnbuy.jeju.networking.response.data.MainData;
import com.d2.tripnbuy.jeju.observer.location.LocationChange;
import com.d2.tripnbuy.jeju.observer.location.component.LocationChangedObserver;
import com.d2.tripnbuy.jeju.poi.PoiListActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.reservation.JejuDutyFreeActivity;
import com.d2.tripnbuy.jeju.reservation.JejuReservationActivity;
import com.d2.tripnbuy.jeju.search.SearchActivity;
import com.d2.tripnbuy.jeju.talk.TalkActivity;
import com.d2.tripnbuy.jeju.theme.ThemeShoppingListActivity;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.BannerDialog;
import com.d2.tripnbuy.jeju.widget.CategoryMenuView;
import com.d2.tripnbuy.jeju.widget.ChangeNotifyDialog;
import com.d2.tripnbuy.jeju.widget.LoadMoreRecyclerView;
import com.d2.tripnbuy.jeju.wifi.WifiListActivity;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;
import com.d2.tripnbuy.jeju.wifi.component.WifiFindAsyncTask;
import com.d2.tripnbuy.jeju.wifi.component.WifiFindListener;
import com.zennora.library.asynchttp.AsyncHttp;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import kr.co.belnovex.android.GCMConstants;
import kr.co.belnovex.android.GCMBelnoVexManager;
import kr.co.belnovex.android.NetworkUtility;

/**
 * @Class Name : MainActivity.java
 * @Description : 메인 화면
 * 
 */
public class MainActivity extends BaseActivity implements WifiFindListener, LocationChangedObserver {

	/**
	 * TAG
	 */
	private static String TAG = MainActivity.class.getSimpleName();
	
	/**
	 * 슬라이드 메뉴 Drawer
	 */
	private DrawerLayout mMenuDrawer = null;
	
	/**
	 * 메뉴 WebView
	 */
	private WebView mMenuWebView = null;
	
	/**
	 * 메뉴 Layout
	 */
	private LinearLayout mMenuLayout = null;
	
	/**
	 * 푸시 버튼
	 */
	private RelativeLayout mNotificationButton = null;
	
	/**
	 * 푸시 카운트
	 */
	private TextView mNotificationTextView = null;
	
	/**
	 * 검색 버튼
	 */
	private ImageButton mSearchButton = null;
	
	/**
	 * 타이틀 하단 Divider
	 */
	private View mTitleDivider = null;
	
	/**
	 * 메인 List 뷰
	 */
	private LoadMoreRecyclerView mListView = null;
	
	/**
	 * 메인 List 뷰 Adapter
	 */
	private MainDataAdapter mAdapter = null;
	
	/**
	 * page
	 */
	private int mPage = 0;
	
	/**
	 * 리스트 추가여부
	 */
	private boolean isLoadMore = false;
	
	/**
	 * Last Wi-Fi result reported to complete(). It decides whether the header needs refreshing,
	 * and languageChanged reuses it as header slot 0.
	 */
	private WifiData mWifi = null;
	
	/**
	 * WIFI 찾는 AsyncTask Background Thread
	 */
	private AsyncTask<Void, Void, Void> mWifiFindAsyncTask = null;
	
	/**
	 * 와이파이 이름
	 */
	private TextView mWifiNameView = null;
	
	/**
	 * 와이파이 거리
	 */
	private TextView mWifiDistanceView = null;
	
	/**
	 * View Data 관리 Provider
	 */
	private MainDataProvider mDataProvider = null;
	/**
	 * Header items for the list. By the order this class adds them, slot 0 is always a WifiData
	 * and slot 1, when present, is the current banner list.
	 */
	private MainHeaderDataProvider mHeaderDataProvider = null;
	
	/**
	 * 온도
	 */
	private TextView mTemperatureView = null;
	
	/**
	 * 날씨 이미지
	 */
	private ImageView mWeatherImageView = null;
	
	/**
	 * 도시 이름
	 */
	private TextView mCityNameView = null;
	
	/**
	 * Request code passed to ActivityCompat.requestPermissions in showGPSPopUpMessage and matched
	 * again in onRequestPermissionsResult.
	 */
	private final int GPS_ENABLE_REQUEST = 100;
	
	/**
	 * Registers this activity with the LocationChange singleton, so locationChanged can start a
	 * new Wi-Fi search; onDestroy removes it again.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_layout);
		
		// GPS is started here and again in onResume; the exit dialog in onBackPressed is the only
		// place in this class that stops it.
		GpsInfo.getInstance(getApplicationContext()).startGps();
		LocationChange.getInstance().registerObserver(this);
		initialize();
	}
	
	/**
	 * Runs after onCreate and on every return to the screen, so the badge, the banner slot and the
	 * weather are refreshed each time. requestMainBanner relies on mAdapter and
	 * mHeaderDataProvider, which initialize has already built.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		GpsInfo.getInstance(getApplicationContext()).startGps();
		checkBadgeCount();
		requestMainBanner();
		requestWeather();
	}
	
	/**
	 * The observer is removed and the adapter timer cancelled before super.onDestroy. Otherwise
	 * the LocationChange singleton would keep a reference to this destroyed activity.
	 */
	@Override
	protected void onDestroy() {
		LocationChange.getInstance().removeObserver(this);
		mAdapter.cancelTimer();
		super.onDestroy();
		// Passing null makes clearApplicationCache start from getCacheDir().
		clearApplicationCache(null);
	}
	
	@Override
	public String getAnalyticsScreenName() {
		return TrackerTag.MainScreen.getScreenName();
	}
	
	@Override
	protected void initialize() {
		// The order matters. HTTP mode is set before any request, the progress dialog opens before
		// requestMainData (whose callback dismisses it), and initListView runs before
		// initEntryPoint, which posts onto mListView.
		super.initialize();
		
		HttpManager.getInstance().setMode(AsyncHttp.Mode.ASYNC);
		// The push token is sent to the server only when one exists; a null or empty token skips
		// registration. The reply is ignored.
		String  regId = GCMConstants.getProjectToken(getApplicationContext());
		if(regId != null && !regId.isEmpty()) {
			HttpManager.getInstance().pushIdAdd(getApplicationContext(), regId, new JsonResponse() {
				@Override
				public void onCompleted(RequestToJson result) {
				}
			});
		}
		
		// The dialog shown here is closed by whichever callback first calls
		// Util.dismissProgressDialog, normally the first requestMainData reply.
		Util.showProgressDialog(this);
		
		initMenu();
		initTitleView();
		initNotificationButton();
		initSearchButton();
		initCategory();
		initListView();
		
		makeBanner();
		findWifi(false);
		initEntryPoint();
		initWeather();
		requestChangeNotify();
		LogTracking.sendUserInfo(getApplicationContext());
		
		// While the guide flag is set, the permission check waits until the guide dialog is
		// dismissed or cancelled; both listeners lead to the same call.
		boolean isMainGuide = Config.isMainGuideVisible(getApplicationContext(), true);
		if(!isMainGuide) {
			checkAppPermission();
		} else {
			MainGuideDialog guideDialog = new MainGuideDialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
			guideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					MainActivity.this.checkAppPermission();
				}
			});
			guideDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					MainActivity.this.checkAppPermission();
				}
			});
			guideDialog.show();
		}
	}

	/**
	 * Asks for location at most once per install. The first-run flag defaults to true and is set
	 * to false at the end of either branch. If it is already false, nothing happens.
	 */
	private void checkAppPermission() {
		// Gps 사용 권한
		String message = String.format(getString(R.string.msg_gps_use), getString(R.string.app_name));
		
		// On API 23 and up the message switches to the alert text, because that path offers a
		// runtime-permission request instead of a plain notice.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			message =  String.format(getString(R.string.msg_gps_use_alert), getString(R.string.app_name));
		}
		
		boolean isFirstRun = Config.isFirstExcute(getApplicationContext(), true);
		
		// The two branches differ only in the GPS provider state; each runs the same permission
		// checks. On API 23 and up the popup appears only when both fine and coarse location are
		// denied. Before API 23 it always appears.
		if(isFirstRun && !isGPSEnable()) {
			// gps가 체크되어있지 않은 상태
			// 권한 설정 띄우기
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int permissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
				
				// Fine location is checked first. Coarse is checked only when fine is denied, and
				// either grant alone suppresses the popup.
				if(permissionResult == PackageManager.PERMISSION_DENIED) {
					permissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
					
					if(permissionResult == PackageManager.PERMISSION_DENIED) {
						showGPSPopUpMessage(message);
					}
				}
			} else {
				showGPSPopUpMessage(message);
			}
			
			// Cleared even when no popup was shown, so later launches skip this whole method.
			Config.setFirstExcute(getApplicationContext(), false);
		} else if(isFirstRun && isGPSEnable()) {
			// gps가 체크되어 있는 상태
			// 권한 재설정 메세지
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int permissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
				
				if(permissionResult == PackageManager.PERMISSION_DENIED) {
					permissionResult = ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION);
					
					if(permissionResult == PackageManager.PERMISSION_DENIED) {
						showGPSPopUpMessage(message);
					}
				}
			} else {
				showGPSPopUpMessage(message);
			}
			
			Config.setFirstExcute(getApplicationContext(), false);
		}
	}
	
	/**
	 * 타이틀 초기화
	 */
	private void initTitleView() {
		// The divider colour is set here in code, not in the layout resource.
		mTitleDivider = findViewById(R.id.title_divider);
		setTitleImage(R.drawable.title_logo);
		mTitleDivider.setBackgroundColor(Color.parseColor("#34353a"));
	}
	
	/**
	 * 메뉴 초기화
	 */
	private void initMenu() {
		// initMenuButton wires the drawer toggle to these three views, and refreshSideMenu then
		// loads the menu's content.
		mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuWebView = (WebView) findViewById(R.id.menu_webview);
		mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
		initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
		refreshSideMenu();
	}
	
	/**
	 * 노티피케이션 버튼 초기화
	 */
	private void initNotificationButton() {
		mNotificationButton = (RelativeLayout) findViewById(R.id.notification_button);
		mNotificationTextView = (TextView) findViewById(R.id.notification_text);
		
		// A tap opens the notification list only if isLogged returns true. isLogged may also start
		// a profile fetch and a login as a side effect.
		mNotificationButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isLogged() == true) {
					Intent intent = new Intent(getApplicationContext(), NotificationListActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 검색 버튼 초기화
	 */
	private void initSearchButton() {
		mSearchButton = (ImageButton)findViewById(R.id.search_button);
		// The language defaults to "ch" when none is stored. Both branches of this test set the
		// same visibility.
		String language = Config.getLanguage(getApplicationContext(), "ch");
		if("ko".equalsIgnoreCase(language) == false) {
			mSearchButton.setVisibility(View.VISIBLE);
		} else {
			mSearchButton.setVisibility(View.VISIBLE);
		}
		
		mSearchButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendEventTracker(TrackerTag.MainIntegratedSearch);
				Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
				// The ALL search type makes SearchActivity open in integrated mode. CLEAR_TOP with
				// SINGLE_TOP reuses an existing instance instead of stacking a new one.
				intent.putExtra("entry_type", SearchResponse.SearchType.ALL);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 카테고리 메뉴 초기화
	 */
	private void initCategory() {
		// Korean keeps the default list. Any other language, including the "ch" default, switches
		// to the cn category array.
		String[] menu = getResources().getStringArray(R.array.main_category_list);
		String language = Config.getLanguage(getApplicationContext(), "ch");
		if("ko".equalsIgnoreCase(language) == false) {
			menu = getResources().getStringArray(R.array.main_category_jeju_cn_list);
		}
		
		CategoryMenuView categoryMenuView = (CategoryMenuView) findViewById(R.id.category_menu);
		categoryMenuView.setTypeMain(true);
		categoryMenuView.setMenus(menu);
		categoryMenuView.makeMenu();
		// A single listener serves every menu item and tells them apart by matching the view's tag
		// against localized strings. Each tag must therefore equal one of these string resources
		// exactly; a tag matching none of them does nothing.
		categoryMenuView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String category = (String) v.getTag();
				
				if(category.equals(getString(R.string.reservation_text))) {
					sendEventTracker(TrackerTag.MainReservation);
					
					Intent intent = new Intent(getApplicationContext(), JejuReservationActivity.class);
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.coupon_text))) {
					sendEventTracker(TrackerTag.MainCoupon);
					
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "shop", "");
					Intent intent = new Intent(getApplicationContext(), CouponListActivity.class);
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.tour_text))) {
					sendEventTracker(TrackerTag.MainTour);
					
					Intent intent = new Intent(getApplicationContext(), PoiListActivity.class);
					intent.putExtra("group", "sightseeing");
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "poi", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.food_text))) {
					sendEventTracker(TrackerTag.MainTour);
					
					Intent intent = new Intent(getApplicationContext(), PoiListActivity.class);
					intent.putExtra("group", "food");
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "poi", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.cafe_text))) {
					sendEventTracker(TrackerTag.MainTour);
					
					Intent intent = new Intent(getApplicationContext(), PoiListActivity.class);
					intent.putExtra("group", "cafe");
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "poi", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.hotel_text))) {
					sendEventTracker(TrackerTag.MainTour);
					
					Intent intent = new Intent(getApplicationContext(), PoiListActivity.class);
					intent.putExtra("group", "hotel");
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "poi", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.shopping_text))) {
					sendEventTracker(TrackerTag.MainOnlineMall);
					
					Intent intent = new Intent(getApplicationContext(), ThemeShoppingListActivity.class);
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "theme_shopping", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.dutyfree_text))) {
					sendEventTracker(TrackerTag.MainDutyFreeShop);
					
					Intent intent = new Intent(getApplicationContext(), JejuDutyFreeActivity.class);
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "tax_exemption_limit", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.travel_plan_text))) {
					sendEventTracker(TrackerTag.MainTravelSchedule);
					
					Intent intent = new Intent(getApplicationContext(), BookmarkGroupListActivity.class);
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "bookmark_group", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.bookmark_text))) {
					sendEventTracker(TrackerTag.MainBookmark);
					
					Intent intent = new Intent(getApplicationContext(), BookmarkListActivity.class);
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "bookmark", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.near_text))) {
					sendEventTracker(TrackerTag.MainNear);
					
					Intent intent = new Intent(getApplicationContext(), PoiListActivity.class);
					intent.putExtra("group", "all");
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "poi", "");
					startActivity(intent);
					
				} else if(category.equals(getString(R.string.talk))) {
					sendEventTracker(TrackerTag.MainTalk);
					
					Intent intent = new Intent(getApplicationContext(), TalkActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "ttalk", "");
					startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * 메인 List View 초기화
	 */
	private void initListView() {
		// The header provider gets a blank WifiData at slot 0 at once. complete() later fills that
		// same object in place, and requestMainBanner places banners after it.
		mDataProvider = new MainDataProvider();
		mHeaderDataProvider = new MainHeaderDataProvider();
		mHeaderDataProvider.addItem(new WifiData());
		
		mListView = (LoadMoreRecyclerView) findViewById(R.id.listview);
		mAdapter = new MainDataAdapter(MainActivity.this, mDataProvider, mHeaderDataProvider);
		
		RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
		mListView.setLayoutManager(layoutManager);
		mListView.setAdapter(mAdapter);
		// mPage holds the last page loaded, counted from zero, and the server page is mPage + 1.
		// Example: after the first load mPage is 0 and page 1 was fetched; the first load-more
		// raises mPage to 1 and requests page 2.
		mListView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore() {
				isLoadMore = true;
				mPage++;
				requestMainData(mPage + 1);
			}
		});
		
		mAdapter.setOnItemClickListener(new MainDataAdapter.OnItemClickListener() {
			@Override
			public void onClick(Object obj) {
				// The Wi-Fi header opens the Wi-Fi list. A main item hands its link and the link's
				// "_sharetype" parameter to BaseWebViewClient.checkType, which decides where to
				// go.
				if(obj instanceof WifiData) {
					Intent intent = new Intent(getApplicationContext(), WifiListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
				} else if(obj instanceof MainData) {
					try {
						MainData main = (MainData) obj;
						String link = main.getLink();
						BaseWebViewClient client = new BaseWebViewClient(MainActivity.this);
						client.checkType(link, Util.getParameterValue(link, "_sharetype"), null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The first page request; its callback also closes the progress dialog shown in
		// initialize.
		requestMainData(mPage + 1);
	}
	
	/**
	 * Weather 초기화
	 */
	private void initWeather() {
		// Only the views are bound here; requestWeather fills them each time onResume runs.
		mTemperatureView = (TextView) findViewById(R.id.temperature);
		mWeatherImageView = (ImageView) findViewById(R.id.weather_image);
		mCityNameView = (TextView) findViewById(R.id.city_name);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// This matches the request made from showGPSPopUpMessage; other request codes fall through
		// to the default branch.
		switch (requestCode) {
		case GPS_ENABLE_REQUEST:
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				
			}
			break;
		default:
			break;
		}
	}
	
	/** Gps 켜져있는지 여부 체크
	 * @return	Gps 켜져있는 상태라면 true, 꺼져있는 상태라면 false
	 */
	private boolean isGPSEnable() {
		// This reads only whether the GPS provider is switched on in system settings. It does not
		// check the app's location permission, which checkAppPermission tests separately.
		LocationManager locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	/** GPS알림 메세지
	 * @param message	GPS가 꺼져있을 때, 켜져있을 때 나오는 메세지
	 */
	private void showGPSPopUpMessage(String message) {
		// On API 23 and up, confirm opens the system dialog for both location permissions under
		// GPS_ENABLE_REQUEST and cancel does nothing. Older versions show the message alone.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			Util.showConformPopUpMessage(MainActivity.this, message, getString(R.string.msg_confirm), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityCompat.requestPermissions(MainActivity.this, new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, GPS_ENABLE_REQUEST);
				}
			}, getString(R.string.msg_cancel), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
				}
			});
		} else {
			Util.showPopUpMessage(MainActivity.this, message);
		}
	}
	
	/**
	 * 로그인
	 */
	private void requestLogin() {
		// Stored credentials are saved encrypted and decrypted here before use. Both must be
		// non-empty to try an automatic direct login.
		String id = Config.getUserId(getApplicationContext(), "");
		String pw = Config.getUserPw(getApplicationContext(), "");
		
		if(id.isEmpty() == false && pw.isEmpty() == false) {
			Profile profile = new Profile(Util.decrypt(id), "", "", "direct");
			profile.setPassword(Util.decrypt(pw));
			requestLogin(profile);
		} else {
			// With no stored credentials, isLogged may still succeed through a social session (and
			// start its own login); only when it returns false does the login screen open.
			if(isLogged() == false) {
				Intent intent = new Intent(MainActivity.this, LoginActivity.class);
				startActivity(intent);
			}
		}
	}
	
	/**
	 * Shared by the automatic login and the social profile path in isLogged. Each outcome closes
	 * the progress dialog: on success after the push token has been re-sent, otherwise at once.
	 */
	private void requestLogin(final Profile profile) {
		HttpManager.getInstance().login(getApplicationContext(), profile, new JsonResponse() {
			@Override
			public void onCompleted(RequestToJson objRequestToJson) {
				if(objRequestToJson != null) {
					UserInfoResponse res = (UserInfoResponse) objRequestToJson.getDeserializeObject();
					if(res != null) {
						switch(res.getStatusCode()) {
						// The credentials are encrypted again before they are saved. The server's
						// profile photo is copied into the profile before LoginManager receives
						// it.
						case LOGIN_SUCCESS:
							Config.setUserId(getApplicationContext(), Util.encrypt(profile.getId()));
							Config.setUserPw(getApplicationContext(), Util.encrypt(profile.getPassword()));
							Config.setNickName(getApplicationContext(), res.getNickName());
							profile.setPhoto(res.getProfile());
							LoginManager.getInstance().setProfile(profile);
							HttpManager.getInstance().pushIdAdd(getApplicationContext(), GCMConstants.getProjectToken(getApplicationContext()), new JsonResponse() {
								@Override
								public void onCompleted(RequestToJson result) {
									Util.dismissProgressDialog();
								}
							});
							break;
						// Any other status sends the user to LoginActivity. The "push" bundle and
						// data URI of the intent that launched this screen are passed on, so a
						// pending push or shared link survives the login.
						default:
							Util.dismissProgressDialog();
							Intent intent = new Intent(MainActivity.this, LoginActivity.class);
							Intent shareEntry = getIntent();
							if(shareEntry != null) {
								Bundle bundle = shareEntry.getBundleExtra("push");
								intent.putExtra("push", bundle);
								intent.setData(shareEntry.getData());
							}
							startActivity(intent);
							break;
						}
					} else {
						Util.dismissProgressDialog();
					}
				} else {
					Util.dismissProgressDialog();
				}
			}
		});
	}
	
	/**
	 * Main 데이터 요청
	 */
	private void requestMainData(int page) {
		// Each reply adds its items to mDataProvider through the adapter. An empty, non-null list
		// disables load-more, which marks the end of the data.
		HttpManager.getInstance().mainDataList(getApplicationContext(), page, new JsonResponse() {
			@Override
			public void onCompleted(RequestToJson objRequestToJson) {
				if(objRequestToJson != null) {
					MainDataResponse res = (MainDataResponse) objRequestToJson.getDeserializeObject();
					if(res != null) {
						if(res.getResponse() != null) {
							if(!res.getResponse().isEmpty()) {
								mAdapter.add(mDataProvider, res.getResponse());
								if(res.getResponse().size() < 5) {
								}
							} else {
								mListView.setLoadMoreEnabled(false);
							}
						}
					}
					// This runs whenever a result object arrives, even if it could not be read, so
					// the list's loading state is always released. A null result releases it below
					// and steps the page counter back.
					if(isLoadMore == true) {
						isLoadMore = false;
						mListView.onLoadMoreCompleted();
					}
					if(isLoadMore == true) {
						isLoadMore = false;
					}
				} else if(isLoadMore == true) {
					isLoadMore = false;
					mPage--;
					mListView.onLoadMoreCompleted();
				}
				// This runs on every reply, so the dialog opened in initialize is closed even when
				// the first page fails.
				Util.dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Main 배너 요청
	 */
	private void requestMainBanner() {
		// Replaces header slot 1 with the latest banners and sets the adapter's interval from the
		// reply. Because onResume calls this each time, the old slot 1 is removed first so banners
		// never pile up.
		HttpManager.getInstance().mainBanner(getApplicationContext(), new JsonResponse() {
			@Override
			public void onCompleted(RequestToJson objRequestToJson) {
				if(objRequestToJson != null) {
					MainBannerResponse res = (MainBannerResponse) objRequestToJson.getDeserializeObject();
					if(res != null) {
						if(res.getBannerDatas() != null) {
							mAdapter.setInterVal(res.interval());
							
							// Slot 0 is the Wi-Fi header, so a count of 2 or more means a banner
							// entry from an earlier reply is present.
							if(mHeaderDataProvider.getCount() >= 2) {
								mHeaderDataProvider.removeItem(1);
							}
							
							// With more than one banner, the list is wrapped with copies: the last
							// item goes in front and the first at the end. Example: banners A, B,
							// C become C, A, B, C, A. A single banner is added as it is.
							if(res.getBannerDatas().size() > 1) {
								ArrayList<MainBannerData> modifyBanners = new ArrayList<MainBannerData>();
								modifyBanners.addAll(res.getBannerDatas());
								modifyBanners.add(0, res.getBannerDatas().get(res.getBannerDatas().size() - 1));
								modifyBanners.add(modifyBanners.size(), res.getBannerDatas().get(0));
								mHeaderDataProvider.addItem(modifyBanners);
							} else {
								mHeaderDataProvider.addItem(res.getBannerDatas());
							}
							mAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
	}
	
	/**
	 * 변경 공지 팝업 요청
	 */
	private void requestChangeNotify() {
		// The notice dialog appears only for a 200 reply that has the popup flag set, and only
		// when the stored notice date differs from the server's update date. isFinishing stops a
		// dialog from opening on an activity that is already closing.
		HttpManager.getInstance().changeNotify(getApplicationContext(), new JsonResponse() {
			public void onCompleted(RequestToJson objRequestToJson) {
				if(objRequestToJson != null && objRequestToJson.getStatusCode() == 200) {
					ChangeNotifyResponse res = (ChangeNotifyResponse) objRequestToJson.getDeserializeObject();
					if(res != null && res.isPopupUsed() == true) {
						
						String date = Config.getChangeNotifyDate(getApplicationContext(), "");
						
						if(date == null || date.equalsIgnoreCase(res.getUpdatedate()) == false) {
							if(isFinishing() == false) {
								ChangeNotifyDialog dialog = new ChangeNotifyDialog(MainActivity.this, res);
								dialog.show();
							}
						}
					}
				}
			}
		});
	}
	
	/**
	 * 앱 종료 시 앱 캐쉬 삭제
	 * @param file 삭제할 디렉터리 (null이면 캐시 디렉터리)
	 */
	private void clearApplicationCache(File file) {
		// Walks the tree depth-first and deletes files only; the directories themselves stay. Any
		// exception, including listFiles returning null, is swallowed and ends the loop at that
		// level.
		if(file == null) {
			file = getCacheDir();
		}
		
		if(file != null) {
			File[] list = file.listFiles();
			try {
				for(int i = 0; i<list.length; i++) {
					if(list[i].isDirectory()) {
						clearApplicationCache(list[i]);
					} else {
						list[i].delete();
					}
				}
			} catch(Exception e) {
			}
		}
	}
	
	/**
	 * WIFI 검색 AsyncTask 실행
	 */
	private void findWifi(boolean locationChanged) {
		// From Honeycomb on, the task goes to the thread pool executor so it runs in parallel
		// instead of waiting in the serial default queue. The returned task is kept so
		// locationChanged can check its status.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWifiFindAsyncTask = new WifiFindAsyncTask(this, MainActivity.this, locationChanged).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			mWifiFindAsyncTask = new WifiFindAsyncTask(this, MainActivity.this, locationChanged).execute();
		}
	}
	
	/**
	 * Shows the full-screen banner passed under "banner" by the launching intent. It appears only
	 * when the banner is switched on and isShowADPopup allows it for today.
	 */
	private void makeBanner() {
		Intent intent = getIntent();
		if(intent != null) {
			BannerData data = intent.getParcelableExtra("banner");
			D2Log.i(TAG, "banner : " + data);
			if(data != null) {
				if(data.isOn() == true && isShowADPopup() == true) {
					BannerDialog dialog = new BannerDialog(MainActivity.this, android.R.style.Theme_Translucent_NoTitleBar, data);
					dialog.show();
				}
			}
		}
	}
	
	/**
	 * A data URI means the app was opened from a shared link, which ShareEntryPoint handles.
	 * Otherwise automatic login is posted 300 ms later through mListView, so it runs on the UI
	 * thread after initialization has finished.
	 */
	private void initEntryPoint() {
		Intent intent = getIntent();
		if(intent != null) {
			Uri entryPoint = intent.getData();
			if(entryPoint != null) {
				ShareEntryPoint.Entry(this, intent);
			} else {
				mListView.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestLogin();
					}
				}, 300);
			}
		}
	}
	
	/**
	 * The stored value is a yyyyMMdd day string. Fixed-width digit strings compare in date order,
	 * so compareTo works as a date comparison.
	 */
	private boolean isShowADPopup() {
		boolean result = true;
		
		String date = Config.getFullPopupBannerDate(getApplicationContext(), "");
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		
		// An empty value means no suppression. A day earlier than today is cleared and the popup
		// is allowed. Today or a later day suppresses the popup.
		if(!"".equals(date)) {
			if(date.compareTo(today) < 0) {
				Config.setFullPopupBannerDate(getApplicationContext(), "");
			} else {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Push setup depends on language and on whether a given package is installed. Korean with the
	 * package asks the user and stores the choice; other languages with the package turn push off
	 * silently; without the package nothing happens.
	 */
	public void pushSettingDialog() {
		String language = Config.getLanguage(getApplicationContext(), "ch");
		
		if("ko".equalsIgnoreCase(language) == true && Util.isInstalledPackage(getApplicationContext(), "com.google.android.gsf")) {
			new AlertDialog.Builder(this)
				.setMessage(R.string.push_text)
				.setCancelable(false)
				.setPositiveButton(getString(R.string.msg_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Config.setPushEnable(getApplicationContext(), true);
						// Push is kept alive on the server side to match the stored preference.
						// The listener only logs the outcome.
						GCMBelnoVexManager.getInstance(getApplicationContext()).setPushAlive(true, new NetworkUtility.NetworkDataListener() {
							@Override
							public void onComplete(String resultCode, String resultMessage, ArrayList<?> modelList, Integer regPushCount, Integer totalPushCount) {
								D2Log.i(TAG, "onComplete : " + resultMessage);
							}
							
							@Override
							public void onError(String resultCode, String resultMessage) {
								D2Log.i(TAG, "onError : " + resultMessage);
							}
							
							@Override
							public void onCancel() {
								D2Log.i(TAG, "onCancel");
							}
						});
					}
				})
				.setNegativeButton(getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Config.setPushEnable(getApplicationContext(), false);
						GCMBelnoVexManager.getInstance(getApplicationContext()).setPushAlive(false, new NetworkUtility.NetworkDataListener() {
							@Override
							public void onComplete(String resultCode, String resultMessage, ArrayList<?> modelList, Integer regPushCount, Integer totalPushCount) {
								D2Log.i(TAG, "onComplete : " + resultMessage);
							}
							
							@Override
							public void onError(String resultCode, String resultMessage) {
								D2Log.i(TAG, "onError : " + resultMessage);
							}
							
							@Override
							public void onCancel() {
								D2Log.i(TAG, "onCancel");
							}
						});
					}
				})
				.show();
		} else if(Util.isInstalledPackage(getApplicationContext(), "com.google.android.gsf")) {
			// Non-Korean users get push switched off with no dialog, and the stored preference is
			// left unchanged.
			GCMBelnoVexManager.getInstance(getApplicationContext()).setPushAlive(false, new NetworkUtility.NetworkDataListener() {
				@Override
				public void onComplete(String resultCode, String resultMessage, ArrayList<?> modelList, Integer regPushCount, Integer totalPushCount) {
					D2Log.i(TAG, "onComplete : " + resultMessage);
				}
				
				@Override
				public void onError(String resultCode, String resultMessage) {
					D2Log.i(TAG, "onError : " + resultMessage);
				}
				
				@Override
				public void onCancel() {
					D2Log.i(TAG, "onCancel");
				}
			});
		}
	}
	
	/**
	 * Returns false only when there is neither a social session nor a profile. With a session but
	 * no profile it returns true at once and fetches the profile in the background, which then
	 * runs requestLogin, so the user can still be unconfirmed when true comes back.
	 */
	private boolean isLogged() {
		boolean res = true;
		
		SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);
		if(sns == null && LoginManager.getInstance().getProfile() == null) {
			res = false;
		} else {
			if(LoginManager.getInstance().getProfile() == null){
				Util.showProgressDialog(this);
				sns.profile(new ProfileResponse() {
					@Override
					public void onSuccess(Profile profile) {
						// Only the id is saved here. The password is saved by requestLogin after a
						// successful server login.
						if(profile != null) {
							Config.setUserId(getApplicationContext(), Util.encrypt(profile.getId()));
							requestLogin(profile);
						}
					}
					
					@Override
					public void onFail(Exception e) {
						Util.dismissProgressDialog();
					}
				});
			}
		}
		return res;
	}
	
	
	/**
	 * The launcher badge is reset to 0 on every path. The count stays only on the in-app button,
	 * which is shown for logged-in users with a count above zero.
	 */
	private void checkBadgeCount() {
		SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);
		if(sns == null && LoginManager.getInstance().getProfile() == null) {
			Util.updateBadge(getApplicationContext(), 0);
			mNotificationButton.setVisibility(View.GONE);
		} else {
			if (mNotificationButton != null) {
				int badgeCount = Config.getBadgeCount(getApplicationContext(), 0);

				if (badgeCount > 0) {
					Util.updateBadge(getApplicationContext(), 0);
					mNotificationButton.setVisibility(View.VISIBLE);
					// Counts above 99 are shortened. Example: 5 shows "5", 120 shows "99+".
					if(badgeCount > 99) {
						mNotificationTextView.setText("99+");
					} else {
						mNotificationTextView.setText(String.valueOf(badgeCount));
					}
				} else {
					Util.updateBadge(getApplicationContext(), 0);
					mNotificationButton.setVisibility(View.GONE);
				}
			} else {
				Util.updateBadge(getApplicationContext(), 0);
				mNotificationButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Fills the temperature and picks a day or night icon from the condition id in the reply.
	 * Non-200 or unreadable replies leave the widget as it was.
	 */
	private void requestWeather() {
		HttpManager.getInstance().weather(new JsonResponse() {
			@Override
			public void onCompleted(RequestToJson objRequestToJson) {
				if(objRequestToJson != null && objRequestToJson.getStatusCode() == 200) {
					WeatherResponse res = (WeatherResponse) objRequestToJson.getDeserializeObject();
					if(res == null) {
						return;
					}
					
					// The degree sign is appended to the raw temperature value without further
					// formatting.
					mTemperatureView.setText(res.getTemp() + "º");
					
					if(res.getId() >= 200 && res.getId() <= 232) { // Thunderstorm
						if(res.isNight() == false) {
							mWeatherImageView.setBackgroundResource(R.drawable.thunderstorm_day);
						} else {
							mWeatherImageView.setBackgroundResource(R.drawable.thunderstorm_night);
						}
					} else if(res.getId() >= 300 && res.getId() <= 321) { // Drizzle
						// Within drizzle, ids 313 to 321 use the shower icon. Example: 315 gives
						// shower_rain_day by day, and 301 gives rain_day.
						if(res.getId() >= 313 && res.getId() <= 321) { // Shower Rain
							if(res.isNight() == false) {
								mWeatherImageView.setBackgroundResource(R.drawable.shower_rain_day);
							} else {
								mWeatherImageView.setBackgroundResource(R.drawable.shower_rain_night);
							}
						} else {
							if(res.isNight() == false) {
								mWeatherImageView.setBackgroundResource(R.drawable.rain_day);
							} else {
								mWeatherImageView.setBackgroundResource(R.drawable.rain_night);
							}
						}
					} else if(res.getId() >= 500 && res.getId() <= 531) { // Rain
						// Rain ids 520 to 531 reuse the shower icons; the lower rain ids get the
						// plain rain icons.
						if(res.getId() >= 520 && res.getId() <= 531) {
							if(res.isNight() == false) {
								mWeatherImageView.setBackgroundResource(R.drawable.shower_rain_day);
							} else {
								mWeatherImageView.setBackgroundResource(R.drawable.shower_rain_night);
							}
						} else {
							if(res.isNight() == false) {
								mWeatherImageView.setBackgroundResource(R.drawable.rain_day);
							} else {
								mWeatherImageView.setBackgroundResource(R.drawable.rain_night);
							}
						}
					} else if(res.getId() >= 600 && res.getId() <= 622) { // Snow
						if(res.isNight() == false) {
							mWeatherImageView.setBackgroundResource(R.drawable.snow_day);
						} else {
							mWeatherImageView.setBackgroundResource(R.drawable.snow_night);
						}
					} else if(res.getId() >= 701 && res.getId() <= 781) { // Atmosphere Mist Smoke Haze sand, dust whirls fog sand dust tornado
						if(res.isNight() == false) {
							mWeatherImageView.setBackgroundResource(R.drawable.mist_day);
						} else {
							mWeatherImageView.setBackgroundResource(R.drawable.mist_night);
						}
					} else if(res.getId() == 800) { // Clear Sky
						if(res.isNight() == false) {
							mWeatherImageView.setBackgroundResource(R.drawable.clear_sky_day);
						} else {
							mWeatherImageView.setBackgroundResource(R.drawable.clear_sky_night);
						}
					} else if(res.getId() >= 801 && res.getId() <= 802) { // Clouds few clouds scattered clouds
						if(res.isNight() == false) {
							mWeatherImageView.setBackgroundResource(R.drawable.few_clouds_day);
						} else {
							mWeatherImageView.setBackgroundResource(R.drawable.few_clouds_night);
						}
					} else if(res.getId() >= 803 && res.getId() <= 804) { // Clouds broken clouds overcast clouds
						if(res.isNight() == false) {
							mWeatherImageView.setBackgroundResource(R.drawable.broken_clouds_day);
						} else {
							mWeatherImageView.setBackgroundResource(R.drawable.broken_clouds_night);
						}
					} else { // Extreme 및 기타
						if(res.isNight() == false) {
							mWeatherImageView.setBackgroundResource(R.drawable.broken_clouds_day);
						} else {
							mWeatherImageView.setBackgroundResource(R.drawable.broken_clouds_night);
						}
					}
				}
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open drawer. Only when the drawer is closed does it ask to exit.
		if(mMenuDrawer.isDrawerOpen(mMenuLayout)) {
			mMenuDrawer.closeDrawer(mMenuLayout);
		} else {
			new AlertDialog.Builder(this)
				.setMessage("\n" + getString(R.string.msg_exit) + "\n")
				.setPositiveButton(getString(R.string.msg_confirm), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// GPS is stopped before the process ends. System.exit ends the process
						// directly instead of finishing the activity through the normal lifecycle.
						GpsInfo.getInstance(getApplicationContext()).stopGps();
						
						moveTaskToBack(true);  
						System.exit(0);
					}
				})
				.setNegativeButton(getString(R.string.msg_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.show();
		}
	}
	
	/**
	 * Called by WifiFindAsyncTask with the nearest Wi-Fi result. A result with the same id as the
	 * current one only replaces the reference, so the list is not redrawn when nothing changed.
	 */
	@Override
	public void complete(Object obj, boolean locationChanged) {
		Util.dismissProgressDialog();
		WifiData searchData = (WifiData)obj;
		
		// With mWifi or searchData null, the ids are not compared and the else branch runs, so a
		// first result always refreshes the header.
		if(this.mWifi != null && searchData != null && this.mWifi.getId().equalsIgnoreCase(searchData.getId())) {
			this.mWifi = searchData;
		} else {
			this.mWifi = searchData;
			// The fields are copied into the WifiData already held at header slot 0, not into a
			// new object, so the adapter's item changes in place. A null result leaves slot 0
			// untouched but still triggers a redraw.
			if(mHeaderDataProvider.isEmpty() == false) {
				WifiData wifiData = (WifiData) mHeaderDataProvider.getItem(0).getData();
				if(searchData != null) {
					wifiData.setName(searchData.getName());
					wifiData.setkName(searchData.getkName());
					wifiData.setAddr(searchData.getAddr());
					wifiData.setkAddr(searchData.getkAddr());
					wifiData.setBssid(searchData.getBssid());
					wifiData.setSsid(searchData.getSsid());
					wifiData.setDistance(searchData.getDistance());
					wifiData.setId(searchData.getId());
					wifiData.setLati(searchData.getLati());
					wifiData.setLongi(searchData.getLongi());
				}
			}
			mAdapter.notifyDataSetChanged();
			
			String ssid = "";
			String distance = "";
			
			if(mWifi != null) {
				mWifi.getId();
			}
			
			if(mWifi != null) {
				ssid = mWifi.getSsid();
			}
			
			if(mWifi != null) {
				// The distance is passed to Util.mToKm as a string, which formats it for display.
				distance = Util.mToKm(String.valueOf(mWifi.getDistance()));
			}
			D2Log.i(TAG, "isLocationChanged : " + locationChanged);
			if(mWifiNameView != null) {
				mWifiNameView.setText(ssid);
			}
				
			if(mWifiDistanceView != null)
				mWifiDistanceView.setText(distance);
		}
	}
	
	/**
	 * Rebuilds the language-dependent parts: the category menu, the header and item lists, the
	 * paging state and the city name.
	 */
	@Override
	public void languageChanged() {
		super.languageChanged();
		
		// The category menu is rebuilt because initCategory picks its string array by language.
		initCategory();
		
		String language = Config.getLanguage(getApplicationContext(), "ch");
		if("ko".equalsIgnoreCase(language) == false) {
			mSearchButton.setVisibility(View.VISIBLE);
		} else {
			mSearchButton.setVisibility(View.VISIBLE);
		}
		
		// A language change resets both lists. mWifi is put back as header slot 0 before the
		// banner is requested again, because requestMainBanner expects the banner in slot 1. An
		// empty WifiData stands in while mWifi is still null.
		mAdapter.clear(mHeaderDataProvider); 
		mAdapter.clear(mDataProvider);
		mHeaderDataProvider.addItem(mWifi != null ? mWifi : new WifiData());
		mAdapter.notifyDataSetChanged();
		
		// Paging starts again from page 1, and load-more is switched back on in case an earlier
		// empty page had disabled it.
		mPage = 0;
		mListView.setLoadMoreEnabled(true);
		requestMainBanner();
		requestMainData(mPage + 1);
		
		// The city name is read through Util.getCurrentLangString, which looks it up for the
		// language now in use.
		mCityNameView.setText(Util.getCurrentLangString(this, R.string.city_name_jeju));
	}
	
	@Override
	public void locationChanged() {
		/**
		 * 위치정보가 변경될때 와이파이 정보를 호출한다.
		 */
		if(mWifiFindAsyncTask != null && mWifiFindAsyncTask.getStatus() == AsyncTask.Status.FINISHED) {
			findWifi(true);
		}
	}
}
