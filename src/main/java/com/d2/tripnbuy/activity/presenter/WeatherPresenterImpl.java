/*
 * Loads the weather of every region, and the themes that fit the page in view. loadWeather starts
 * the GPS and posts its current coordinates with the list request. Its callback fills the map
 * view, builds a looping page list and jumps to the starting page. refreshRecommend reads the
 * weight of the pager's current page, so it has data only after loadWeather has filled the pager.
 * It then shows or hides the theme layout by the answer. Both answers arrive on the main thread,
 * so views are touched directly.
 */
package com.d2.tripnbuy.activity.presenter;

import android.content.Context;
import android.view.View;

import com.d2.tripnbuy.activity.contract.WeatherPresenter;
import com.d2.tripnbuy.activity.contract.WeatherView;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.networking.ApiRequest;
import com.d2.tripnbuy.common.networking.ResponseCallback;
import com.d2.tripnbuy.common.networking.response.WeatherDataResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.widget.WeatherPager;
import com.d2.tripnbuy.widget.WeatherRecommendThemeView;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Asks the API for the weather of Jeju's regions (with the device's place, which tells whether it
 * is in Jeju) and fills the map and the looping pager; asks for the themes that suit the weather
 * of the page shown.
 */
public class WeatherPresenterImpl implements WeatherPresenter {
    private static final String TAG = WeatherPresenterImpl.class.getSimpleName();

    private final WeatherView view;

    public WeatherPresenterImpl(WeatherView view) {
        this.view = view;
    }

    @Override
    public void loadWeather() {
        final Context context = view.getApplicationContext();
        GpsInfo gpsInfo = GpsInfo.getInstance(context);
        // The coordinates below are read right after startGps, without waiting for a new fix.
        gpsInfo.startGps();

        new ApiRequest.ApiRequestBuilder(context, new ResponseCallback<WeatherDataResponse>() {
            @Override
            public void onResponse(Response<WeatherDataResponse> response) {
                WeatherDataResponse weatherDataResponse = response.body();
                ArrayList<WeatherDataResponse.Weather> weathers = weatherDataResponse == null ? new ArrayList<WeatherDataResponse.Weather>() : weatherDataResponse.getTargetWeathers();
                // An empty list or a missing body goes through onFailure, so the user sees the
                // same toast as for a network error, and the scroll view stays hidden.
                if (weathers.isEmpty()) {
                    onFailure(new IllegalStateException("no regions: HTTP " + response.code()));
                    return;
                }
                view.getWeatherMapView().setWeathers(weathers);

                // The pager loops: an edge page on each side repeats the region at the other end.
                ArrayList<WeatherDataResponse.Weather> pages = new ArrayList<>();
                // For example, regions A, B and C give pages C, A, B, C, A, so real region i sits
                // at page i+1.
                pages.add(weathers.get(weathers.size() - 1));
                pages.addAll(weathers);
                pages.add(weathers.get(0));

                WeatherPager weatherPager = view.getWeatherPager();
                // The body is non-null here, since a null body gives an empty list and returns
                // above.
                weatherPager.setJeju(weatherDataResponse.isInsideJeju());
                weatherPager.setList(pages);

                // A device in Jeju starts on the region nearest to it, any other on the first.
                int index = weatherDataResponse.isInsideJeju() ? weatherDataResponse.findNearestIndex(context) : 0;
                // Shifted by one for the leading edge page, e.g. nearest index 2 opens page 3;
                // false jumps without animation.
                weatherPager.setCurrentItem(index + 1, false);
                // The content becomes visible only once the pager holds pages.
                view.getScrollView().setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable t) {
                D2Log.e(TAG, "weather: " + t);
                AppUtils.showToast(context, context.getString(R.string.weather_error_text));
            }
        }).weatherList()
                .addParam("latitude", gpsInfo.getLatitude())
                .addParam("longitude", gpsInfo.getLongitude())
                .build()
                .execute();
    }

    /**
     * The weight of the page shown (clear, rain, snow) picks the themes; other weather shows none.
     */
    @Override
    public void refreshRecommend() {
        final Context context = view.getApplicationContext();
        WeatherPager weatherPager = view.getWeatherPager();
        // The weight is looked up by the pager's current item position; -1 means weather with no
        // matching themes.
        int weight = weatherPager.getPageWeight(weatherPager.getCurrentItem());
        if (weight == -1) {
            view.getRecommendLayout().setVisibility(View.GONE);
            return;
        }

        new ApiRequest.ApiRequestBuilder(context, new ResponseCallback<ArrayList<SearchData>>() {
            @Override
            public void onResponse(Response<ArrayList<SearchData>> response) {
                WeatherRecommendThemeView recommendView = view.getRecommendView();
                // Old themes are cleared before adding, so a page never shows those of the
                // previous one; a missing body leaves the list empty, which hides the layout
                // below.
                recommendView.clearThemes();
                if (response.body() != null) {
                    recommendView.addThemes(response.body());
                }
                recommendView.refreshThemes();
                view.getRecommendLayout().setVisibility(recommendView.isThemesEmpty() ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onFailure(Throwable t) {
                D2Log.e(TAG, "recommended themes: " + t);
                // A failed request hides the layout rather than leaving the previous page's themes
                // in view.
                view.getRecommendLayout().setVisibility(View.GONE);
            }
        }).weatherRecommend()
                .addParam("weight", weight)
                .addParam("lang", Config.getLanguage(context, "ch"))
                .build()
                .execute();
    }
}
