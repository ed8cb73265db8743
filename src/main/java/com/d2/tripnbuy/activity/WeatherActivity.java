/*
 * Shows weather through a map of selectable items, a looping pager and a list of recommended
 * themes, all loaded by a WeatherPresenter that reaches the views through this activity's getters.
 * The map and the pager stay in step: a map click moves the pager, and each page change selects
 * the matching map item and asks the presenter to refresh the recommendations. The pager's first
 * and last pages stand in for their twins, so map indexes are offset by one from page positions.
 */
package com.d2.tripnbuy.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ScrollView;

import com.d2.tripnbuy.activity.contract.WeatherPresenter;
import com.d2.tripnbuy.activity.contract.WeatherView;
import com.d2.tripnbuy.activity.presenter.WeatherPresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.widget.WeatherMapView;
import com.d2.tripnbuy.widget.WeatherPager;
import com.d2.tripnbuy.widget.WeatherRecommendThemeView;

public class WeatherActivity extends BaseActivity implements WeatherView {
    private WeatherMapView weatherMapView = null;
    private WeatherPager weatherPager = null;
    private WeatherRecommendThemeView recommendView = null;
    private View recommendLayout = null;
    private ScrollView scrollView = null;

    private WeatherPresenter presenter = null;

    /**
     * Position of the last selected pager page, read when scrolling stops to detect an edge page.
     */
    private int currentPage = 0;

    private void bindRecommendView() {
        recommendLayout = findViewById(R.id.recommend_layout);
        recommendView = (WeatherRecommendThemeView) findViewById(R.id.recommend_view);

        recommendView.setOnItemClickListener(new WeatherRecommendThemeView.ThemeItemClickListener() {
            @Override
            public void onItemClick(int selectedIndex, SearchData searchData) {
                // A tapped theme is handed to BaseWebViewClient.checkType with its URL and type.
                BaseWebViewClient launcher = new BaseWebViewClient(WeatherActivity.this);
                launcher.checkType(searchData.getUrl(), searchData.getType(), null);
            }
        });
    }

    private void bindScrollView() {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // The scroll view starts invisible; getScrollView exposes it to the presenter.
        scrollView.setVisibility(View.INVISIBLE);
    }

    private void bindWeatherMap() {
        weatherMapView = (WeatherMapView) findViewById(R.id.weather_map_view);
        weatherMapView.setOnWeatherClickListener(new WeatherMapView.OnWeatherClickListener() {
            @Override
            public void onWeatherClick(int selectedIndex) {
                // Map item i is shown on pager page i + 1, because page 0 is an edge page; for
                // example, item 0 opens page 1.
                weatherPager.setCurrentItem(selectedIndex + 1, false);
            }
        });
    }

    private void bindWeatherPager() {
        weatherPager = (WeatherPager) findViewById(R.id.weather_pager_view);
        weatherPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Once scrolling stops on an edge page, jump to its twin so the pager loops
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    // For example, with N pages, settling on page 0 jumps to page N - 2 and
                    // selects map item 11, and settling on page N - 1 jumps to page 1 and selects
                    // item 0. Both jumps skip the animation.
                    if (currentPage == 0) {
                        weatherPager.setCurrentItem(weatherPager.getList().size() - 2, false);
                        weatherMapView.setSelected(11);
                    } else if (currentPage == weatherPager.getList().size() - 1) {
                        weatherPager.setCurrentItem(1, false);
                        weatherMapView.setSelected(0);
                    }
                }
            }

            // Inner pages select map item position - 1, so page 3 selects item 2. The edge pages
            // select 11 and 0, the same items onPageScrollStateChanged sets after its jump.
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                if (currentPage == 0) {
                    weatherMapView.setSelected(11);
                } else if (currentPage == weatherPager.getList().size() - 1) {
                    weatherMapView.setSelected(0);
                } else {
                    weatherMapView.setSelected(position - 1);
                }
                presenter.refreshRecommend();
            }
        });
    }

    @Override
    public ScrollView getScrollView() {
        return scrollView;
    }

    @Override
    public WeatherMapView getWeatherMapView() {
        return weatherMapView;
    }

    @Override
    public WeatherRecommendThemeView getRecommendView() {
        return recommendView;
    }

    @Override
    public String getSubtitle() {
        return ScreenName.WeatherScreen.getValue();
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTitle(R.string.weather_text);
        setBackButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bindWeatherMap();
        bindWeatherPager();
        bindRecommendView();
        bindScrollView();

        // Loading starts only after every view is bound, so each getter already returns its view.
        presenter.loadWeather();
    }

    @Override
    public View getRecommendLayout() {
        return recommendLayout;
    }

    @Override
    public WeatherPager getWeatherPager() {
        return weatherPager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity_layout);

        // The presenter must exist before initViews, which ends by calling
        // presenter.loadWeather().
        presenter = new WeatherPresenterImpl(this);
        initViews();
    }
}
