package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.d2.tripnbuy.activity.contract.PoiDetailPresenter;
import com.d2.tripnbuy.activity.contract.PoiDetailView;
import com.d2.tripnbuy.activity.presenter.PoiDetailPresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.bus.action.EventBus;
import com.d2.tripnbuy.common.bus.action.listener.ActionListener;
import com.d2.tripnbuy.common.bus.gps.GpsEventBus;
import com.d2.tripnbuy.common.bus.gps.listener.GpsEventListener;
import com.d2.tripnbuy.common.prefs.AppPrefs;
import com.d2.tripnbuy.jeju.R;

public class PoiDetailActivity extends BaseActivity implements PoiDetailView, GpsEventListener, ActionListener {
    private WebView             webView = null;        /// 웹뷰
    private PoiDetailPresenter  presenter = null;        /// 프리젠터

    private View            closeButton = null; ///  닫기 버튼

    private String          poiId = null;           /// 표시하려는 POI의 식별 번호
    private boolean         isPopup = false;               /// 팝업창 여부 확인을 위한 플래그
    private boolean         paused = false;               /// 화면 일시 정지 여부 확인을 위한 플래그
    private boolean         isCoupon = false;               /// 쿠폰 선택 여부 확인을 위한 플래그

    /// 닫기 버튼 초기화
    private void initCloseButton() {
        closeButton = findViewById(R.id.close_button); /// 닫기 버튼 참조
        // The close button is shown only when the screen is opened as a popup. isPopup must be
        // read from the intent before initScreen runs.
        closeButton.setVisibility(isPopup ? View.VISIBLE : View.GONE); /// 팝업 여부에 따른 표시 여부 설정
        closeButton.setOnClickListener(new OnClickListener() { /// 클릭 리스너 설정
            @Override
            public void onClick(View v) {
                finish(); /// 닫기 처리
            }
        });
    }

    /// 웹뷰 초기화
    private void initWebView() {
        // Looks up the id from an external library's resource class, so the layout must contain a
        // view with that id.
        webView = (WebView) findViewById(com.kakao.friends.R.id.webview);        /// 웹뷰 참조
    }

    /// 웹 화면 재로딩 요구 처리
    @Override
    public void reloadPage() { webView.reload(); }

    /// 현재 스크린 이름 반환
    @Override
    public String getScreenName() { return ScreenName.PoiDetailScreen.getValue(); }

    /// 화면 초기화
    @Override
    protected void initScreen() {
        super.initScreen();

        /// 화면 타이틀 설정
        setTitle(isCoupon ? R.string.coupon_text: R.string.poi_text);

        /// 왼쪽 버튼 초기화
        setupPrevButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
                /// 스크린 전송
                sendMenuEvent(ScreenName.PoiDetailBackMenu);
            }
        });

        /// 오른쪽 버튼 초기화
        setupRightButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /// 공유 메뉴 작업 처리
                presenter.onShareClick();
            }
        });

        /// 팝업으로 호출된 경우라면 상단 버튼 숨김 처리
        if (isPopup) topBarButton.setVisibility(View.GONE);

        /// 웹뷰 초기화
        initWebView();

        /// 닫기 버튼 초기화
        initCloseButton();
    }

    /// 창 닫기 처리
    @Override
    public void finish() {
        super.finish();

        /// 팝업 여부에 따른 애니메이션 처리
        if (isPopup) {
            // Runs after super.finish so the popup slides down instead of using the default exit
            // animation.
            overridePendingTransition(R.anim.no_change, R.anim.slide_down);
        }
    }

    /// POI 식별 번호 반환
    @Override
    public String getPoiId() {
        return poiId;
    }

    /// 웹뷰 반환
    @Override
    public WebView getWebView() {
        return webView;
    }

    /// 즐겨찾기 상태 변경 이벤트 수신
    @Override
    public void onBookmarkChanged() {
        /// 화면 재로딩
        presenter.loadData();
    }

    /// 액티비티 결과 처리
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    /// 화면 생성 이벤트 수신
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /// 화면 배치 설정
        setContentView(R.layout.poi_detail_activity_layout);

        Intent intent = getIntent();
        /// 팝업 유형 여부
        isPopup = intent.getBooleanExtra("popup", false);
        /// POI ID와 쿠폰 진입 여부 추출
        poiId = intent.getStringExtra("poi_id");
        // Defaults to false when the extra is missing, which selects the plain POI title.
        isCoupon = intent.getBooleanExtra("entry_coupon", false);

        /// 팝업 유형에 따른 애니메이션 처리
        if (isPopup) {
            // A popup slides up on entry, and finish() applies the matching slide-down on exit.
            overridePendingTransition(R.anim.slide_up, R.anim.no_change);
        }

        /// GPS 이벤트 버스 설정
        GpsEventBus.getInstance().register(this);

        /// 이벤트 버스 설정
        EventBus.getInstance().register(this);

        /// 화면 초기화
        initScreen();

        /// 프리젠터 생성
        presenter = new PoiDetailPresenterImpl(this);

        /// 프리젠터 초기화
        presenter.init();

        /// POI 상세 정보 로딩
        presenter.loadPoiDetail();
    }

    /// 이벤트 버스 해제
    @Override
    protected void onDestroy() {
        /// GPS 이벤트 버스 해제
        GpsEventBus.getInstance().unregister(this);

        /// 이벤트 버스 해제
        EventBus.getInstance().unregister(this);

        super.onDestroy();
    }

    /// 화면 중지 처리
    @Override
    protected void onPause() {
        super.onPause();
        // Marks that the screen has really been paused, so the first onResume after onCreate does
        // not count as a return.
        paused = true;
    }

    /// 화면 재개 이벤트 처리
    @Override
    protected void onResume() {
        super.onResume();

        /// 화면 재로딩
        presenter.loadData();

        int count = AppPrefs.getCount(getApplicationContext(), 0);
        boolean isNotify = AppPrefs.isNotified(getApplicationContext());

        // The popup appears at most once: only after a real pause and resume, when the stored
        // count is positive and the notified flag is still unset.
        if (paused) {
            paused = false;
            if (count > 0 && !isNotify) {
                AppPrefs.setNotified(getApplicationContext(), true);
                presenter.showPopup();
            }
        }
    }
}
