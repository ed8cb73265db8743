/*
 * Shows the Jeju duty-free page. After the layout and menu are set up, it fetches reservation data
 * over HTTP, and the response callback builds the banner pager, loads the description image and
 * starts the auto-scroll timer, in that order. The banner list is padded with a copy of the last
 * banner at the front and of the first at the end, so the pager can loop: when scrolling settles
 * on a copy, it jumps without animation to the matching real page. mPageIndex is shared by the
 * page listener, the timer task and the initial setCurrentItem, all on the UI thread. The
 * reservation button opens a dialog only once a URL has arrived.
 */
package com.d2.tripnbuy.jeju.reservation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.JejuReservationResponse;
import com.d2.tripnbuy.jeju.networking.response.data.JejuBannerData;
import com.d2.tripnbuy.jeju.networking.response.data.JejuReservationData;
import com.d2.tripnbuy.jeju.reservation.component.JejuDutyFreeReservationDialog;
import com.d2.tripnbuy.jeju.reservation.component.JejuReservationBannerPagerAdapter;
import com.d2.tripnbuy.jeju.widget.CustomViewPager;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 제주 면세 한도금액 페이지
 */
public class JejuDutyFreeActivity extends BaseActivity {

    // 메인 메뉴
    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private LinearLayout mMenuLayout = null;
    // 배너 광고 페이지
    private CustomViewPager mPager = null;
    private JejuReservationBannerPagerAdapter mAdapter = null;
    // 안내 이미지
    private ImageView mDescriptionImageView = null;
    // 데이터 파싱
    private JejuReservationData mJejuReservationData = null;
    private int mScreenWidth = 0;
    // 타이머
    private Timer mTimer = null;
    private ArrayList<JejuBannerData> mBannerList = null;

    /**
     * Starts at 1 because index 0 of the padded list holds the copy of the last banner, so 1 is
     * the first real banner.
     */
    private int mPageIndex = 1;

    // 제주 면세 예약 링크
    private String mDutyFreeUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tax_exemption_limit_activity_layout);
        initialize();
    }

    @Override
    protected void onDestroy() {
        // mTimer is null if no response arrived yet. Cancelling stops the repeating task so it no
        // longer moves mPager after the activity is gone.
        if(mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.TaxExemptionLimit.getScreenName();
    }

    @Override
    protected void initialize() {
        super.initialize();

        setTitleImage(R.drawable.dutyfree_title);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        mScreenWidth = metrics.widthPixels;

        initMenu();
        // At this point mJejuReservationData is still null, so initPager only looks up the pager
        // view. The adapter is built when the response callback calls it again.
        initPager();
        initButton();
        requestJejuReservationData();
    }

    // 메뉴 설정
    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
        refreshSideMenu();

    }

    // 자동 이동 페이지 설정
    private void initPager() {
        if(mPager == null) {
            mPager = (CustomViewPager) findViewById(R.id.pager);
        }

        // Runs only once data is present. Each call rebuilds mBannerList and the adapter from
        // scratch, so a repeated call does not pile up padding.
        if(mJejuReservationData != null) {

            mBannerList = new ArrayList<JejuBannerData>();
            if(!mJejuReservationData.getBannerDatas().isEmpty()) {
                mBannerList.addAll(mJejuReservationData.getBannerDatas());
                // Padding applies only to two or more banners. For example, A,B,C becomes
                // C,A,B,C,A (size 5), while a single banner stays as [A], and an empty response
                // gives an empty list.
                if(mJejuReservationData.getBannerDatas().size() > 1) {
                    mBannerList.add(0, mJejuReservationData.getBannerDatas().get(mJejuReservationData.getBannerDatas().size() - 1));
                    mBannerList.add(mBannerList.size(), mJejuReservationData.getBannerDatas().get(0));
                }
            }
            mAdapter = new JejuReservationBannerPagerAdapter(this, mBannerList);
            mPager.setAdapter(mAdapter);

            // Keeps every page alive, so the instant jumps between a copy and its real page do not
            // rebuild views.
            mPager.setOffscreenPageLimit(mBannerList.size());

            mPager.setCurrentItem(mPageIndex, false);
            mAdapter.notifyDataSetChanged();
            // Removes any listener from an earlier call before adding a new one, so wrap jumps are
            // not applied twice.
            mPager.clearOnPageChangeListeners();
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Records the page for the idle handler and the timer. The instant jumps below
                    // also pass through here and reset it to the real index.
                    mPageIndex = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    switch (state) {
                        case ViewPager.SCROLL_STATE_IDLE:
                            // Wraps only when scrolling has settled. With C,A,B,C,A, settling on 0
                            // (the copy of C) jumps to 3, the real C, and settling on 4 (the copy
                            // of A) jumps to 1, the real A.
                            if (mPageIndex == 0) {
                                mPager.setCurrentItem(mBannerList.size() - 2, false);
                            } else if (mPageIndex == mBannerList.size() - 1) {
                                mPager.setCurrentItem(1, false);
                            }
                            break;
                    }
                }
            });

        }

    }

    // 버튼 설정
    private void initButton() {
        ImageButton dutyfree = (ImageButton) findViewById(R.id.dutyfree);

        dutyfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens only after the response has supplied a menu link, and the
                // tracker event is sent only in that case.
                if(!Util.isEmpty(mDutyFreeUrl)) {
                    sendEventTracker(TrackerTag.TaxExemptionLimitReservation);

                    JejuDutyFreeReservationDialog dialog = new JejuDutyFreeReservationDialog(JejuDutyFreeActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mDutyFreeUrl);
                    dialog.show();
                }
            }
        });

    }

    // 제주 면세 안내 이미지 설정
    private void initDutyFreeDescriptionImageView() {
        if(mDescriptionImageView == null) {
            mDescriptionImageView = (ImageView) findViewById(R.id.description);
        }

        // Skipped while no data has arrived. The callback calls this method again once data is
        // stored.
        if(mJejuReservationData != null) {
            Glide.with(getApplicationContext())
                    .load(mJejuReservationData.getDetailImage())
                    .asBitmap()
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {

                            // Set Image Size With Ratio
                            int height = mScreenWidth * resource.getHeight() / resource.getWidth();
                            mDescriptionImageView.setLayoutParams(new LinearLayout.LayoutParams(mScreenWidth, height));

                            // Returning false lets Glide go on and set the bitmap into the view
                            // itself.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.default_tripnbuy)
                    .thumbnail(0.1f)
                    .fitCenter()
                    .into(mDescriptionImageView);

        }

    }


    // 타이머 설정
    private void initTimer() {
        // A new Timer replaces the one of an earlier call, but a task is scheduled only when the
        // padded list has more than one entry, so a single banner never auto-scrolls.
        if(mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        if(mJejuReservationData != null && mBannerList != null && mBannerList.size() > 1) {
            // The first tick comes after one second, then one every getInterval() seconds. Each
            // tick posts to the UI thread because it touches mPager.
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Advances one page with animation. On reaching the trailing copy, the
                            // idle handler in initPager jumps back to index 1.
                            mPageIndex ++;
                            mPager.setCurrentItem(mPageIndex, true);
                        }
                    });
                }
            }, 1000, mJejuReservationData.getInterval() * 1000);
        }
    }

    private void requestJejuReservationData() {
        HttpManager.getInstance().jejuDutyFree(getApplicationContext(), new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                // Only a 200 status with a non-null body is used. Anything else leaves the page
                // with no banners, no image and no link.
                if(requestToJson != null && requestToJson.getStatusCode() == 200) {
                    JejuReservationResponse response = (JejuReservationResponse) requestToJson.getDeserializeObject();
                    if(response != null) {
                        mJejuReservationData =  response.getResponse();
                        if(mJejuReservationData != null) {
                            mDutyFreeUrl = mJejuReservationData.getMenu();

                            // The pager must be built before the timer, because initTimer reads
                            // the mBannerList that initPager creates.
                            initPager();
                            initDutyFreeDescriptionImageView();
                            initTimer();

                        }
                    }
                }
            }
        });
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
