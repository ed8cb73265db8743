/*
 * Shows one swipeable weather card per entry. setList stores the list reference and calls
 * updateAdapter, which copies the list size into pageCount and rebinds the adapter so every page
 * is rebuilt. instantiateItem inflates and fills each page from the entry's WeatherData: an icon
 * chosen from the sky and precipitation codes plus a day/night check at the entry's coordinates,
 * the city name, temperatures and precipitation chance. Tapping a page opens WeatherDetailActivity
 * with the entry's zone code and the insideJeju flag set through setJeju.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.d2.tripnbuy.activity.WeatherDetailActivity;
import com.d2.tripnbuy.common.networking.response.WeatherDataResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.WeatherData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.util.DayNightCalculator;
import com.d2.tripnbuy.common.Region;

import java.util.ArrayList;

public class WeatherPager extends ViewPager {
    private PagerAdapter pagerAdapter = null;

    /**
     * Held by reference: setList stores the caller's list and getList returns that same list, so
     * outside changes only appear after updateAdapter.
     */
    private ArrayList<WeatherDataResponse.Weather> weatherList = null;
    /**
     * This is the count the adapter reports. Only updateAdapter refreshes it, so it can lag behind
     * weatherList until that call.
     */
    private int pageCount = 0;
    private boolean insideJeju = false;

    public WeatherPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        weatherList = new ArrayList<>();
        pagerAdapter = new WeatherPagerAdapter();

        // With clipping off, the 60 px side padding lets the neighbouring pages show at the edges,
        // separated by a 30 px page margin.
        setClipToPadding(false);
        setPageMargin(30);
        setPadding(60,0, 60, 0);
    }

    /**
     * The checks run in a fixed order. Sky code 1 returns 29 even when precipitation is set;
     * otherwise precipitation types 1 or 2 return 30, type 3 returns 25, and anything else returns
     * -1. position must be a valid index in weatherList.
     */
    public int getPageWeight(int position) {
        WeatherData weatherData = weatherList.get(position).getData();

        if (weatherData.getSkyCode() == 1) {
            return 29;
        } else if (weatherData.getPrecipType() == 1 || weatherData.getPrecipType() == 2) {
            return 30;
        } else if (weatherData.getPrecipType() == 3) {
            return 25;
        }

        return -1;
    }

    public void updateAdapter() {
        // The count is taken before rebinding so that getCount matches the list the new pages read
        // from; a null list yields zero pages.
        pageCount = weatherList == null ? 0 : weatherList.size();

        // Clearing the adapter before setting it again makes the ViewPager discard its current
        // pages and instantiate them anew, so no page keeps old data.
        setAdapter(null);
        setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
    }

    public ArrayList<WeatherDataResponse.Weather> getList() {
        return weatherList;
    }

    public void setJeju(boolean inside) {
        insideJeju = inside;
    }

    public void setList(ArrayList<WeatherDataResponse.Weather> list) {
        weatherList = list;
        updateAdapter();
    }

    class WeatherPagerAdapter extends PagerAdapter {

        /**
         * Precipitation overrides the sky icon. Sky code 3 with precipitation type 1 yields
         * large_rain, while sky code 3 with type 0 at night yields large_cloud_many_night. Sky
         * codes outside 1 to 4 with no precipitation keep the large_clear_day default.
         */
        private int getWeatherIconRes(boolean isNight, int skyCode, int precipType) {
            int resId = R.drawable.large_clear_day;

            // 날씨코드 (1~4, 1:맑음, 2:구름조금, 3:구름많음, 4:흐림)
            if (skyCode == 1) {
                resId = isNight ? R.drawable.large_clear_night : R.drawable.large_clear_day;
            } else if (skyCode == 2) {
                resId = isNight ? R.drawable.large_cloud_little_night : R.drawable.large_cloud_little_day;
            } else if (skyCode == 3) {
                resId = isNight ? R.drawable.large_cloud_many_night : R.drawable.large_cloud_many_day;
            } else if (skyCode == 4) {
                // Overcast uses a single icon whether it is day or night.
                resId = R.drawable.large_cloudy;
            }

            // 강수형태 (0~3, 0:없음, 1:비, 2:비/눈, 3:눈)
            if (precipType == 1) {
                resId = R.drawable.large_rain;
            } else if (precipType == 2) {
                resId = R.drawable.large_snow_rain;
            } else if (precipType == 3) {
                resId = R.drawable.large_snow;
            }

            return resId;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // This works because instantiateItem returns the page view itself as the page key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.weather_pager_item_layout, null);
            ImageView weatherIconView = view.findViewById(R.id.weather_icon_view);
            TextView cityView = view.findViewById(R.id.city_view);
            TextView temperatureView = view.findViewById(R.id.temperature_view);
            TextView maxMinTemperatureView = view.findViewById(R.id.max_min_temperature_view);
            TextView rainfallView = view.findViewById(R.id.rainfall_view);

            WeatherDataResponse.Weather weather = weatherList.get(position);
            WeatherData weatherData = weather.getData();

            // Day or night is decided from the entry's own latitude and longitude.
            DayNightCalculator dayNightCalc = new DayNightCalculator(weather.getLatitude(), weather.getLongitude());
            boolean isNight = dayNightCalc.isNight();

            weatherIconView.setBackgroundResource(getWeatherIconRes(isNight, weatherData.getSkyCode(), weatherData.getPrecipType()));
            // Uses the Chinese city name when the language from Config, read with a "ch" default,
            // maps to Region.china; otherwise it uses the default city name.
            cityView.setText(Region.fromCode(Config.getLanguage(getContext(), "ch")) == Region.china ? weather.getWcityCh() : weather.getWcity());
            temperatureView.setText(weatherData.getTemperature() + "˚");
            rainfallView.setText(weatherData.getPrecipChance() + "%");

            // 1000 marks a missing max/min temperature
            maxMinTemperatureView.setVisibility(View.VISIBLE);
            // Example: max 25 and min 18 give "25˚ / 18˚". Max 25 with min 1000 gives the max
            // label followed by "25˚". Both at 1000 hide the view.
            if (weatherData.getMaxTemperature() != 1000 && weatherData.getMinTemperature() != 1000) {
                maxMinTemperatureView.setText(weatherData.getMaxTemperature() + "˚ / " + weatherData.getMinTemperature() + "˚");
            } else if (weatherData.getMaxTemperature() != 1000 && weatherData.getMinTemperature() == 1000) {
                maxMinTemperatureView.setText(getContext().getString(R.string.max_text) + " " + weatherData.getMaxTemperature() + "˚");
            } else if (weatherData.getMaxTemperature() == 1000 && weatherData.getMinTemperature() != 1000) {
                maxMinTemperatureView.setText(getContext().getString(R.string.min_text) + " " + weatherData.getMinTemperature() + "˚");
            } else {
                maxMinTemperatureView.setVisibility(View.GONE);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), WeatherDetailActivity.class);
                    intent.putExtra("zone_code", weather.getZoneCode());
                    // insideJeju is read at tap time, so a later setJeju call also affects pages
                    // already shown.
                    intent.putExtra("inside_jeju", insideJeju);
                    getContext().startActivity(intent);
                }
            });

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
