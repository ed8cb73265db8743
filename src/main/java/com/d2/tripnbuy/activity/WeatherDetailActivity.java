/*
 * Shows a three-day weather screen where a row of three tab views sits above a pager of matching
 * pages, both indexed 0 to 2. initViews builds the tabs and the pager, reads the zone code and the
 * inside-Jeju flag from the intent, creates the presenter, marks tab 0 and asks the presenter for
 * the weather. The presenter answers through the view methods here: progress, pop-ups, a settings
 * prompt, and onWeatherDetailLoaded, which hands each day's list to its page. Tab clicks move the
 * pager, and the pager's page-selected callback updates the tab highlight and the day labels.
 */
package com.d2.tripnbuy.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import base.pager.widget.BasePagerView;

import com.d2.tripnbuy.activity.contract.WeatherDetailPresenter;
import com.d2.tripnbuy.activity.contract.WeatherDetailView;
import com.d2.tripnbuy.activity.fragment.TodayWeatherFragment;
import com.d2.tripnbuy.activity.fragment.WeatherFragment;
import com.d2.tripnbuy.activity.presenter.WeatherDetailPresenterImpl;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.networking.response.WeatherDetailResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.WeatherData;
import com.d2.tripnbuy.widget.WeatherPagerView;

import java.util.ArrayList;

/**
 * Serves as the WeatherDetailView for its presenter; tab views and pager pages share one index, 0
 * for today, 1 for tomorrow and 2 for the day after.
 */
public class WeatherDetailActivity extends BaseActivity implements WeatherDetailView {
    private View todayView = null;
    private View tomorrowView = null;
    private View afterTomorrowView = null;

    private TextView todayTextView = null;
    private TextView tomorrowTextView = null;
    private TextView afterTomorrowTextView = null;

    private WeatherPagerView weatherPagerView = null;

    private WeatherDetailPresenter presenter = null;
    /**
     * This default is replaced in initViews by the "zone_code" extra, which yields null when the
     * extra is absent, so the default never reaches the request.
     */
    private String zoneCode = "5011065000";
    /**
     * Read from the "inside_jeju" extra, false when absent, and passed unchanged to every page
     * along with its data.
     */
    private boolean insideJeju = false;

    /**
     * Kept in step with the pager by onPageSelected.
     */
    private int selectedPage = 0;

    /**
     * Marks exactly one tab selected for positions 0, 1 or 2; any other position leaves the tab
     * states as they were but still passes the position to the presenter, which updates the three
     * day labels.
     */
    private void updateTabSelection(int position) {
        if (position == 0) {
            todayView.setSelected(true);
            tomorrowView.setSelected(false);
            afterTomorrowView.setSelected(false);
        } else if (position == 1) {
            todayView.setSelected(false);
            tomorrowView.setSelected(true);
            afterTomorrowView.setSelected(false);
        } else if (position == 2) {
            todayView.setSelected(false);
            tomorrowView.setSelected(false);
            afterTomorrowView.setSelected(true);
        }

        // Called once from initViews before any page change, so presenter must be created before
        // the first call.
        presenter.updateDayTexts(getApplicationContext(), todayTextView, tomorrowTextView, afterTomorrowTextView, position);
    }

    private void initTabViews() {
        // 탭 뷰
        todayView = findViewById(R.id.today_view);
        tomorrowView = findViewById(R.id.tomorrow_view);
        afterTomorrowView = findViewById(R.id.after_tomorrow_view);

        todayTextView = (TextView)findViewById(R.id.today_text_view);
        tomorrowTextView = (TextView)findViewById(R.id.tomorrow_text_view);
        afterTomorrowTextView = (TextView)findViewById(R.id.after_tomorrow_text_view);

        // Tab clicks only move the pager; the tab highlight is changed in onPageSelected, not
        // here.
        todayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weatherPagerView.setCurrentPage(0, false);
            }
        });

        tomorrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weatherPagerView.setCurrentPage(1, false);
            }
        });

        afterTomorrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weatherPagerView.setCurrentPage(2, false);
            }
        });
    }

    /**
     * Page order must match the tab indices: index 0 is a TodayWeatherFragment and 1 and 2 are
     * WeatherFragment, which onWeatherDetailLoaded relies on when it casts the getFragment
     * results.
     */
    private void initPagerView() {
        weatherPagerView = (WeatherPagerView)findViewById(R.id.weather_pager_view);

        weatherPagerView.addFragment(new TodayWeatherFragment());
        weatherPagerView.addFragment(new WeatherFragment());
        weatherPagerView.addFragment(new WeatherFragment());

        weatherPagerView.bindAdapter(getSupportFragmentManager());
        weatherPagerView.addOnPageChangeListener(new BasePagerView.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes and tab clicks both end here, so the highlight and day labels follow
                // whichever page is shown.
                selectedPage = position;
                updateTabSelection(position);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_detail_activity_layout);

        initViews();
    }

    @Override
    public String getScreenName() {
        return ScreenName.WeatherDetailScreen.getValue();
    }

    /**
     * Order matters: tabs and pager must exist before updateTabSelection touches them, and the
     * extras are read before the request so the zone code reaches it.
     */
    @Override
    protected void initViews() {
        super.initViews();

        setTitle(R.string.weather_text);

        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        initTabViews();
        initPagerView();

        Intent intent = getIntent();
        zoneCode = intent.getStringExtra("zone_code");
        insideJeju = intent.getBooleanExtra("inside_jeju", false);

        presenter = new WeatherDetailPresenterImpl(this);

        updateTabSelection(0);

        presenter.requestWeather(getApplicationContext(), zoneCode);
    }

    public WeatherDetailPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void showProgress() {
        Util.showProgressDialog(this);
    }

    @Override
    public void hideProgress() {
        Util.dismissProgressDialog();
    }

    /**
     * On API 23 and above the positive button opens this app's details page in system settings and
     * falls back to the general application list if no activity handles that intent; below API 23
     * the button does nothing, and the cancel listener is empty.
     */
    @Override
    public void showSettingsDialog(String message) {
        Util.showConformPopUpMessage(
                this,
                message,
                getString(R.string.setting),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (Build.VERSION.SDK_INT >= 23) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, 0);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivityForResult(intent, 0);
                            }
                        }
                    }
                },
                getString(R.string.cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }
        );
    }

    @Override
    public void showMessage(String message) {
        Util.showPopUpMessage(this, message);
    }

    /**
     * Pages are fetched by index, so the order set in initPagerView must hold; each page gets its
     * own day's list plus the whole response and the inside-Jeju flag.
     */
    @Override
    public void onWeatherDetailLoaded(
            WeatherDetailResponse weatherDetailResponse,
            ArrayList<WeatherData> todayWeatherDataList,
            ArrayList<WeatherData> tomorrowWeatherDataList,
            ArrayList<WeatherData> afterTomorrowWeatherDataList
    ) {
        TodayWeatherFragment todayWeahterFragment = (TodayWeatherFragment)weatherPagerView.getFragment(0);
        WeatherFragment tomorrowWeatherFragment = (WeatherFragment)weatherPagerView.getFragment(1);
        WeatherFragment afterTomorrowWeatherFragment = (WeatherFragment)weatherPagerView.getFragment(2);

        todayWeahterFragment.setWeatherData(weatherDetailResponse, todayWeatherDataList, insideJeju);
        tomorrowWeatherFragment.setWeatherData(weatherDetailResponse, tomorrowWeatherDataList, insideJeju);
        afterTomorrowWeatherFragment.setWeatherData(weatherDetailResponse, afterTomorrowWeatherDataList, insideJeju);

        // All three pages get their data first; then, if the third day has no entries, its tab is
        // hidden with GONE and its page is removed, leaving pages 0 and 1.
        if (afterTomorrowWeatherDataList.isEmpty()) {
            afterTomorrowView.setVisibility(View.GONE);
            weatherPagerView.removeFragment(getSupportFragmentManager(), afterTomorrowWeatherFragment);
        }
    }
}
