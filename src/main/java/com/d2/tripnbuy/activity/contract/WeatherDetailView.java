package com.d2.tripnbuy.activity.contract;

import com.d2.tripnbuy.common.networking.response.WeatherDetailResponse;
import com.d2.tripnbuy.model.WeatherData;

import java.util.ArrayList;

/**
 * What the weather detail screen's presenter asks of it: progress, messages, the settings dialog
 * and the forecast of today, tomorrow and the day after.
 */
public interface WeatherDetailView {
    void showProgress();

    void hideProgress();

    void showSettingsDialog(String message);

    void showMessage(String message);

    /**
     * One list per day page; the response carries the zone's names and coordinates, which the
     * pages read.
     */
    void onWeatherDetailLoaded(
            WeatherDetailResponse weatherDetailResponse,
            ArrayList<WeatherData> todayWeatherDataList,
            ArrayList<WeatherData> tomorrowWeatherDataList,
            ArrayList<WeatherData> afterTomorrowWeatherDataList
    );
}
