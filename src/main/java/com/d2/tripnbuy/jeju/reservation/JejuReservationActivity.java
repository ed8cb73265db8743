/*
 * Shows the Jeju reservation page: a side menu, five booking buttons, and a lookup of the
 * description image view, followed by a request for reservation data. Each button opens a
 * JejuReservationDialog built from its own field of the stored response (coupon, airline,
 * accommodation, rentcar, golf). Until the response has been stored, every tap does nothing. Only
 * the airplane, accommodation and rentcar buttons also send a tracker event.
 */
package com.d2.tripnbuy.jeju.reservation;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.JejuReservationResponse;
import com.d2.tripnbuy.jeju.networking.response.data.JejuReservationData;
import com.d2.tripnbuy.jeju.reservation.component.JejuReservationDialog;
import com.zennora.library.asynchttp.component.RequestToJson;

/**
 * 제주 관련 예약 페이지
 */
public class JejuReservationActivity extends BaseActivity {

    // 메인 메뉴
    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private LinearLayout mMenuLayout = null;

    // 제주 안내 이미지
    private ImageView mJejuDescriptionImageView = null;

    // 데이터 파싱
    private JejuReservationData mJejuReservationData = null;
    private int mScreenWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jeju_reservation_activity_layout);
        initialize();
        // Runs after initialize, so the listeners are in place before data can arrive. Taps made
        // before the reply arrives find null data and are ignored.
        requestJejuReservationData();
    }

    @Override
    protected void initialize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Measured before super.initialize runs, so the width is already set during base setup.
        mScreenWidth = metrics.widthPixels;

        super.initialize();

        setTitleImage(R.drawable.title_reservation_kr);

        initMenu();
        initButton();
        initJejuDescriptionImageView();

    }

    // 메뉴 설정
    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

        // Hands the drawer, its layout and the menu web view to the base class, which wires the
        // menu button. The menu is then refreshed.
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
        refreshSideMenu();

    }

    // 버튼 설정
    private void initButton() {
        ImageButton coupon = (ImageButton) findViewById(R.id.coupon);
        ImageButton airplane = (ImageButton) findViewById(R.id.airplain);
        ImageButton accommodation = (ImageButton) findViewById(R.id.accommodation);
        ImageButton rentcar = (ImageButton) findViewById(R.id.rentcar);
        ImageButton golf = (ImageButton) findViewById(R.id.golf);

        coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button shares this guard, so a tap before the response arrives, or after a
                // failed one, shows no dialog.
                if(mJejuReservationData != null) {
                    JejuReservationDialog dialog = new JejuReservationDialog(JejuReservationActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mJejuReservationData.getCoupon());
                    dialog.show();
                }
            }
        });

        airplane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJejuReservationData != null) {
                    // The event is sent only when the dialog will actually be shown, because it
                    // sits inside the null check.
                    sendEventTracker(TrackerTag.JejuAirplain);
                    JejuReservationDialog dialog = new JejuReservationDialog(JejuReservationActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mJejuReservationData.getAirline());
                    dialog.show();
                }
            }
        });

        accommodation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJejuReservationData != null) {
                    sendEventTracker(TrackerTag.JejuAccommodation);
                    JejuReservationDialog dialog = new JejuReservationDialog(JejuReservationActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mJejuReservationData.getAccommodation());
                    dialog.show();
                }
            }
        });

        rentcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJejuReservationData != null) {
                    sendEventTracker(TrackerTag.JejuRentCar);
                    JejuReservationDialog dialog = new JejuReservationDialog(JejuReservationActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mJejuReservationData.getRentcar());
                    dialog.show();
                }
            }
        });

        golf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mJejuReservationData != null) {
                    JejuReservationDialog dialog = new JejuReservationDialog(JejuReservationActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mJejuReservationData.getGolf());
                    dialog.show();
                }
            }
        });



    }

    // 제주 안내 이미지 설정
    private void initJejuDescriptionImageView() {
        // Only finds and caches the view. This method sets no image on it.
        if(mJejuDescriptionImageView == null) {
            mJejuDescriptionImageView = (ImageView) findViewById(R.id.jeju_description);
        }

    }

    private void requestJejuReservationData() {
        HttpManager.getInstance().jejuReservation(getApplicationContext(), new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                // Anything other than a 200 status with a deserialized body leaves
                // mJejuReservationData null, so the buttons stay inactive.
                if(requestToJson != null && requestToJson.getStatusCode() == 200) {
                    JejuReservationResponse response = (JejuReservationResponse) requestToJson.getDeserializeObject();
                    if(response != null) {
                        // Once this is non-null, the button listeners read it to build each
                        // dialog.
                        mJejuReservationData =  response.getResponse();
                        if(mJejuReservationData != null) {
                        }
                    }
                }
            }
        });
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.JejuReservation.getScreenName();
    }

    // Back Button Control
    @Override
    public void onBackPressed() {
        // Back first closes an open menu drawer, and it leaves the screen only when the drawer is
        // already closed.
        if(mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else {
            super.onBackPressed();
        }
    }
}
