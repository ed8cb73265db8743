/*
 * The weather screen's actions: load the regions' weather and refresh the recommended themes.
 */
package com.d2.tripnbuy.activity.contract;

public interface WeatherPresenter {
    void loadWeather();

    void refreshRecommend();
}
