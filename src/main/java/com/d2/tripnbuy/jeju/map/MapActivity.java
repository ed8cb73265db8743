/*
 * Shows a map whose markers and bottom info panel depend on the MapType passed in the launching
 * intent: wifi spots, tour places, theme tours, favorites or coupon shops. onCreate and
 * onNewIntent check storage permission on Android M and later, then initialize finds the views,
 * builds the osmdroid map and its overlays, and picks a marker-building path by type. TOUR,
 * FAVORITES_TOUR and COUPON load data asynchronously through RefreshData loaders and draw markers
 * in the completion callback; the other types draw lists carried in the intent. Marker bubbles
 * report to onOpen and onClose, which set mTargetMarker and swap pin icons and panel contents; the
 * detail, bookmark and directions handlers all read the data attached to mTargetMarker.
 */
package com.d2.tripnbuy.jeju.map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.data.RefreshData;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.data.loader.CouponLoadMoreRefreshInfo;
import com.d2.tripnbuy.jeju.data.loader.PoiLoadMoreRefreshInfo;
import com.d2.tripnbuy.jeju.data.loader.RefreshDataCoupon;
import com.d2.tripnbuy.jeju.data.loader.RefreshDataPoi;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.map.component.D2DirectedLocationOverlay;
import com.d2.tripnbuy.jeju.map.component.MapMarkerInfoWindow;
import com.d2.tripnbuy.jeju.map.component.MapMarkerListener;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.map.component.OnItineraryMarkerDragListener;
import com.d2.tripnbuy.jeju.map.navigation.Navigation;
import com.d2.tripnbuy.jeju.map.navigation.Navigator;
import com.d2.tripnbuy.jeju.map.navigation.NavigatorBaidu;
import com.d2.tripnbuy.jeju.map.navigation.NavigatorGoogle;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.CheckInJejuResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.observer.language.LanguageChange;
import com.d2.tripnbuy.jeju.observer.location.LocationChange;
import com.d2.tripnbuy.jeju.observer.location.component.LocationChangedObserver;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CategoryMenuView;
import com.d2.tripnbuy.jeju.widget.DirectionsDialog;
import com.d2.tripnbuy.jeju.wifi.WifiDetailActivity;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;

import java.util.ArrayList;

import org.osmdroid.api.IMapController;
import org.osmdroid.bonuspack.mapsforge.GenericMapView;
import org.osmdroid.bonuspack.overlays.FolderOverlay;
import org.osmdroid.bonuspack.overlays.InfoWindow;
import org.osmdroid.bonuspack.overlays.MapEventsOverlay;
import org.osmdroid.bonuspack.overlays.MapEventsReceiver;
import org.osmdroid.bonuspack.overlays.Marker;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ScaleBarOverlay;

/**
 *
 * 지도 화면
 *
 */
public class MapActivity extends BaseActivity implements MapEventsReceiver, MapMarkerListener, LocationChangedObserver {
	private final String TAG = MapActivity.class.getSimpleName();
	/**
	 * Fixed island view target: every "all in Jeju" or "not in Jeju" case zooms to 9 and pans here
	 * instead of to a data point or the device.
	 */
	final double JEJU_LATITUDE = 33.3342303; //제주 기본 좌표
	final double JEJU_LONGITUDE = 126.5209901;
	/**
	 * Request code sent with the storage permission request and matched in
	 * onRequestPermissionsResult.
	 */
	final int STORAGE_REQUEST = 100;
	//메뉴
	private DrawerLayout mMenuDrawer = null;
	private WebView mMenuWebView = null;
	private LinearLayout mMenuLayout = null;
	// 지도 관련
	private MapView mMapView = null; // 지도 표시 객체
	private D2DirectedLocationOverlay mLocationOverlay = null; //지도 현재 위치 객체
	private FolderOverlay mItineraryMarkers = null;//마커관리
	private MapMarkerInfoWindow mMarkerInfoWindow = null; //마커를 선택시 나오는말풍선 객체
	private OnItineraryMarkerDragListener mItineraryListener = null; //마커 리스너 객체
	/**
	 * Marker whose bubble is open, set by onOpen and reset to null at the end of onClose, so null
	 * means no panel is open. The panel click, bookmark and directions handlers cast its related
	 * object, so they need it non-null and holding the matching data type.
	 */
	private Marker mTargetMarker = null; //선택한 마커

	/**
	 * Read from the intent in initialize and null until then; onOpen and onClose do nothing while
	 * it is null, and the click handlers branch on it.
	 */
	private MapType mType = null; //Map 타입
	private ImageButton mCurrentLocationButton = null; //현재위치 버튼
	private ImageButton mDirectionsButton = null; //길찾기 버튼
	private CategoryMenuView mCategoryLayout = null; // 카테고리 레이아웃
	//shadow 뷰
	private ImageView mShadowView = null; //그림자

	//poi marker 관련 뷰
	private LinearLayout mPoiInfoLayout = null; //장소 정보 레이아웃
	private ImageView mThumbnailView = null; //썸네일 뷰
	private ImageView mCouponView = null; //쿠폰뷰
	private TextView mStoreNameView = null; //장소 이름
	private TextView mCategoryView = null; //장소 카테고리 이름
	private RatingBar mBudgetRatingView = null; //장소 예산
	private RatingBar mRatingView = null; //장소 별점
	private TextView mDistanceView = null; //장소 거리
	private ImageView mBookmarkView = null; //장소 즐겨찾기함.

	//wifi marker관련 뷰
	private LinearLayout mWifiInfoLayout = null; //wifi 장소 정보 레이아웃
	private TextView mWifiNameView = null; //Wifi 장소 이름
	private TextView mWifiSsidNameView = null; //Wifi ssid이름
	private TextView mWifiiDstanceView = null; //Wifi 거리
	
	
	//전달받은 인텐트에서 필요한 내용들
	//선택된 그룹 리스트
	private ArrayList<String> mGroupClickList = null;
	//관광 데이터
	private PoiLoadMoreRefreshInfo mPoiLoadMoreRefreshInfo = null;
	
	/**
	 * Only built for COUPON; the category click handler rereads its coupon list to redraw without
	 * reloading.
	 */
	private CouponLoadMoreRefreshInfo mCouponLoadMoreRefreshInfo = null; //쿠폰 데이터

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity_layout); // 레이아웃 결정
		// Both observers are registered before the permission check, so locationChanged and
		// languageChanged can fire before initialize has created any views; their null checks
		// cover that window.
		LocationChange.getInstance().registerObserver(this);
		LanguageChange.getInstance().registerObserver(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// If either storage permission is missing, a popup asks first and initialize runs
			// later from onRequestPermissionsResult instead of here.
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Util.showPopUpMessage(MapActivity.this, getString(R.string.storage_permissions_request), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityCompat.requestPermissions(MapActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST);
					}
				});
			} else {
				Intent intent = getIntent();
				initialize(intent);
			}
		} else {
			Intent intent = getIntent();
			initialize(intent);
		}
	}
	
	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent matters because onRequestPermissionsResult reads getIntent,
		// so a permission grant after this call initializes from the new intent, not the one that
		// first started the activity.
		setIntent(intent);
		if (mTargetMarker != null) {
			// Closing the open bubble first resets its pin and hides the panel before the map is
			// rebuilt; onClose also nulls mTargetMarker.
			onClose(mTargetMarker);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
					checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
				Util.showPopUpMessage(MapActivity.this, getString(R.string.storage_permissions_request), new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						ActivityCompat.requestPermissions(MapActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, STORAGE_REQUEST);
					}
				});
			} else {
				// initialize runs again on the same activity; initMapView clears every overlay and
				// creates a fresh FolderOverlay, so markers from the previous intent are discarded
				// rather than merged.
				initialize(intent);
			}
		} else {
			initialize(intent);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// GPS is started on every resume; this activity never stops it.
		GpsInfo.getInstance(getApplicationContext()).startGps(); //시작
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocationChange.getInstance().removeObserver(this);
		LanguageChange.getInstance().removeObserver(this);
	}
	
	@Override
	public String getAnalyticsScreenName() {
		return TrackerTag.Map.getScreenName();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case STORAGE_REQUEST: {
				// Granted, denied and an empty result array (request cancelled) all lead to
				// initialize with the current intent, so the map is built in each case.
				if (grantResults.length > 0 &&
						grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = getIntent();
					initialize(intent);
				} else {
					Intent intent = getIntent();
					initialize(intent);
				}
				break;
			}
		}
	}
	
	/**
	 * Activity 초기화
	 * @param intent Intent
	 */
	private void initialize(final Intent intent) {
		// The init calls must finish before the switch below, since each branch uses views they
		// assign (mCategoryLayout, mCurrentLocationButton, mShadowView and the marker overlay).
		super.initialize();
		//타이틀 설정
		setTitleImage(R.drawable.title_tour_map);
		//사이드 메뉴 설정
		initMenu();
		//맵 초기화
		initMapView();
		//카테고리뷰 초기화
		initCategoryView();
		//현재위치뷰
		initCurrentLocationButtonView();
		//길찾기버튼
		initDirectionsButtonView();
		//Poi 초기화
		initPoi();
		//wifi 초기화
		initWifi();
		if (intent != null) {
			// The extra must be present: switching on a null enum reference throws
			// NullPointerException.
			mType = (MapType)intent.getSerializableExtra("map_type"); //타입 받기
			switch (mType) {
				case WIFI :
					//Wifi 리스트받기
					ArrayList<WifiData> wifiList = (ArrayList<WifiData>)intent.getSerializableExtra("wifi_list");
					// Wifi markers are drawn at once from the list in the intent; no loader or
					// progress dialog is involved.
					processingWifiMarker(wifiList);
					break;
				case TOUR :
					//관광 지도
					Util.showProgressDialog(this);
					String[] menu = getResources().getStringArray(R.array.category_list);
					mCategoryLayout.setMenus(menu);
					mCategoryLayout.makeMenu(); //카테고리 메뉴 생성
					// Index 0 is only a placeholder; the next selection by name replaces it. The
					// group list must be non-empty, since get(0) on an empty list throws
					// IndexOutOfBoundsException.
					mCategoryLayout.setSelected(0); //기본선택
					//현재 위치 버튼 보여주기.
					mCurrentLocationButton.setVisibility(View.VISIBLE);
					//제주도 좌표로 이동시키기.
					moveTo(JEJU_LATITUDE, JEJU_LONGITUDE);
					//그룹리스트 받기
					mGroupClickList = intent.getStringArrayListExtra("group_click_list");
					//기본 선택
					mCategoryLayout.setSelected(mGroupClickList.get(0));
					//data객체 초기화하기.
					mPoiLoadMoreRefreshInfo = new PoiLoadMoreRefreshInfo();
					//데이터 초기화하면서 마커 뿌려주기
					mShadowView.bringToFront();
					// Bringing the shadow and the location button to front keeps them drawn above
					// the map view.
					mCurrentLocationButton.bringToFront();
					// Making the category bar visible is what switches processingTourMarker into
					// its category-filtering branch.
					mCategoryLayout.setVisibility(View.VISIBLE);
					mPoiLoadMoreRefreshInfo.setGroupList(mGroupClickList);
					mPoiLoadMoreRefreshInfo.setRegion(intent.getStringExtra("region")); //지역번호 셋팅해주기.
					mPoiLoadMoreRefreshInfo.setListType(ListType.ALL); //카테고리 ALL리스트로 셋팅하기.
					// The loader fills mPoiLoadMoreRefreshInfo for the given groups, region and
					// ALL list type; markers are drawn only once it reports completion.
					RefreshData refreshData = new RefreshDataPoi(getApplicationContext(), mPoiLoadMoreRefreshInfo); //첫데이터 받기
					refreshData.setListener(new RefreshData.RefreshListener() {
						@Override
						public void refreshCompleted() {
							// The same total list is redrawn by the category click handler, so
							// switching categories filters cached data without a new request.
							processingTourMarker(mPoiLoadMoreRefreshInfo.getTotalList()); //마커 뿌려주기.
							Util.dismissProgressDialog();
						}
					});
					refreshData.refreshData(); //데이터 로드하기.
					break;
				case THEME :
					//테마투어
					ArrayList<PoiData> themeList = intent.getParcelableArrayListExtra("theme_list");
					// Theme lists may flag one item as selected; processingThemeTourMarker centres
					// on that item.
					processingThemeTourMarker(themeList);
					break;
				case ONE_TOUR ://관광지
					//포이데이터
					ArrayList<PoiData> tourList = intent.getParcelableArrayListExtra("tour_list");
					// The category bar is not shown in this branch, so every item in the list is
					// drawn.
					processingTourMarker(tourList);
					break;
				case FAVORITES_TOUR : //즐겨찾기 리스트 관광지
					//data객체 초기화하기.
					mPoiLoadMoreRefreshInfo = new PoiLoadMoreRefreshInfo();
					// The favorite poi ids arrive as one string and are passed to the loader
					// unchanged; this branch shows no progress dialog.
					String poiList = intent.getStringExtra("poi_list");
					//즐겨찾기 poiid셋팅해주기
					mPoiLoadMoreRefreshInfo.setPoiIds(poiList);
					//데이터 reload
					refreshData = new RefreshDataPoi(getApplicationContext(), mPoiLoadMoreRefreshInfo); //첫데이터 받기
					refreshData.setListener(new RefreshData.RefreshListener() {
						@Override
						public void refreshCompleted() {
							processingTourMarker(mPoiLoadMoreRefreshInfo.getTotalList()); //마커 뿌려주기.
						}
					});
					refreshData.refreshData(); //데이터 로드하기.
					break;
				case FAVORITES_GROUP_TOUR : //즐겨찾기 리스트 맵
					//포이데이터
					tourList = intent.getParcelableArrayListExtra("tour_list");
					// With FAVORITES_GROUP_TOUR, createTourMarkers gives each marker a numbered
					// icon from its index.
					processingTourMarker(tourList);
					break;
				case COUPON :
					//현재 위치 버튼 보여주기.
					mCurrentLocationButton.setVisibility(View.VISIBLE);
					//제주도 좌표로 이동시키기.
					moveTo(JEJU_LATITUDE, JEJU_LONGITUDE);
					Util.showProgressDialog(this);
					menu = getResources().getStringArray(R.array.category_list);
					mCategoryLayout.setMenus(menu);
					mCategoryLayout.makeMenu(); //카테고리 메뉴 생성
					mCategoryLayout.setSelected(0); //기본선택
					//그룹리스트 받기
					mGroupClickList = intent.getStringArrayListExtra("group_click_list");
					//기본 선택
					mCategoryLayout.setSelected(mGroupClickList.get(0));
					//data객체 초기화하기.
					mCouponLoadMoreRefreshInfo = new CouponLoadMoreRefreshInfo();
					//shoplist받기.
					TripNBuy tripnbuy = (TripNBuy)getApplication();
					// Coupon data comes from the shop list held by the application object;
					// RefreshDataCoupon builds the coupon list from it and the selected groups.
					mCouponLoadMoreRefreshInfo.setShopTotalList(tripnbuy.getShopList());
					//data셋팅
					mCouponLoadMoreRefreshInfo.setGroupList(mGroupClickList); //그룹 list셋팅
					//데이터 초기화하면서 마커 뿌려주기
					mShadowView.bringToFront();
					mCurrentLocationButton.bringToFront();
					mCategoryLayout.setVisibility(View.VISIBLE);
					//리프레쉬
					refreshData = new RefreshDataCoupon(getApplicationContext(), mCouponLoadMoreRefreshInfo); //첫데이터 받기
					refreshData.setListener(new RefreshData.RefreshListener() {
						@Override
						public void refreshCompleted() {
							// Coupon markers are drawn through createTourMarkers, so they share
							// the tour bubble, panel and pin handling.
							processingCouponTourMarker(mCouponLoadMoreRefreshInfo.getCouponList()); //쿠폰 마커 뿌려주기.
							Util.dismissProgressDialog();
						}
					});
					refreshData.refreshData(); //데이터 로드하기.
					break;
			}
		}
	}
	
	/**
	 * 사이드 메뉴 설정
	 */
	private void initMenu() {
		mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuWebView = (WebView) findViewById(R.id.menu_webview);
		mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);
		// Drawer wiring is delegated to initMenuButton; the side menu content is then refreshed.
		initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
		refreshSideMenu(); //갱신
	}
	
	/**
	 * 지도 설정
	 */
	private void initMapView(){
		mItineraryListener = new OnItineraryMarkerDragListener();
        // The tile provider is set on the GenericMapView before its inner MapView is taken and
        // configured.
        final GenericMapView genericMap = (GenericMapView) findViewById(R.id.map);
        final MapTileProviderBasic bitmapProvider = new MapTileProviderBasic(getApplicationContext());

        genericMap.setTileProvider(bitmapProvider);
        mMapView = genericMap.getMapView();
        mMapView.setBuiltInZoomControls(false); //Zoom Off
        mMapView.setMultiTouchControls(true); //Multi Touch On
		
		//지도보기 기능
        final IMapController mapController = mMapView.getController();
        // Clearing first makes a repeated initialize start from an empty overlay list; the events
        // overlay is added first, beneath the location, scale bar and marker overlays added later.
        mMapView.getOverlays().clear();
			// This overlay forwards map taps and long presses to singleTapConfirmedHelper and
			// longPressHelper below.
			final MapEventsOverlay overlay = new MapEventsOverlay(this, this);
		mMapView.getOverlays().add(overlay);
		mMapView.setTilesScaledToDpi(true); //dpi옵션

		mMapView.setMaxZoomLevel(19.0); //최대 줌 가능레벨
		// Starts at zoom 18 under a cap of 19; later code lowers it to 11 for the current-location
		// view and 9 for the island view.
		mapController.setZoom(18); //원하는 줌
			
	//현재 위치 표시해주기.
		mLocationOverlay = new D2DirectedLocationOverlay(this);
		mMapView.getOverlays().add(mLocationOverlay);
		// The starting position is whatever GpsInfo holds now, which can be 0.0 before a fix;
		// locationChanged moves it afterwards.
		mLocationOverlay.setLocation(new GeoPoint(GpsInfo.getInstance(getApplicationContext()).getLatitude(),
				GpsInfo.getInstance(getApplicationContext()).getLongitude()));
	//스케일바 설정
		ScaleBarOverlay scaleBarOverlay = new ScaleBarOverlay(mMapView);
		mMapView.getOverlays().add(scaleBarOverlay);
				
	//내위치를 중심으로
		final Runnable setZoomRunnaable = new Runnable() {
			@Override
			public void run() {
				GeoPoint geoPoint = new GeoPoint(GpsInfo.getInstance(getApplicationContext()).getLatitude(), GpsInfo.getInstance(getApplicationContext()).getLongitude());
				mMapView.getController().setCenter(geoPoint);
			}
		};
		// Centring on the device is deferred by 500 ms. moveTo posts its animation with the same
		// delay, and a runnable posted later with an equal delay runs later, so a moveTo from
		// initialize overrides this centring.
		mMapView.postDelayed(setZoomRunnaable, 500);
			
	//말풍선 초기화
		mMarkerInfoWindow = new MapMarkerInfoWindow(R.layout.itinerary_bubble, mMapView, this, getApplicationContext());
		
	//마커 FolderOverlay
		mItineraryMarkers = new FolderOverlay(this);
		// Every marker goes into this folder, which lets the category handler remove them all with
		// one clear.
		mMapView.getOverlays().add(mItineraryMarkers);		
		mMapView.invalidate();
	}
	
	/**
	 * 카테고리 메뉴 초기화
	 */
	private void initCategoryView(){
		mCategoryLayout = (CategoryMenuView) findViewById(R.id.category_menu);
		mShadowView = (ImageView)findViewById(R.id.shadow_view); //그림자 뷰
		// A category tap closes any open bubble (a null marker is ignored by onClose), removes all
		// markers and redraws from the cached lists under the newly selected category.
		mCategoryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//말풍선 닫기
				onClose(mTargetMarker);
				//마커 지우기
				mItineraryMarkers.getItems().clear();
				// Only TOUR and COUPON redraw here; for other types the markers are cleared and
				// nothing replaces them.
				if (mType == MapType.TOUR) {
					//관광 Map
					processingTourMarker(mPoiLoadMoreRefreshInfo.getTotalList());
				} else if (mType == MapType.COUPON) {
					//쿠폰 Map
					processingCouponTourMarker(mCouponLoadMoreRefreshInfo.getCouponList());
				}
				// The tag string only chooses an analytics event; a category with no matching
				// branch, such as BEAUTY, sends none.
				String string = (String)v.getTag();
				if (string.equals(ListType.ALL.getType())) {
					//전체 카테고리 클릭
					sendEventTracker(TrackerTag.MapCategoryAll);
				} else if (string.equals(ListType.SIGHTSEEING.getType())){
					//관광 클릭
					sendEventTracker(TrackerTag.MapCategoryTour);
				} else if (string.equals(ListType.FOOD.getType())){
					//음식 클릭
					sendEventTracker(TrackerTag.MapCategoryFood);
				} else if (string.equals(ListType.CAFE.getType())) {
					//카페 클릭
					sendEventTracker(TrackerTag.MapCategoryCafe);
				} else if (string.equals(ListType.HOTEL.getType())) {
					//숙박 클릭
					sendEventTracker(TrackerTag.MapCategoryHotel);
				} else if (string.equals(ListType.SHOPPING.getType())) {
					//쇼핑 클릭
					sendEventTracker(TrackerTag.MapCategoryShopping);
				}
			}
		});
	}
	
	/**
	 * 내 위치 이동 버튼 설정
	 */
	private void initCurrentLocationButtonView() {
		mCurrentLocationButton = (ImageButton)findViewById(R.id.currentLocationButton);
		mCurrentLocationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				sendEventTracker(TrackerTag.MapCurrent);
				// For every type except WIFI, the server decides whether the device is in Jeju
				// before the map moves to it.
				if (mType != MapType.WIFI) {
					//와이파이가 아니면.. 제주여부 한번 체크하고 .
					HttpManager.getInstance().checkInJeju(getApplicationContext(), new JsonResponse() {  //제주여부
						@Override
						public void onCompleted(RequestToJson requestToJson) {
							// A null response or a null deserialized object leaves the map
							// unchanged with no message.
							if (requestToJson != null) {
								CheckInJejuResponse checkInJejuResponse = (CheckInJejuResponse)requestToJson.getDeserializeObject();
								if (checkInJejuResponse != null) {
									if (checkInJejuResponse.isJeju()) {
										//제주도지역이면 현재위치 .
										currentLocation();
									} else {
										//제주도지역이 아니면 팝업으로 알려주기 확인누르면 제주고정위치 이동
										Util.showConformPopUpMessage(MapActivity.this, getString(R.string.current_not_in_jeju), new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The zoom applies at once, while the pan to the
												// island view follows after moveTo's 500 ms delay.
												mMapView.getController().setZoom(9);
												moveTo(JEJU_LATITUDE, JEJU_LONGITUDE);
											}
										});
									}
								}
							}
						}
					});
				} else {
					//WIFI의 경우 
					currentLocation();
				}
				

			}
		});
	}
	
	/**
	 * 길찾기 버튼 설정
	 */
	private void initDirectionsButtonView() {
		mDirectionsButton = (ImageButton)findViewById(R.id.directionsButton);
		mDirectionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendEventTracker(TrackerTag.MapDirections);
				searchDirections(); //길찾기
			}
		});
	}
	
	/**
	 * 관광지 presenter 설정
	 */
	private void initPoi() {
		mPoiInfoLayout = (LinearLayout)findViewById(R.id.poi_info_layout); //장소 정보 레이아웃
		mThumbnailView = (ImageView)findViewById(R.id.thumbnail_image_view); //썸네일 뷰
		mCouponView = (ImageView)findViewById(R.id.coupon_image_view); //쿠폰 뷰
		mStoreNameView = (TextView)findViewById(R.id.store_name_view); //장소 이름
		mCategoryView = (TextView)findViewById(R.id.category_name_view); //장소 카테고리 이름
		mBudgetRatingView = (RatingBar)findViewById(R.id.budget_ratingbar); //장소 예산
		mRatingView = (RatingBar)findViewById(R.id.ratingbar); //장소 별점
		mDistanceView = (TextView)findViewById(R.id.distance_view); //장소 거리
		mBookmarkView = (ImageView)findViewById(R.id.bookmark_view); //장소 즐겨찾기함.
		
		// Opening details requires an open tour marker; the poi id goes as a string, with popup
		// false and the coupon flag set earlier by createTourMarkers.
		mPoiInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//상세보기로 이동
				Object object = mTargetMarker.getRelatedObject();
				PoiData data = (PoiData)object;
				Intent intent = new Intent(MapActivity.this, PoiDetailActivity.class);
				intent.putExtra("poi_id", String.valueOf(data.getPoiId()));
				intent.putExtra("popup", false);
				intent.putExtra("coupon", data.isCoupon());
				startActivity(intent);
			}
		});
		
		//북마크 설정
		mBookmarkView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				//북마크 이벤트. 
				Object object = mTargetMarker.getRelatedObject();
				PoiData data = (PoiData)object;

				// The favorites table is toggled by poi id string, and the button background and
				// toast follow the new state.
				if(DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(String.valueOf(data.getPoiId()))) {
					//즐겨찾기 -->취소.
					DataBaseForTripNBuy.getInstance(getApplicationContext()).deleteFavoritesData(String.valueOf(data.getPoiId()));
					mBookmarkView.setBackgroundResource(R.drawable.btn_bookmark_poi_off);
					Toast.makeText(getApplicationContext(), getString(R.string.bookmark_delete_text), Toast.LENGTH_SHORT).show();
				} else {
					//취소 -->즐겨찾기	
					DataBaseForTripNBuy.getInstance(getApplicationContext()).insertFavoritesToDB(String.valueOf(data.getPoiId()));
					mBookmarkView.setBackgroundResource(R.drawable.btn_bookmark_poi_on);
					Toast.makeText(getApplicationContext(), getString(R.string.bookmark_add_text), Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	
	/**
	 * 와이파이 presenter 설정
	 */
	private void initWifi() {
		mWifiInfoLayout = (LinearLayout)findViewById(R.id.wifi_info_layout); //와이파이 정보 레이아웃
		mWifiNameView = (TextView)findViewById(R.id.wifi_name_view); //와이파이 이름
		mWifiSsidNameView = (TextView)findViewById(R.id.wifi_ssid_name_view); //와이파이 SSID
		mWifiiDstanceView = (TextView)findViewById(R.id.wifi_distance_view); //와이파이 거리
		
		mWifiInfoLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				//상세보기로 이동
				Object object = mTargetMarker.getRelatedObject();
				WifiData wifiData = (WifiData)object;
				Intent intent = new Intent(MapActivity.this, WifiDetailActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses an existing WifiDetailActivity on the task
				// instead of stacking another one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("wifi_item", wifiData);
				startActivity(intent);
				// 로그 전송
				LogTracking.sendMenuTrackingInfo(getApplicationContext(),
						"wifilist", wifiData.getId());
			}
		});
	}
	
	/**
	 * 현재 위치 표시셋팅.
	 */
	private void currentLocation() {
		//지도보기 기능
		if (mType != MapType.WIFI) {
			// Wifi maps keep their current zoom; every other type zooms out to 11 before moving.
			mMapView.getController().setZoom(11);
		}
		String lati = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLatitude());
		String longi = String.valueOf(GpsInfo.getInstance(getApplicationContext()).getLongitude());
		// A coordinate of 0.0 (text "0.0") means no fix exists.
		if (lati.equals("0.0") || longi.equals("0.0")) {
			Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_gps_weak), Toast.LENGTH_LONG).show();
		} else {
			// The target is the location overlay's point, which locationChanged keeps in step with
			// GpsInfo, not the strings read above.
			mMapView.getController().animateTo(mLocationOverlay.getLocation());
			D2Log.d(TAG, "현재위치로 이동 = " + mLocationOverlay.getLocation()); //현재 위치 얻기.
		}
	}
	
	//두 좌표 사이 거리 구하기.
	private double distanceTo(double latitude, double longitude) { //B 지점
		// Distance in metres from the current GpsInfo position to the given point, via
		// Location.distanceTo; before a fix the start point is 0.0, 0.0.
		Location locationA = new Location("point A");
		locationA.setLatitude(GpsInfo.getInstance(getApplicationContext()).getLatitude()); //A지점
		locationA.setLongitude(GpsInfo.getInstance(getApplicationContext()).getLongitude());
	
		Location locationB = new Location("point B");//B지점 
		locationB.setLatitude(latitude);
		locationB.setLongitude(longitude);
	
	    double distance = locationA.distanceTo(locationB);
	    return distance;
	}


	/**
	 * wifi marker create
	 * @param list wifi list
	 */
	private void processingWifiMarker(ArrayList<WifiData> list) {
		// More than one item: markers only. Exactly one: the map pans to it and its bubble opens.
		// An empty list runs the single-item loop zero times and draws nothing.
		if (list != null) {
			//wifi리스트에 따라 마커 생성
			if (list.size() > 1) {
				for (WifiData data : list) {
					createWifiMarkers(data);
				}
			} else {
				double latitude = 0.0;
				double longitude = 0.0;
				Marker marker = null;
				for (WifiData data : list) {
					marker = createWifiMarkers(data);
					// Coordinates are stored as strings; a value Double.valueOf cannot parse
					// throws NumberFormatException.
					latitude = Double.valueOf(data.getLati());
					longitude = Double.valueOf(data.getLongi());
					moveTo(latitude, longitude); //해당  위치로 이동하기.
					marker.showInfoWindow();
				}
			}
		}
	}
	
	/***
	 * wifi 지도 marker 생성
	 * @param data WifiData
	 * @return Marker
	 */
	private Marker createWifiMarkers(WifiData data) {
		GeoPoint geoPoint = new GeoPoint(Double.valueOf(data.getLati()), Double.valueOf(data.getLongi()));
		//일반 마커 생성
		Marker marker = new Marker(mMapView);
		// Bottom-centre anchoring puts the tip of the pin on the coordinate.
		marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM); //마커 아래가 시작점
		marker.setInfoWindow(mMarkerInfoWindow); //말풍선
		marker.setOnMarkerDragListener(mItineraryListener); //마커 리스너
		marker.setDraggable(false); // 드래그 안되게끔 처리
		mItineraryMarkers.add(marker); //마커 추가
		marker.setTitle(data.getName());
		// onOpen, onClose and the panel handlers cast this object back to WifiData.
		marker.setRelatedObject(data); //와이파이 데이터 기입 .. --> 이후 말풍선 갱신시 쓰임
		marker.setPosition(geoPoint); //해당 위치
		marker.setIcon(getResources().getDrawable(R.drawable.pin_wifi_s));
		mMapView.invalidate(); //마커 추가해주기.
		
		return marker;
	}
	
	/**
	 * wifi bubble open
	 * @param marker Marker
	 */
	private void wifiInfoOpen(Marker marker) {
		// An open wifi marker uses the large pin; wifiInfoClose restores the small one.
		marker.setIcon(getResources().getDrawable(R.drawable.pin_wifi)); //핀변경
		mWifiInfoLayout.setVisibility(View.VISIBLE); //wifi레이아웃 보이게끔
		mPoiInfoLayout.setVisibility(View.GONE); // Poi레이아웃 숨기기
		mDirectionsButton.setVisibility(View.VISIBLE); //길찾기서비스 노출시키기
		
		WifiData wifiData = (WifiData)marker.getRelatedObject(); //와이파이 데이터
		mWifiNameView.setText(wifiData.getName()); // 이름 기입
		mWifiSsidNameView.setText(wifiData.getSsid()); //ssid 이름 기입
		// The stored distance is turned into a string and formatted by Util.mToKm.
		mWifiiDstanceView.setText(Util.mToKm(String.valueOf(wifiData.getDistance()))); //거리 텍스트 입력
	}
	
	/**
	 * wifi bubble close
	 * @param marker Marker
	 */
	private void wifiInfoClose(Marker marker) {
		marker.setIcon(getResources().getDrawable(R.drawable.pin_wifi_s));
		mWifiInfoLayout.setVisibility(View.GONE); //wifi레이아웃 숨기기
		mDirectionsButton.setVisibility(View.GONE); //길찾기 서비스 끄기
	}
	

	/**
	 * tour marker create
	 * @param tourList tour data list
	 */
	private void processingTourMarker(ArrayList<PoiData> tourList) {
		// Lists of two or more go through the filtered or unfiltered loop below; a single item is
		// handled separately and also centred with its bubble opened.
		if (tourList != null) {
			//리스트에 따라 마커생성
			if (tourList.size() > 1) {
				Marker marker = null;
				int index = 0;
				boolean isAllJeju = true;
				// When the category bar is shown, only items in the selected category are drawn;
				// otherwise every item is.
				if (mCategoryLayout.getVisibility() == View.VISIBLE) {
					//현재 카테고리에 해당하는 마커만 생성
					if (mCategoryLayout.getCurrentIndexString().isEmpty()) {
						mMapView.invalidate();
						return;
					}
					for (PoiData data : tourList) {
						//카테고리정보가 ALL이거나 현재 카테고리인경우
						if (data.getGroupping2().equalsIgnoreCase(mCategoryLayout.getCurrentIndexString()) || mCategoryLayout.getCurrentIndexString().equalsIgnoreCase(ListType.ALL.getType())) {
							D2Log.i(TAG, "tour city : " + data.getPoiId() + ", " + data.getCity());
							// isAllJeju turns false if any drawn item has a city code other than
							// 6.
							if (data.getCity() != 6) {
								isAllJeju = false;
							}
							// The cap is checked before the increment here: 100 markers are drawn
							// and the 101st match breaks. The unfiltered branch increments first,
							// so index reaches 100 on the 100th item and stops at 99 markers.
							if (index > 99 && mType == MapType.FAVORITES_GROUP_TOUR) {
								break;
							}
							index++;
							marker = createTourMarkers(data, index);
						}
					}
					// Unlike the unfiltered branch, this path opens no bubble after moving to the
					// island view.
					if (isAllJeju && marker != null) {
						//제주 지역만 있는경우에만 zoom
						mMapView.getController().setZoom(9);
						moveTo(JEJU_LATITUDE, JEJU_LONGITUDE); //제주고정위치
					}
				} else {
					//모두 그려줌
					for (PoiData data : tourList) {
						D2Log.i(TAG, "tour city : " + data.getPoiId() + ", " + data.getCity());
						if (data.getCity() != 6) {
							isAllJeju = false;
						}
						index++;
						if (index > 99 && mType == MapType.FAVORITES_GROUP_TOUR) {
							break;
						}
						// marker keeps the first marker created, and that marker's bubble is the
						// one opened below.
						if (marker == null) {
							marker = createTourMarkers(data, index);
						} else {
							createTourMarkers(data, index);
						}
					}
					if (isAllJeju && marker != null) {
						//제주 지역만 있는경우에만 zoom
						mMapView.getController().setZoom(9);
						moveTo(JEJU_LATITUDE, JEJU_LONGITUDE); //제주고정위치
						marker.showInfoWindow();
					}
				}
			} else {
				//1개인경우
				Marker marker = null;
				// Reached for a list of size 0 or 1, so this loop runs at most once.
				for (PoiData data : tourList) {
					if (mCategoryLayout.getVisibility() == View.VISIBLE) {
						//현재 카테고리에 해당하는 마커만 생성
						if (mCategoryLayout.getCurrentIndexString().isEmpty()) {
							mMapView.invalidate();
							return;
						}
						if (data.getGroupping2().equalsIgnoreCase(mCategoryLayout.getCurrentIndexString()) || mCategoryLayout.getCurrentIndexString().equalsIgnoreCase(ListType.ALL.getType())) {
							// If the single item does not match the selected category, marker
							// stays null and the map neither moves nor opens a bubble.
							marker = createTourMarkers(data, 1);
						}
					} else {
						marker = createTourMarkers(data, 1);
					}
					if (marker != null) {
						// City code 6 gets the island view at zoom 9; any other code pans to the
						// item at the current zoom.
						if (data.getCity() == 6) {
							mMapView.getController().setZoom(9);
							moveTo(JEJU_LATITUDE, JEJU_LONGITUDE); //제주고정위치
						} else {
				    		double latitude = Double.valueOf(data.getLatitude());
				    		double longitude = Double.valueOf(data.getLongitude());
				    		moveTo(latitude, longitude);
						}
		
						marker.showInfoWindow();
					}
				}
			}
		}
		mMapView.invalidate(); //마커 추가해주기.
	}
	
	/***
	 * 관광지 지도 marker 생성
	 * @param data PoiData
	 * @param index marker index
	 * @return Marker
	 */
	private Marker createTourMarkers(PoiData data, int index) {
		GeoPoint geoPoint = new GeoPoint(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude()));
		TripNBuy tripnbuy = (TripNBuy)getApplication();
		// The poi id is looked up in the application's shop list; a match marks the place as a
		// coupon shop and stores its shop id, otherwise the shop id is "0" and coupon is false.
		ShopData shopData = Util.getShopData(String.valueOf(data.getPoiId()), tripnbuy.getShopList());
		//coupon check
		data.setShopId(shopData != null ? shopData.getShopId() : "0");
		data.setCoupon(shopData != null); //true or false
		//일반 마커 생성
		Marker marker = new Marker(mMapView);
		marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM); //마커 아래가 시작점
		marker.setInfoWindow(mMarkerInfoWindow); //말풍선
		marker.setOnMarkerDragListener(mItineraryListener); //마커 리스너
		marker.setDraggable(false); // 드래그 안되게끔 처리
		mItineraryMarkers.add(marker); //마커 추가
		// The index is stored on the data so tourInfoOpen and tourInfoClose can pick the matching
		// numbered icon later.
		data.setMarkerIndex(index);
		// Names, categories and addresses are resolved in the configured language, with "ch" as
		// the fallback.
		String lang = Config.getLanguage(getApplicationContext(), "ch");
		marker.setTitle(data.getName(lang));
		
		marker.setRelatedObject(data); //관광지 데이터 기입 .. --> 이후 말풍선 갱신시 쓰임
		marker.setPosition(geoPoint); //해당 위치
		
		// The category pin is computed for every marker but only used when the map is not a
		// numbered favorites map.
		int drawable = makeTourSmallPin(data); //관광지 핀  
		if (mType == MapType.FAVORITES_GROUP_TOUR) { //즐겨찾기지도 핀.
			marker.setIcon(getResources().getDrawable(getNumberMarkerImageId(index, false)));
		} else {
			marker.setIcon(getResources().getDrawable(drawable));
		}
		
		mMapView.invalidate(); //마커 추가해주기.
		return marker;
	}
	
	/**
	 * tour bubble open
	 * @param marker Marker
	 */
	private void tourInfoOpen(Marker marker) {
		//추가정보 요청
		PoiData data = (PoiData)marker.getRelatedObject();
		// Opening a tour marker requests this poi's details; poiDetailResponse fills ratings,
		// distance and thumbnail when the reply arrives, after the panel is already filled from
		// local data below.
		StringBuilder builder = new StringBuilder(String.valueOf(data.getPoiId()));
		HttpManager.getInstance().poiDetailList(getApplicationContext(), builder, RequestType.EACH, new JsonResponse() {
			@Override
			public void onCompleted(RequestToJson requestToJson) {
				poiDetailResponse(requestToJson);
			}
		});
		int drawable = makeTourPin(data);
		if (mType == MapType.FAVORITES_GROUP_TOUR) { //즐겨찾기지도 핀.
			marker.setIcon(getResources().getDrawable(getNumberMarkerImageId(data.getMarkerIndex(), true)));
		} else {
			marker.setIcon(getResources().getDrawable(drawable));
		}
		
		mPoiInfoLayout.setVisibility(View.VISIBLE); //관광지레이아웃 보이게
		mWifiInfoLayout.setVisibility(View.GONE); //wifi레이아웃 숨기기
		mDirectionsButton.setVisibility(View.VISIBLE); //길찾기서비스 노출시키기
		
		String lang = Config.getLanguage(getApplicationContext(), "ch");
		mStoreNameView.setText(data.getName(lang)); //장소 이름 기입
		mCategoryView.setText(data.getCategory(lang)); //장소 카테고리 기입
		// This distance comes from the stored data and is replaced by the recomputed one in
		// poiDetailResponse.
		mDistanceView.setText(Util.mToKm(String.valueOf(data.getDistance()))); //장소 거리
		
		// INVISIBLE instead of GONE keeps the coupon icon's space in the panel layout.
		if (data.isCoupon()) {
			mCouponView.setVisibility(View.VISIBLE);
		} else {
			mCouponView.setVisibility(View.INVISIBLE);
		}
		
		if(DataBaseForTripNBuy.getInstance(getApplicationContext()).isFavoritesDuplicate(String.valueOf(data.getPoiId()))) { //즐겨찾기 여부 확인해주기
			mBookmarkView.setBackgroundResource(R.drawable.btn_bookmark_poi_on);
		} else {
			mBookmarkView.setBackgroundResource(R.drawable.btn_bookmark_poi_off);
		}
	}
	
	/**
	 * poi detail list 이후 정보
	 * @param requestToJson RequestToJson
	 */
	private void poiDetailResponse(RequestToJson requestToJson) {
		PoiListResponse poiListResponse = (PoiListResponse)requestToJson.getDeserializeObject();
		if (poiListResponse != null) {
			ArrayList<PoiData> responseList = poiListResponse.getResponse();
			if (responseList != null && !responseList.isEmpty()) {
				for (PoiData data : responseList) {
    				// Distance is recomputed from the current GPS fix and rounded to whole metres,
    				// e.g. 1234.6 m is stored as 1235.
    				double distance = distanceTo(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude()));
    				data.setDistance((int)Math.round(distance));
				}
				// Only the first item of the reply is shown in the panel.
				PoiData data = responseList.get(0);
				if (data != null) {
					float budget = data.getBudget();
					//예산 표시는 항상 숨김
					if (!data.getGroupping2().equalsIgnoreCase(ListType.SIGHTSEEING.getType()) && !(budget <= 0)) {
						mBudgetRatingView.setVisibility(View.GONE); 
					} else {
						mBudgetRatingView.setVisibility(View.GONE);
					}
					
					String lang = Config.getLanguage(getApplicationContext(), "ch");
					mCategoryView.setText(data.getCategory(lang));
					// Both ratings are set even though the budget bar stays hidden.
					mBudgetRatingView.setRating(data.getBudget());
					mRatingView.setRating(data.getRating());
					mDistanceView.setText(Util.mToKm(String.valueOf(data.getDistance()))); //장소 거리
					
					// Glide shows the default image, then a 10 percent thumbnail, then the full
					// photo.
					Glide.with(getApplicationContext())
							.load(data.getPhotoUrl())
							.placeholder(R.drawable.img_defalt)
							.thumbnail(0.1f)
							.into(mThumbnailView);
				}
			}
		}
	}
	
	/***
	 * tour pin create
	 * @param data PoiData
	 * @return int(drawable)
	 */
	private int makeTourPin(PoiData data) {
		// Unknown categories keep the shopping pin as the default.
		int drawable = R.drawable.pin_shopping;
		if (data.getGroupping2().equalsIgnoreCase(ListType.SHOPPING.getType())) {
			//쇼핑
			drawable = R.drawable.pin_shopping;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.FOOD.getType())) {
			//음식
			drawable = R.drawable.pin_restaurant;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.CAFE.getType())) {
			//카페
			drawable = R.drawable.pin_cafe;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.HOTEL.getType())) {
			//숙박
			drawable = R.drawable.pin_hotel;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.BEAUTY.getType())) {
			//뷰티
			drawable = R.drawable.pin_beauty;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.SIGHTSEEING.getType())) {
			//관광
			drawable = R.drawable.pin_tour;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.ENTERTAINMENT.getType())) {
			//엔터
			drawable = R.drawable.pin_enter;
		}
		
		return drawable;
	}
	
	/**
	 * tour small pin create
	 * @param data PoiData
	 * @return int(drawable)
	 */
	private int makeTourSmallPin(PoiData data) {
		// Same mapping as makeTourPin, returning the small pin variants used for closed markers.
		int drawable = R.drawable.pin_shopping_s;
		if (data.getGroupping2().equalsIgnoreCase(ListType.SHOPPING.getType())) {
			//쇼핑
			drawable = R.drawable.pin_shopping_s;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.FOOD.getType())) {
			//음식
			drawable = R.drawable.pin_restaurant_s;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.CAFE.getType())) {
			//카페
			drawable = R.drawable.pin_cafe_s;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.HOTEL.getType())) {
			//숙박
			drawable = R.drawable.pin_hotel_s;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.BEAUTY.getType())) {
			//뷰티
			drawable = R.drawable.pin_beauty_s;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.SIGHTSEEING.getType())) {
			//관광
			drawable = R.drawable.pin_tour_s;
		} else if (data.getGroupping2().equalsIgnoreCase(ListType.ENTERTAINMENT.getType())) {
			//엔터
			drawable = R.drawable.pin_enter_s;
		}
		
		return drawable;
	}
	
	/**
	 * tour bubble close
	 * @param marker Marker
	 */
	private void tourInfoClose(Marker marker) {
		// Closing restores the small category pin, or the closed numbered icon on favorites maps,
		// and hides the tour panel.
		PoiData data = (PoiData)marker.getRelatedObject();
		int drawable = makeTourSmallPin(data); //관광지 핀  
		if (mType == MapType.FAVORITES_GROUP_TOUR) { //즐겨찾기지도 핀.
			marker.setIcon(getResources().getDrawable(getNumberMarkerImageId(data.getMarkerIndex(), false)));
		} else {
			marker.setIcon(getResources().getDrawable(drawable));
		}
		
		mPoiInfoLayout.setVisibility(View.GONE); //관광지레이아웃 숨기기
		mDirectionsButton.setVisibility(View.GONE); //길찾기 서비스 끄기
	}
	
	/**
	 * theme tour marker create
	 * @param themeTourList PoiData list
	 */
	private void processingThemeTourMarker(ArrayList<PoiData> themeTourList) {
		// The focus marker is the last item flagged as selected, or the only item in a one-item
		// list.
		if (themeTourList != null) {
			Marker marker = null;
			boolean isAllJeju = true;
			//리스트에 따라 마커생성
			if (themeTourList.size() > 1) {
				for (int i = 0; i < themeTourList.size(); i++) {
					PoiData data = themeTourList.get(i);
					if (data != null) {
						D2Log.i(TAG, "theme city : " + data.getCity() + ", select : " + data.isSelected());
						if (data.getCity() != 6) {
							isAllJeju = false;
						}
						if (data.isSelected()) {
							marker = createThemeTourMarkers(data);
						} else {
							createThemeTourMarkers(data);
						}
					}
				}
			} else {
				//1개인경우
				for (PoiData data : themeTourList) {
					if (data != null) {
						if (data.getCity() != 6) {
							isAllJeju = false;
						}
						marker = createThemeTourMarkers(data);
					}
				}
			}
			
			// If every item has city code 6 the map shows the island view; otherwise it pans to
			// the focus item, and the focus bubble opens either way.
			if (marker != null) {
				double latitude = 0.0;
				double longitude = 0.0;
				PoiData data = (PoiData)marker.getRelatedObject();
				if (isAllJeju) {
					mMapView.getController().setZoom(9);
					moveTo(JEJU_LATITUDE, JEJU_LONGITUDE); //제주고정위치
				} else {
					latitude = Double.valueOf(data.getLatitude());
					longitude = Double.valueOf(data.getLongitude());
					moveTo(latitude, longitude); //해당  위치로 이동하기.

				}
				marker.showInfoWindow();
			} else {
				//해당 marker가 없는 경우 
				double latitude = 0.0;
				double longitude = 0.0;
				// With no focus marker the map pans to the first item; an empty list reaches
				// get(0) and throws IndexOutOfBoundsException.
				PoiData data = themeTourList.get(0);
				if (data != null) {
					latitude = Double.valueOf(data.getLatitude());
					longitude = Double.valueOf(data.getLongitude());
					moveTo(latitude, longitude); //해당  위치로 이동하기.
				} else {
					// This fallback runs only when the first list entry is null.
					if (isAllJeju) {
						mMapView.getController().setZoom(9);
						moveTo(JEJU_LATITUDE, JEJU_LONGITUDE); //제주고정위치
					}
				}
			}
		}
		mMapView.invalidate(); //마커 추가해주기.
	}
	
	/***
	 * 테마 지도 marker 생성
	 * @param data PoiData
	 * @return Marker
	 */
	private Marker createThemeTourMarkers(PoiData data) {
		GeoPoint geoPoint = new GeoPoint(Double.valueOf(data.getLatitude()), Double.valueOf(data.getLongitude()));
		
		//일반 마커 생성
		Marker marker = new Marker(mMapView);
		marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM); //마커 아래가 시작점
		marker.setInfoWindow(mMarkerInfoWindow); //말풍선
		marker.setOnMarkerDragListener(mItineraryListener); //마커 리스너
		marker.setDraggable(false); // 드래그 안되게끔 처리
		mItineraryMarkers.add(marker); //마커 추가
		String lang = Config.getLanguage(getApplicationContext(), "ch");
		marker.setTitle(data.getName(lang));
		
		marker.setRelatedObject(data); //관광지 데이터 기입 .. --> 이후 말풍선 갱신시 쓰임
		marker.setPosition(geoPoint); //해당 위치
		
		// Theme markers get no shop lookup or marker index, unlike createTourMarkers.
		int drawable = makeTourSmallPin(data); //테마 핀  
		marker.setIcon(getResources().getDrawable(drawable));
		mMapView.invalidate(); //마커 추가해주기.
		return marker;
	}
	
	/**
	 * coupon poi marker create
	 * @param couponList ShopData list
	 */
	private void processingCouponTourMarker(ArrayList<ShopData> couponList) {
		// Zoom 9 is applied before any marker is drawn, whatever the list size.
		mMapView.getController().setZoom(9); //줌 세팅해주기.
		if (couponList != null) {
			//shoplist 리스트에 따라 포이데이터 마킹 진행 생성
			if (couponList.size() > 1) {
				int index = 0;
				for (ShopData shopData : couponList) {
					// Each shop can hold several places; every place in the selected category gets
					// a marker, and index counts them for the log.
					for (PoiData data : shopData.getPoiDataList()) {
						if (data.getGroupping2().equalsIgnoreCase(mCategoryLayout.getCurrentIndexString()) || mCategoryLayout.getCurrentIndexString().equalsIgnoreCase(ListType.ALL.getType())) {
								index++;
								createTourMarkers(data, index);
						}
					}
				}
				D2Log.i(TAG, "count : " + index);
				mMapView.invalidate(); //마커 추가해주기.
				moveTo(JEJU_LATITUDE, JEJU_LONGITUDE); //제주고정위치
			} else {
				//1개인경우
				for (ShopData shopData : couponList) {
					// With a single shop only its main place is drawn, without category filtering
					// or moving the map; an empty list draws nothing.
					createTourMarkers(shopData.getPoiData(), 1);
				}
			}
		}
	}
	
	/**
	 * 해당 지역 좌표로 이동
	 * @param latitude 위도
	 * @param longitude 경도
	 */
	private void moveTo(final double latitude, final double longitude)
	{
		//해당 좌표로 이동
		final Runnable setZoomRunnaable = new Runnable() {
			@Override
			public void run() {
				GeoPoint geoPoint = new GeoPoint(latitude, longitude);
				mMapView.getController().animateTo(geoPoint);
			}
		};
		// The pan runs 500 ms after posting, so several moveTo calls run in posting order and the
		// last one decides the final position; a setZoom made just before takes effect first.
		mMapView.postDelayed(setZoomRunnaable, 500);		
	}
	
	/**
	 * 숫자 마커 아이디 리턴.
	 * @param index 마커 index
	 * @param flag open or close
	 * @return marker 이미지 아이디
	 */
	private int getNumberMarkerImageId(int index, boolean flag)
	{
		int imageId = 0;
		try
		{
			// The name is built from the open or closed state and a two-digit index, e.g. index 7
			// open gives "marker_open_number_07". getIdentifier returns 0 when no drawable has
			// that name.
			String imageName = String.format("marker_" + (flag ? "open" : "close") + "_number_%02d", index);
			D2Log.i(TAG, imageName);
			imageId = getResources().getIdentifier(imageName, "drawable", getPackageName());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return imageId;
	}
	
	/**
	 * 길찾기 dialog show
	 */
	private void searchDirections() {
		// Without an open marker the directions button does nothing.
		if (mTargetMarker != null) {
	    	Object object = mTargetMarker.getRelatedObject();
	    	DirectionsDialog directionsDialog = null;
	    	// Language chooses the route: Korean uses the in-app dialog, "ch" the Baidu navigator,
	    	// any other language the Google navigator.
	    	String lang = Config.getLanguage(getApplicationContext(), "ch");
	    	switch (mType) {
		    	case WIFI :
		    		WifiData wifi = (WifiData)object;
		    		// Korean shows the in-app dialog; "ch" hands off to Baidu; every other
		    		// language hands off to Google.
		    		if ("ko".equalsIgnoreCase(lang)) {
		    			directionsDialog = new DirectionsDialog(this, android.R.style.Theme_Translucent_NoTitleBar,
			    				wifi.getAddr(), wifi.getLati(), wifi.getLongi());
		    		} else if(lang.equalsIgnoreCase("ch")) {
		    			Navigator baidu = new NavigatorBaidu(this, wifi.getAddr(), Double.parseDouble(wifi.getLati()), Double.parseDouble(wifi.getLongi()));
		      			Navigation navigation = new Navigation(baidu);
		      			navigation.directions();
		    		} else {
		    	    	Navigator google = new NavigatorGoogle(this, wifi.getAddr(), Double.parseDouble(wifi.getLati()), Double.parseDouble(wifi.getLongi()));
		  		        Navigation navigation = new Navigation(google);
		  		        navigation.directions();
		    		}
		    		break;
		    	case TOUR :
		    	case THEME :
		    	case ONE_TOUR :
		    	case FAVORITES_TOUR :
		    	case FAVORITES_GROUP_TOUR :
		    	case COUPON :
		    		// Every non-wifi map attaches PoiData to its markers, so all these types share
		    		// one branch.
		    		PoiData poi = (PoiData)object;
		    		if ("ko".equalsIgnoreCase(lang)) {
		    			directionsDialog = new DirectionsDialog(this, android.R.style.Theme_Translucent_NoTitleBar,
			    				poi.getAddress(lang), poi.getLatitude(), poi.getLongitude());
		    		} else if(lang.equalsIgnoreCase("ch")) {
		    			Navigator baidu = new NavigatorBaidu(this, poi.getAddress(lang), Double.parseDouble(poi.getLatitude()), Double.parseDouble(poi.getLongitude()));
		      			Navigation navigation = new Navigation(baidu);
		      			navigation.directions();
		    		} else {
		    			Navigator google = new NavigatorGoogle(this, poi.getAddress(lang), Double.parseDouble(poi.getLatitude()), Double.parseDouble(poi.getLongitude()));
		  		        Navigation navigation = new Navigation(google);
		  		        navigation.directions();
		    		}
		    		break;
	    	}
	    	
	    	// Only the Korean branches create a dialog; the navigator branches leave it null.
	    	if (directionsDialog != null && !directionsDialog.isShowing()) {
	    		directionsDialog.show();
	    	}
		}            
	}

	@Override
	public boolean singleTapConfirmedHelper(GeoPoint p)
	{
		// A tap on empty map closes every bubble on this map, which reaches onClose for the open
		// marker.
		InfoWindow.closeAllInfoWindowsOn(mMapView); //모든 말풍선 닫음
		return true;
	}
	
	@Override
	public boolean longPressHelper(GeoPoint p)
	{
		// Long presses are consumed and do nothing.
		return true;
	}

	@Override
	public void onOpen(Object object) {
		// The callback object is cast to Marker and kept as mTargetMarker before the panel for the
		// map type is filled.
		if (mType != null && object != null) {
			mTargetMarker = (Marker)object;
			//마커를 타입에 따라 bubble open
			switch (mType) {
				case WIFI :
					//와이파이 정보
					wifiInfoOpen(mTargetMarker);
					break;
					
				case TOUR :
				case THEME :
				case ONE_TOUR :
				case FAVORITES_TOUR :
				case FAVORITES_GROUP_TOUR :
				case COUPON :
					//관광지 정보
					tourInfoOpen(mTargetMarker);
					break;
			}
		}
	}
	
	@Override
	public void onClose(Object object) {
		if (mType != null && object != null) {
			mTargetMarker = (Marker)object;	
		//마커를 타입에 따라 bubble close
			switch (mType) {
				case WIFI :
					//와이파이 정보
					wifiInfoClose(mTargetMarker);
					break;
					
				case TOUR :
				case THEME :
				case ONE_TOUR :
				case FAVORITES_TOUR :
				case FAVORITES_GROUP_TOUR :
				case COUPON :
					//관광지 정보
					tourInfoClose(mTargetMarker);
					break;
			}
		}
		// mTargetMarker is cleared even when mType or the object is null.
		mTargetMarker = null;
	}
	
	@Override
	public void onBackPressed() {
		// Back closes an open side menu first and only leaves the screen when the menu is already
		// closed.
		if (mMenuDrawer != null && mMenuDrawer.isDrawerOpen(mMenuLayout)) {
			mMenuDrawer.closeDrawer(mMenuLayout);
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public void languageChanged() {
		super.languageChanged();
		// 언어 변경시
		String[] menu = getResources().getStringArray(R.array.category_list); //카테고리 메뉴
		if(mCategoryLayout != null) {
			mCategoryLayout.setMenus(menu);
			mCategoryLayout.invalidate();
			// Reselecting the current index redraws the category labels in the new language.
			mCategoryLayout.setSelected(mCategoryLayout.getCurrentIndex());
		}
	

		if (mWifiInfoLayout != null) {
			// Reopening a visible panel refills its text in the new language; for tour markers
			// this also requests the details again.
			if (mWifiInfoLayout.getVisibility() == View.VISIBLE) {
				//열려있는 와이파이 bubble이면 갱신
				wifiInfoOpen(mTargetMarker);
			} else if (mPoiInfoLayout.getVisibility() == View.VISIBLE) {
				//열려있는 tour bubble이면 갱신
				tourInfoOpen(mTargetMarker);
			}
		}
	}
	
	@Override
	public void locationChanged() {
		//위치를 바꿔줌
		if (mLocationOverlay != null) {
			// The overlay may still be null if this runs before initialize; the point is taken
			// fresh from GpsInfo on each change.
			mLocationOverlay.setLocation(new GeoPoint(GpsInfo.getInstance(getApplicationContext()).getLatitude(),
					GpsInfo.getInstance(getApplicationContext()).getLongitude()));
		}
	}
}
