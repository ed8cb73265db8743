package com.d2.tripnbuy.activity.presenter;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.d2.tripnbuy.activity.contract.WeatherDetailPresenter;
import com.d2.tripnbuy.activity.contract.WeatherDetailView;
import com.d2.tripnbuy.common.networking.ApiRequest;
import com.d2.tripnbuy.common.networking.ResponseCallback;
import com.d2.tripnbuy.common.networking.response.WeatherDetailResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.util.D2Log;

import java.util.Calendar;

import retrofit2.Response;

/**
 * Asks the API for one zone's forecast and hands the screen today's (the coming hours), tomorrow's
 * and the day after's; names the three days on the tabs.
 */
public class WeatherDetailPresenterImpl implements WeatherDetailPresenter {
    private static final String TAG = WeatherDetailPresenterImpl.class.getSimpleName();

    /**
     * Order matches the tabs: 0 today, 1 tomorrow, 2 the day after; updateDayTexts indexes it by
     * tab.
     */
    private static final int[] DAY_NAMES = {
            R.string.weather_today_text, R.string.weather_tomorrow_text, R.string.weather_after_tomorrow_text};

    private final WeatherDetailView view;

    public WeatherDetailPresenterImpl(WeatherDetailView view) {
        this.view = view;
    }

    /**
     * Without a zone the forecast is the one of the zone the device is in, which needs its
     * location: when that is refused the screen offers the settings instead.
     */
    @Override
    public void requestWeather(final Context context, String zoneCode) {
        ApiRequest.ApiRequestBuilder request = new ApiRequest.ApiRequestBuilder(context, new ResponseCallback<WeatherDetailResponse>() {
            @Override
            public void onResponse(Response<WeatherDetailResponse> response) {
                view.hideProgress();
                WeatherDetailResponse weatherDetailResponse = response.body();
                // A body without weathers counts as an error, the same as a failed request.
                if (weatherDetailResponse == null || weatherDetailResponse.getWeathers() == null || weatherDetailResponse.getWeathers().isEmpty()) {
                    view.showMessage(context.getString(R.string.weather_error_text));
                    return;
                }
                view.onWeatherDetailLoaded(weatherDetailResponse, weatherDetailResponse.getRecentForecasts(),
                        weatherDetailResponse.getTypeOneForecasts(), weatherDetailResponse.getTypeTwoForecasts());
            }

            @Override
            public void onFailure(Throwable t) {
                D2Log.e(TAG, "weather detail: " + t);
                view.hideProgress();
                view.showMessage(context.getString(R.string.weather_error_text));
            }
        }).weatherDetail();

        if (zoneCode == null) {
            // Checked before GPS starts: without the permission no location is read, no request is
            // sent and no progress is shown.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                view.showSettingsDialog(context.getString(R.string.weather_location_text));
                return;
            }
            GpsInfo gpsInfo = GpsInfo.getInstance(context);
            gpsInfo.startGps();
            request.addParam("latitude", gpsInfo.getLatitude()).addParam("longitude", gpsInfo.getLongitude());
        }

        view.showProgress();
        // addParam leaves a null zone out of the form, so the server then gets the coordinates
        // only.
        request.addParam("zone_code", zoneCode).build().execute();
    }

    /**
     * Names the tabs today, tomorrow and the day after; the tab of the page shown adds its date
     * (month/day), e.g. "明天 3/15".
     */
    @Override
    public void updateDayTexts(Context context, TextView todayTextView, TextView tomorrowTextView, TextView afterTomorrowTextView, int position) {
        TextView[] textViews = {todayTextView, tomorrowTextView, afterTomorrowTextView};
        // Starts at today and moves one day per tab, so month ends roll over: on 30 January the
        // last two tabs date "1/31" and "2/1".
        Calendar day = Calendar.getInstance();
        for (int index = 0; index < textViews.length; index++) {
            String name = context.getString(DAY_NAMES[index]);
            // Only the shown page's tab gets its date; a position outside 0 to 2 dates none.
            if (index == position) {
                // Calendar.MONTH counts from 0, hence the +1.
                name += " " + (day.get(Calendar.MONTH) + 1) + "/" + day.get(Calendar.DAY_OF_MONTH);
            }
            textViews[index].setText(name);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
