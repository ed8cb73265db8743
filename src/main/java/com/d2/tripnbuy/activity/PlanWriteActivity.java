/*
 * Runs a two-page screen for writing a new travel plan, with a title page and a detail page in a
 * pager that the top buttons step between. pageIndex, kept up to date by the pager's page
 * listener, decides what the next button, the prev button and the back key do. Next on the first
 * page checks the title, copies title, description and dayCount into planData, passes the text to
 * the detail page and moves on. Next on the second page hands completion to the presenter.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.d2.tripnbuy.activity.contract.PlanWritePresenter;
import com.d2.tripnbuy.activity.contract.PlanWriteView;
import com.d2.tripnbuy.activity.fragment.DetailFragment;
import com.d2.tripnbuy.activity.fragment.TitleFragment;
import com.d2.tripnbuy.activity.presenter.PlanWritePresenterImpl;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PlanData;
import com.d2.tripnbuy.widget.CustomViewPager;
import com.d2.tripnbuy.widget.PlanPoiListView;

import java.util.ArrayList;
import java.util.List;

public class PlanWriteActivity extends BaseActivity implements PlanWriteView {
    private static final String TAG = PlanWriteActivity.class.getSimpleName(); /// 로그 태그

    private Button prevButton = null; /// 이전 버튼
    private Button nextButton = null; /// 다음 버튼

    private CustomViewPager pager = null;        /// 페이저 뷰
    private PlanPagerAdapter pagerAdapter = null;

    private PlanWritePresenter  presenter = null;        /// 프리젠터

    private PlanData    planData = null;        /// 여행 계획 데이터
    /**
     * Set from the page listener; with two pages it is 0 or 1, and it starts at 0 so the title
     * page is shown first.
     */
    private int pageIndex = 0; /// 현재 페이지 인덱스
    /**
     * Stays 1 unless setDayCount is called, and it is copied into planData only when Next is
     * pressed on page 0, so a setDayCount made after that is not written to planData by this
     * class.
     */
    private int dayCount = 1; /// 여행 기간

    /**
     * Serves a fixed fragment list in order: d() reports its size, 2 here, and q(position) returns
     * the fragment at that index, so 0 is the TitleFragment and 1 the DetailFragment as added in
     * initPager.
     */
    class PlanPagerAdapter extends androidx.fragment.app.m {
        private FragmentManager     fragmentManager;
        private List<Fragment> fragments;

        public PlanPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
            super(fragmentManager);

            this.fragments       = fragments;
            this.fragmentManager = fragmentManager;
        }

        @Override
        public int d() {
            return fragments.size();
        }

        @Override
        public Fragment q(int position) {
            return fragments.get(position);
        }
    }

    /// 다음 버튼 초기화
    private void initNextButton() {
        nextButton = findViewById(R.id.next_button);        /// 다음 버튼 참조
        nextButton.setTextColor(ContextCompat.d(getApplicationContext(), R.color.button_text_color_yellow_mint_selector));
        nextButton.setVisibility(View.VISIBLE);         /// 표시 설정
        nextButton.setOnClickListener(new View.OnClickListener() {  /// 클릭 리스너 설정
            @Override
            public void onClick(View v) {
                if (pageIndex == 0) {
                    /// 제목 검사
                    TitleFragment titleFragment = (TitleFragment) pagerAdapter.q(0);
                    // An invalid title ends the click here with a toast, leaving planData and the
                    // current page unchanged.
                    if (!titleFragment.isInputValid()) {
                        AppUtils.showToast(PlanWriteActivity.this, getString(R.string.title_input_text));
                        return;
                    }

                    /// 스크린 전송
                    sendMenuEvent(ScreenName.CreateTravelScheduleNextMenu);
                    
                    /// 여행 제목과 설명 정보 설정
                    planData.setTitle(titleFragment.getTitleText());
                    planData.setDescription(titleFragment.getDescriptionText());
                    // Stores the duration as dayCount, so the default of 1 is saved as 1.
                    planData.setDayCount(dayCount);

                    // The detail page gets the same title and description just stored in planData,
                    // and refreshData runs before the pager switches to page 1.
                    DetailFragment detailFragment = (DetailFragment) pagerAdapter.q(1);
                    detailFragment.setTitle(titleFragment.getTitleText());
                    detailFragment.setDescription(titleFragment.getDescriptionText());
                    detailFragment.refreshData();

                    /// 키보드 숨기기
                    AppUtils.hideKeyboard(getApplicationContext(), rootView);

                    /// 다음 화면 표시
                    pager.setCurrentItem(1);
                } else if (pageIndex == 1) {
                    /// 스크린 전송
                    sendMenuEvent(ScreenName.CreateTravelScheduleCompletedMenu);
                    
                    /// 작성 완료 처리
                    presenter.onCompleteClick();
                }
            }
        });
    }

    /// 여행 계획 설정 페이저 초기화
    private void initPager() {
        pager = (CustomViewPager) findViewById(R.id.pager);        /// 페이저 참조
        // A limit of 2 covers both pages, so the DetailFragment stays kept while page 0 is
        // showing; the getters below read views from it through pagerAdapter.q(1) at any time.
        pager.setOffscreenPageLimit(2);
        pager.setPagingEnabled(false);

        /// 페이지 상태 변화에 따른 처리
        pager.b(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i0, float i1, int i2) { }

            @Override
            public void b(int i0) {
            }

            /// 상단 버튼 상태 처리
            @Override
            public void c(int i0) {
                // Page 1 keeps the visibility set for page 0 and changes only the button labels
                // and the next button's text colour.
                pageIndex = i0; /// 페이지 인덱스 설정

                if (pageIndex == 0) {
                    nextButton.setVisibility(View.VISIBLE);
                    prevButton.setVisibility(View.VISIBLE);
                    nextButton.setText(getString(R.string.next_text));
                    prevButton.setText(getString(R.string.cancel));
                    nextButton.setTextColor(ContextCompat.d(getApplicationContext(), R.color.button_text_color_yellow_mint_selector));
                } else if (pageIndex == 1) {
                    nextButton.setText(getString(R.string.completed_text));
                    prevButton.setText(getString(R.string.prev_text));
                    nextButton.setTextColor(ContextCompat.d(getApplicationContext(), R.color.text_mint_cobalt_blue_selector));
                }
            }
        });

        /// 프래그먼트 리스트 생성
        List<Fragment> fragments = new ArrayList<>();
        TitleFragment titleFragment = new TitleFragment();
        DetailFragment detailFragment = new DetailFragment();
        fragments.add(titleFragment);
        fragments.add(detailFragment);

        /// 페이저 어댑터 생성 후 뷰페이저에 설정
        pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager(), fragments);
        pager.setAdapter(pagerAdapter);

        /// 첫번째 화면 설정
        pager.setCurrentItem(pageIndex);
    }

    /// 여행계획 제목 뷰 반환
    @Override
    public TextView getTitleTextView() {
        // Getters like this one go through pagerAdapter and so need initPager to have run; with
        // the list built in initPager, q(1) is the DetailFragment and q(0) the TitleFragment.
        DetailFragment detailFragment = (DetailFragment) pagerAdapter.q(1);
        return detailFragment.getTitleTextView();
    }

    @Override
    public TextView getCountView() {
        DetailFragment detailFragment = (DetailFragment) pagerAdapter.q(1);
        return detailFragment.getCountView();
    }

    /// 여행 계획 데이터객체 반환
    @Override
    public PlanData getPlanData() {
        return planData;
    }

    /// 현재 스크린 이름 반환
    @Override
    public String getScreenName() { return ScreenName.CreateTravelScheduleScreen.getValue(); }

    /// 액티비티 결과 처리
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Masking keeps only the low 16 bits, dropping upper bits that a request started from a
        // fragment carries; for example 0x00010005 reaches the presenter as 5.
        presenter.handleActivityResult(0x0000FFFF & requestCode, resultCode, data);
    }

    /// 이전 버튼 설정
    @Override
    protected void setupPrevButton(final View.OnClickListener listener) {
        prevButton = findViewById(R.id.prev_button); /// 이전 버튼 참조
        prevButton.setVisibility(View.VISIBLE); /// 표시 모드 설정
        prevButton.setOnClickListener(new View.OnClickListener() { /// 이벤트 리스너 설정
            @Override
            public void onClick(final View v) {
                /// 현재 페이지에 대한 처리
                if (pageIndex == 0) {
                    // On page 0 the button acts as cancel: the back event is sent, the given
                    // listener runs (an empty one from initScreen) and the activity closes. Page 1
                    // only returns to the title page.
                    sendMenuEvent(ScreenName.CreateTravelScheduleBackMenu);
                    if (listener != null) listener.onClick(v); /// 기본 처리 수행
                    finish(); /// 창 닫기
                } else if (pageIndex == 1) {
                    sendMenuEvent(ScreenName.CreateTravelScheduleBackTwoMenu);
                    pager.setCurrentItem(0);
                } else {
                    pager.setCurrentItem(1);
                }
            }
        });
    }

    /// POI 리스트 뷰 반환
    @Override
    public PlanPoiListView getPoiListView() {
        DetailFragment detailFragment = (DetailFragment) pagerAdapter.q(1);
        return detailFragment.getPoiListView();
    }

    /// 다음 버튼 반환
    public View getNextButton() {
        return nextButton;
    }

    /// 여행 계획 작성 화면 프리젠터 반환
    public PlanWritePresenter getPresenter() { return presenter; }

    /// 이전 버튼 반환
    public View getPrevButton() { return prevButton; }

    /// POI 리스트 다시 로딩
    @Override
    public void refreshPoiList() {
        DetailFragment detailFragment = (DetailFragment) pagerAdapter.q(1);
        detailFragment.refreshPoiList();
    }

    /// 여행기 기간 설정
    @Override
    public void setDayCount(int dayCount) { this.dayCount = dayCount; }
    
    @Override
    public int getDayCount() {
        return dayCount;
    }

    /// 화면 초기화
    @Override
    protected void initScreen() {
        // The prev and next buttons are set up before initPager because the page listener it
        // registers changes their text, colour and visibility.
        super.initScreen();

        /// 여행 계획 데이터 객체 생성
        planData = new PlanData();

        /// 화면 타이틀 설정
        setTitle(R.string.new_travel_plan_add_title);

        /// 왼쪽 버튼 초기화
        setupPrevButton(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        /// 오른쪽 버튼 초기화
        initNextButton();

        /// 페이저 초기화
        initPager();
    }

    /// 여행 정보 작성 제목 VIEW 반환
    @Override
    public TextView getTitleInputView() {
        TitleFragment titleFragment = (TitleFragment) pagerAdapter.q(0);
        return titleFragment.getTitleInputView();
    }

    /// 화면 생성 이벤트 처리
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_write_activity_layout);
        // The presenter is created after initScreen, so pagerAdapter, planData and both buttons
        // already exist by the time it is built.
        initScreen();

        /// 프리젠터 생성
        presenter = new PlanWritePresenterImpl(this);
    }

    /// 백버튼 처리
    @Override
    public void onBackPressed() {
        // On page 0 the system back runs without the back event that the prev button sends. On
        // page 1 it returns to the title page, and any other index is ignored.
        if (pageIndex == 0) {
            super.onBackPressed();
        } else if (pageIndex == 1) {
            pager.setCurrentItem(0);
        }
    }
}
