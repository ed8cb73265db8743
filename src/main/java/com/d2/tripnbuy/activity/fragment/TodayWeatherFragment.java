package com.d2.tripnbuy.activity.fragment;

import android.view.View;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.util.DayNightCalculator;

/**
 * Today's page of the weather detail screen: the weather now at the top (night or day at the
 * zone), then the coming hours; it tells a device that is in Jeju so.
 */
public class TodayWeatherFragment extends WeatherFragment {

    @Override
    protected int getMainIndex() {
        // Today's page leads with the first forecast rather than the middle one.
        return 0;
    }

    @Override
    protected boolean isNight() {
        // Night is judged at the zone's latitude and longitude, not at the device's position.
        return new DayNightCalculator(response.getLatitude(), response.getLongitude()).isNight();
    }

    @Override
    protected void showWeather(View view) {
        super.showWeather(view);
        // Runs even when super returned early for want of data.
        view.findViewById(R.id.location_view).setVisibility(insideJeju ? View.VISIBLE : View.GONE);
    }
}
