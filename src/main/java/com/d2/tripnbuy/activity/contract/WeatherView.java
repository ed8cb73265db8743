package com.d2.tripnbuy.activity.contract;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import com.d2.tripnbuy.widget.WeatherMapView;
import com.d2.tripnbuy.widget.WeatherPager;
import com.d2.tripnbuy.widget.WeatherRecommendThemeView;

/**
 * What the weather screen's presenter fills: the map of the regions, their pager and the themes
 * recommended for the weather of the page shown.
 */
public interface WeatherView {
    Context getApplicationContext();

    ScrollView getScrollView();

    WeatherMapView getWeatherMapView();

    WeatherPager getWeatherPager();

    WeatherRecommendThemeView getRecommendView();

    View getRecommendLayout();
}
