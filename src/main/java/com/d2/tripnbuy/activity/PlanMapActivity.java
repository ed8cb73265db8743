package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.d2.tripnbuy.activity.contract.PlanMapPresenter;
import com.d2.tripnbuy.activity.contract.PlanMapView;
import com.d2.tripnbuy.activity.presenter.PlanMapPresenterImpl;
import com.d2.tripnbuy.common.AppInfo;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.UserSession;
import com.d2.tripnbuy.common.bookmark.BookmarkManager;
import com.d2.tripnbuy.common.bus.action.EventBus;
import com.d2.tripnbuy.common.bus.action.listener.ActionListener;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PlanData;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.model.StayData;
import com.d2.tripnbuy.widget.PlanDisplayMode;
import com.d2.tripnbuy.widget.PoiInfoPagerView;
import com.d2.tripnbuy.widget.PoiInfoWindow;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

// 여행 일정 지도 화면
public class PlanMapActivity extends BaseMapActivity implements PlanMapView, ActionListener {
    /**
     * Both fields are set in initPeriodView, which runs from initScreen, so they stay null until
     * onCreate has called setContentView.
     */
    private TextView planPeriodText = null; /// 여행 기간 텍스트
    private View planPeriodView = null; /// 여행 기간 표시 영역
    private PoiInfoWindow poiInfoView = null; /// POI 정보창
    private PlanMapPresenter presenter = null; /// 프리젠터

    /**
     * Read from the "plan_data" extra in initScreen. isMyPlan dereferences it, so every caller
     * needs that extra to be present.
     */
    private PlanData planData = null; /// 여행 일정 정보
    /**
     * Copied into a LinkedHashMap, so later iteration follows the source map's own order, not
     * sorted day order.
     */
    private LinkedHashMap<Integer, ArrayList<StayData>> stayDataByDay = null; /// 여행 일정을 일별로 구분하여 저장하는 맵 객체

    /**
     * Starts at 1 and is replaced by the "stay" extra. The value 0 is treated as a special day
     * that forces Normal directions mode in onPoiSelected.
     */
    private int stayDay = 1; /// 선택중인 일자
    /**
     * Set by the map touch callback and cleared in onPoiSelected. It tells a touch-driven
     * selection apart from a programmatic one, and only one selection consumes it.
     */
    private boolean swipeMenuPending = false; /// swipe 메뉴 표시 여부

    /**
     * Must run after setContentView, or findViewById returns null and setOnClickListener throws.
     */
    private void initPeriodView() {
        planPeriodText = findViewById(R.id.plan_period_text); /// 여행 기간 텍스트 뷰 참조
        planPeriodView = findViewById(R.id.plan_period_view); /// 여행 기간 영역 참조

        /// 여행 기간 영역 클릭 처리
        planPeriodView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onPeriodClick();
            }
        });
    }

    /// 내 일정 여부 확인
    private boolean isMyPlan() {
        String  userId = UserSession.getUserId(getApplicationContext());
        // A plan is "mine" only when the owner matches the app-wide user id and the writer matches
        // the session user id; both checks must pass. getOwnerId and the session id must be
        // non-null or this throws.
        boolean result = planData.getOwnerId().equals(AppInfo.getInstance().getUserId()) && userId.equals(planData.getWriterId());
        return result;
    }

    /// 여행 기간 텍스트 View 반환
    @Override
    public TextView getPlanPeriodText() { return planPeriodText; }

    /// 선택중인 일자 반환
    @Override
    public int getStayDay() {
        return stayDay;
    }

    @Override
    public LinkedHashMap<Integer, ArrayList<StayData>> getStayDataByDay() { return stayDataByDay; }

    /// 마커선택 이벤트 수신
    @Override
    public void onPoiSelected(Object item) {
        super.onPoiSelected(item);

        // The cast assumes every selectable item maps to a StayData. stayData is dereferenced
        // below without a null check.
        StayData stayData = (StayData) findStayData(item); /// 선택 POI에 대한 StayData 참조

        /// POI 정보창의 모드 설정
        if (poiInfoView != null) {
            // Plan mode is shown only for the owner, on a non-zero day, with a valid stay, and not
            // for a selected stay with exactly two children. Any one failing condition falls back
            // to Normal.
            poiInfoView.setMode((stayData.isSelected() && stayData.getChildCount() == 2) || !isMyPlan() || stayDay == 0 || !presenter.hasValidStay() ? PoiInfoWindow.DirectionsMode.Normal : PoiInfoWindow.DirectionsMode.Plan);
        }

        // The selected marker is touched only on the programmatic path. A touch-driven selection
        // reports a different menu name and resets the flag so the next selection is judged fresh.
        if (swipeMenuPending) { /// 지도 터치로 선택된 경우 swipe 메뉴 전송
            sendMenuEvent(isMyPlan() ? ScreenName.TravelScheduleMapSwipeMenu : ScreenName.TravelScheduleMapMarkerClickMenu);
            swipeMenuPending = false;
        } else {
            Marker marker = (Marker) item; /// 선택한 마커 참조
            marker.g();
            sendMenuEvent(isMyPlan() ? ScreenName.MyTravelScheduleMapMarkerClickMenu : ScreenName.TravelScheduleMapMarkerClickMenu);
        }
    }

    /// 맵 로딩 이벤트 수신
    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The base class must run first so that map and the adapter hooks are set before they are
        // used here.
        super.onMapReady(googleMap);

        /// POI 정보창 어댑터 설정
        setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            // The info window view is built once and reused for every marker. Its mode is set here
            // only on first creation; later selections change it in onPoiSelected.
            @Override
            public View a(Marker marker) {
                /// POI 정보창 뷰가 설정되지 않은 상태라면 새로 설정
                if (poiInfoView == null) {
                    /// POI 정보 팝업창 뷰 설정
                    poiInfoView = new PoiInfoWindow(PlanMapActivity.this, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            sendMenuEvent(isMyPlan() ? ScreenName.MyTravelScheduleMapDirectionsMenu : ScreenName.TravelScheduleMapDirectionsMenu);
                        }
                    });
                    
                    /// POI 정보창 표시 모드 설정
                    poiInfoView.setMode(isMyPlan() ? PoiInfoWindow.DirectionsMode.Plan : PoiInfoWindow.DirectionsMode.Normal);
                }

                return poiInfoView;
            }

            @Override
            public View b(Marker marker) {
                return null;
            }
        });

        map.n(new GoogleMap.c_3() {
            @Override
            public void t() {
                applyMapSettings(); /// 맵 설정 상태 로딩하고 맵 상태에 적용
            }
        });

        /// 맵 로딩 완료 리스너 설정
        mapLoadedListener = new OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                presenter.onBookmarkRequested();
            }
        };
    }

    /// 선택 마커에 대한 일정 정보 반환
    @Override
    public StayData getSelectedStay() { return (StayData) findStayData(getSelectedMarker()); }

    /// POI 항목 리스트로 지도 설정
    @Override
    public void showPoisInBounds(final ArrayList<Object> pois, final LatLngBounds bounds) {
        loadPois(pois, new BaseMapActivity.OnPoiLoadedListener() {
            @Override
            public void onPoiLoaded(final Object marker) {
                /// POI 항목 리스트가 설정되었다면 지도 영역 표시
                if (!pois.isEmpty()) {
                    moveCameraToBounds(bounds, new OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                            selectMarker((Marker) marker); /// 전달받은 마커를 선택상태로 전환
                            ((Marker) marker).b();
                        }
                    });
                }
            }
        });
    }

    /// 선택 일자 설정
    @Override
    public void setStayDay(int stayDay) { this.stayDay = stayDay; }

    /// 현재 스크린 이름 반환
    @Override
    public String getScreenName() { return ScreenName.TravelScheduleMapScreen.getValue(); }

    /// 이전 버튼 설정
    @Override
    protected void setupPrevButton(final OnClickListener listener) {
        prevButton = findViewById(R.id.prev_button); /// 이전 버튼 참조
        prevButton.setVisibility(View.VISIBLE); /// 표시 모드 설정
        prevButton.setOnClickListener(new OnClickListener() { /// 이벤트 리스너 설정
            @Override
            public void onClick(final View v) {
                if (presenter.hasUnsavedChanges()) { /// 수정된 여행기 존재 여부에 따른 처리
                    presenter.confirmExit(new OnClickListener() { /// 종료 확인 리스너 생성
                        @Override
                        public void onClick(View view) {
                            if (listener != null) listener.onClick(view); /// 전달받은 이전버튼 리스너 실행
                            finish(); /// 창 닫기
                        }
                    });
                } else {
                    if (listener != null) listener.onClick(v); /// 전달받은 이전버튼 리스너 실행
                    finish(); /// 창 닫기
                }
            }
        });
    }

    /// POI 정보창 페이저 뷰 반환
    @Override
    public PoiInfoPagerView getInfoPagerView() { return infoPagerView; }

    /// 화면 초기화
    @Override
    protected void initScreen() {
        super.initScreen();

        /// 지도를 띄울 화면 모드 설정
        setMode(PlanDisplayMode.Mode.PLAN);

        /// 화면 프리젠터 생성
        presenter = new PlanMapPresenterImpl(this);

        /// 화면 파라미터 설정
        Intent intent = getIntent();
        // Defaults to day 1 when the extra is missing.
        stayDay = intent.getIntExtra("stay", 1); /// 선택중인 일자 참조
        planData = intent.getParcelableExtra("plan_data"); /// 여행 일정 정보 참조

        /// 여행 일정 정보를 일별로 저장
        HashMap<Integer, ArrayList<StayData>> stayDataMap = (HashMap<Integer, ArrayList<StayData>>) intent.getSerializableExtra("stay_data");
        stayDataByDay = new LinkedHashMap<>(stayDataMap);

        /// 왼쪽 상단 버튼 설정
        setupPrevButton(new OnClickListener() {        /// 이전 버튼 리스너 설정
            @Override
            public void onClick(View v) {
                presenter.onBackClick();
            }
        });
        
        /// POI 정보창 터치 리스너 설정
        setupInfoLayoutClick(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.poi_info_layout) {
                    presenter.onPoiInfoClick();
                }
            }
        });

        /// 닫기 버튼 설정
        setupCloseButton(new OnClickListener() {        /// 닫기 버튼 리스너 설정
            @Override
            public void onClick(View v) {
                presenter.onCloseClick();
            }
        });

        /// 지도 터치 콜백 설정
        setOnMapTouchCallback(new OnMapTouchCallback() {
            @Override
            public void onMapTouch() {
                swipeMenuPending = true;
            }
        });

        /// 여행 기간 VIEW 설정
        initPeriodView();

        /// 프리젠터 초기화
        presenter.init();
    }

    /// 선택 POI 마커 새로고침
    @Override
    public void refreshSelectedMarker() {
        // Re-selecting redraws the marker after onResume, for example after bookmark or plan edits
        // made elsewhere.
        if (selectedItem != null) selectMarker((Marker) selectedItem);
    }

    /// 선택 POI 마커 반환
    public Marker getSelectedMarker() { return (Marker) selectedItem; }

    /// 마커에 대한 POI 정보 새로 고침
    @Override
    public void refreshMarkerInfo() {
        showMarkerInfo(selectedItem);
    }

    /// 여행기 데이터 재로딩 요구
    public void reloadPlan() { presenter.loadPlan(); }

    /// 마커-POI 포함 객체 맵 반환
    @Override
    public LinkedHashMap<Marker, Object> getMarkerMap() {
        return markerMap;
    }

    /// 현재 영역 POI 표시 요청
    @Override
    public void showPoisInRegion(final ArrayList<Object> pois, final LatLngBounds bounds) {
        loadPoisInRegion(pois, new BaseMapActivity.OnPoiLoadedListener() {
            @Override
            public void onPoiLoaded(final Object marker) {
                /// POI 항목 리스트가 설정되었다면 지도 영역 표시
                if (!pois.isEmpty()) {
                    moveCameraToBounds(bounds, new OnMapLoadedListener() {
                        @Override
                        public void onMapLoaded() {
                            selectMarker((Marker) marker); /// 전달받은 마커를 선택상태로 전환
                            ((Marker) marker).b();
                        }
                    });
                }
            }
        });
    }

    /// POI 정보창 반환
    @Override
    public PoiInfoWindow getInfoView() { return poiInfoView; }

    /// 여행 기간 VIEW 반환
    @Override
    public View getPeriodView() {
        return planPeriodView;
    }

    @Override
    public void onCameraChanged(double lat, double lng, float zoom) {
        super.onCameraChanged(lat, lng, zoom);
    }

    /// 터치 이벤트 처리
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = false;

        /// 선택 마커가 유효하다면 POI 정보창 터치 처리
        Marker marker = (Marker) selectedItem;
        // Forwarded only while the info window is shown for the selected marker; otherwise the
        // event goes straight to the normal dispatch.
        if (marker != null && marker.c() && map != null && poiInfoView != null) {
            Point p = map.h().b(marker.a());
            /// 터치 좌표를 정보창 기준 좌표로 변환
            MotionEvent evt = MotionEvent.obtain(ev);
            // Shifts the touch so the window's bottom-centre lines up with the marker's screen
            // point. The extra 57 px offset assumes the window sits that far above the anchor.
            // Example: a marker at (500,800) with a 300x200 window gives offsets (-350,-657).
            evt.offsetLocation(-p.x + poiInfoView.getWidth() / 2, -p.y + poiInfoView.getHeight() - 57);
            result = poiInfoView.dispatchTouchEvent(evt);
        }

        /// 이벤트 결과에 따른 처리
        return result || super.dispatchTouchEvent(ev);
    }

    /// POI의 순서 반환
    @Override
    public int getPoiOrder(PoiData poi) {
        return super.getPoiOrder(poi);
    }

    @Override
    public void onMapTap(double lat, double lng) {
        super.onMapTap(lat, lng);
    }

    /// Map 반환
    @Override
    public GoogleMap getMap() {
        return map;
    }

    /// 즐겨찾기 상태 변경 이벤트 수신
    @Override
    public void onBookmarkChanged() {
        Marker marker = (Marker) selectedItem; /// 선택한 마커 반환

        if (marker != null) {
            StayData stayData = (StayData) findStayData(marker);

            // Only leaf stays with no children toggle their bookmark here; stays with children
            // reload all bookmarks through the presenter.
            if (stayData.getChildCount() == 0) {
                BookmarkManager bookmarkManager = BookmarkManager.getInstance(getApplicationContext());
                /// 북마크가 되어 있는 경우
                if (bookmarkManager.isBookmarked(String.valueOf(stayData.getPoi().getId()))) {
                    stayData.setSelected(true);
                    presenter.addBookmark(stayData.getPoi());
                } else {
                    stayData.setSelected(false);
                    presenter.removeBookmark(stayData.getPoi().getId());
                }
                
                /// 내 일정이 아닌 경우에는 항상 해제 처리
                if (!isMyPlan()) stayData.setSelected(false);
                
                selectMarker(marker);
                marker.b();
            } else {
                presenter.onBookmarkRequested();
            }
        }
    }

    /// 여행 일정 정보 반환
    @Override
    public PlanData getPlanData() {
        return planData;
    }

    /// 뒤로 가기 버튼 처리
    @Override
    public void onBackPressed() {
        /// 수정된 여행기 존재 여부에 따른 처리
        if (presenter.hasUnsavedChanges()) {
            presenter.confirmExit(new OnClickListener() {
                @Override
                public void onClick(View view) { finish(); }
            });
        } else {
            /// 창 닫기
            finish();
        }
    }

    /// 화면 생성 이벤트 수신
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /// 이벤트 버스 설정
        EventBus.getInstance().register(this);

        /// 화면 설정
        setContentView(R.layout.plan_map_activity_layout);

        /// 화면 초기화
        initScreen();
    }

    /// 화면 소멸 이벤트 수신
    @Override
    protected void onDestroy() {
        /// 이벤트 버스 해제
        EventBus.getInstance().unregister(this);

        super.onDestroy();
    }

    /// 화면 재개 이벤트 수신
    @Override
    protected void onResume() {
        super.onResume();
        
        /// 선택 POI 마커 새로고침
        refreshSelectedMarker();
    }
}
