/*
 * Loads a zone's forecast for the detail screen and sets its three day labels for a page.
 */
package com.d2.tripnbuy.activity.contract;

import android.content.Context;
import android.widget.TextView;

public interface WeatherDetailPresenter {
    void requestWeather(Context context, String zoneCode);

    void updateDayTexts(Context context, TextView todayTextView, TextView tomorrowTextView, TextView afterTomorrowTextView, int position);
}
