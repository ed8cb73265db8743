/*
 * Shows a theme as a paged detail view whose content comes from the "url" intent extra. setupViews
 * builds an empty ThemeData and wires the back and next buttons. It then creates the presenter and
 * calls loadTheme, loadDetails and start in that order. The presenter hands data back through
 * setThemeData and reads the views through the getters. The activity listens for weather events
 * from onCreate until onDestroy and asks the presenter to refresh on every resume.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.d2.tripnbuy.activity.contract.ThemeDetailPresenter;
import com.d2.tripnbuy.activity.contract.ThemeDetailView;
import com.d2.tripnbuy.activity.presenter.ThemeDetailPresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.common.event.weather.WeatherEventTracker;
import com.d2.tripnbuy.common.event.weather.listener.WeatherEventListener;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.ThemeData;
import com.d2.tripnbuy.widget.ThemeDetailPagerView;

public class ThemeDetailActivity extends BaseActivity implements ThemeDetailView, WeatherEventListener {
    private ThemeDetailPagerView pagerView = null;
    private View nextView = null;

    private ThemeDetailPresenter presenter = null;
    /**
     * Starts as an empty ThemeData, so getThemeData returns a non-null object before the presenter
     * delivers data.
     */
    private ThemeData themeData = null;

    private String url = null;

    private void initViews() {
        nextView = findViewById(R.id.next_img);
        pagerView = (ThemeDetailPagerView)findViewById(R.id.pager);
    }

    @Override
    public String getScreenName() {
        return ScreenName.ThemeDetailScreen.getName();
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        setTitle(R.string.theme_text);

        themeData = new ThemeData();

        Intent intent = getIntent();
        url = intent.getStringExtra("url");

        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first page and the last summary index are logged as the main-detail back
                // action, every other page as the plain detail back action; with three summaries,
                // pages 0 and 2 count as main.
                if (presenter.getCurrentPage() == 0 || presenter.getCurrentPage() == themeData.getSummaries().size() - 1) {
                    logMenuClick(ScreenName.ThemeMainDetailBackMenu);
                }

                else {
                    logMenuClick(ScreenName.ThemeDetailBackMenu);
                }
            }
        });
        setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.moveNext();
            }
        });

        initViews();

        // The presenter is created only after initViews, so the pager and next view it reads
        // through the getters already exist.
        presenter = new ThemeDetailPresenterImpl(this);
        presenter.loadTheme(url);
        presenter.loadDetails();
        presenter.start();
    }

    @Override
    public void setThemeData(ThemeData data) {
        // The incoming data takes over the info of the data it replaces, so the info carries
        // across each update.
        data.setInfo(themeData.getInfo());
        themeData = data;
    }

    @Override
    public void refreshTheme() {
        presenter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before setContentView and removed in onDestroy after super.onDestroy.
        WeatherEventTracker.getInstance().addListener(this);

        setContentView(R.layout.theme_detail_activity_layout);

        setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeatherEventTracker.getInstance().removeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume always follows onCreate, so the presenter created in setupViews exists here.
        presenter.refresh();
    }

    @Override
    public View getNextView() {
        return nextView;
    }

    @Override
    public ThemeData getThemeData() {
        return themeData;
    }

    @Override
    public ThemeDetailPagerView getPagerView() {
        return pagerView;
    }
}
