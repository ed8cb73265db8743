package com.d2.tripnbuy.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.common.Region;
import com.d2.tripnbuy.common.networking.response.WeatherDetailResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.model.WeatherData;

import java.util.ArrayList;

/**
 * One day of a zone's forecast on the weather detail screen: the zone, the weather of the middle
 * of the day, the day's highest and lowest temperatures and the forecast every three hours.
 */
public class WeatherFragment extends Fragment {
    /**
     * Both tables share one order, which getIcon indexes: clear, few clouds, many clouds (each day
     * then night), overcast, rain, rain and snow, snow.
     */
    private static final int[] SMALL_ICONS = {
            R.drawable.small_clear_day, R.drawable.small_clear_night, R.drawable.small_cloud_little_day,
            R.drawable.small_cloud_little_night, R.drawable.small_cloud_many_day, R.drawable.small_cloud_many_night,
            R.drawable.small_cloudy, R.drawable.small_rain, R.drawable.small_snow_rain, R.drawable.small_snow};
    private static final int[] LARGE_ICONS = {
            R.drawable.large_clear_day, R.drawable.large_clear_night, R.drawable.large_cloud_little_day,
            R.drawable.large_cloud_little_night, R.drawable.large_cloud_many_day, R.drawable.large_cloud_many_night,
            R.drawable.large_cloudy, R.drawable.large_rain, R.drawable.large_snow_rain, R.drawable.large_snow};

    /**
     * Null until setWeatherData; showWeather draws nothing before then.
     */
    protected WeatherDetailResponse response = null;
    protected ArrayList<WeatherData> weathers = new ArrayList<>();
    protected boolean insideJeju = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.weather_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers data that came before the view; setWeatherData covers data that comes after.
        showWeather(view);
    }

    /**
     * Keeps the day's forecast and shows it, now or once the page has its view.
     */
    public void setWeatherData(WeatherDetailResponse response, ArrayList<WeatherData> weathers, boolean insideJeju) {
        this.response = response;
        this.weathers = weathers;
        this.insideJeju = insideJeju;
        // Without a view the data waits for onViewCreated.
        if (getView() != null) {
            showWeather(getView());
        }
    }

    /**
     * The forecast the top of the page shows: the middle of the day.
     */
    protected int getMainIndex() {
        // For example, eight forecasts give index 4.
        return weathers.size() / 2;
    }

    protected boolean isNight() {
        return false;
    }

    /**
     * Precipitation (rain, rain and snow, snow) is shown before the sky (clear, few clouds, many
     * clouds by day or by night, overcast); an unknown sky shows clear by day.
     */
    private static int getIcon(int[] icons, boolean night, WeatherData weatherData) {
        int precipitationType = weatherData.getPrecipitationType();
        int skyType = weatherData.getSkyType();
        if (precipitationType >= 1 && precipitationType <= 3) {
            // Precipitation 1 to 3 maps to 7 to 9: rain, rain and snow, snow.
            return icons[6 + precipitationType];
        } else if (skyType >= 1 && skyType <= 3) {
            // Day and night sit side by side: sky 2 at night gives (2 - 1) * 2 + 1 = 3.
            return icons[(skyType - 1) * 2 + (night ? 1 : 0)];
        }
        // Sky 4 with no precipitation gives overcast; any other value gives clear by day.
        return skyType == 4 ? icons[6] : icons[0];
    }

    protected void showWeather(View view) {
        if (response == null || weathers.isEmpty()) {
            return;
        }
        // In Chinese the town's Chinese name is shown; in any other language, the plain name.
        boolean china = Region.fromCode(Config.getLanguage(getContext(), "ch")) == Region.china;
        ((TextView) view.findViewById(R.id.town_view)).setText(china ? response.getTownName() : response.getTown());

        // weathers is non-empty, checked above; getMainIndex must stay below its size.
        WeatherData main = weathers.get(getMainIndex());
        view.findViewById(R.id.weather_icon_view).setBackgroundResource(getIcon(LARGE_ICONS, isNight(), main));
        ((TextView) view.findViewById(R.id.temperature_view)).setText(main.getTemperature() + "˚");
        ((TextView) view.findViewById(R.id.humidity_view)).setText(getString(R.string.weather_humidity_text, main.getHumidity()));
        ((TextView) view.findViewById(R.id.rainfall_view)).setText(getString(R.string.weather_rainfall_text, main.getPrecipChance()));

        // The day's highest and lowest come with one forecast each (1000 elsewhere), as on the pager's cards.
        int max = 1000;
        int min = 1000;
        LinearLayout hourListLayout = (LinearLayout) view.findViewById(R.id.hour_list_layout);
        // Cleared first, so showing new data again does not append the rows twice.
        hourListLayout.removeAllViews();
        for (WeatherData weatherData : weathers) {
            // The first value other than 1000 wins: maxima 1000, 24, 1000 give 24.
            max = max != 1000 ? max : weatherData.getMaxTemperature();
            min = min != 1000 ? min : weatherData.getMinTemperature();

            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.weather_hour_item_layout, hourListLayout, false);
            // Hours come as two digits, "00" to "21": night before six and from six in the evening.
            String hour = weatherData.getHour();
            // String comparison works only because hours are two digits: "05" and "18" are night,
            // "12" is day.
            boolean night = hour.compareTo("06") < 0 || hour.compareTo("18") >= 0;
            ((TextView) itemView.findViewById(R.id.hour_view)).setText(getString(R.string.weather_hour_text, hour));
            itemView.findViewById(R.id.weather_icon_view).setBackgroundResource(getIcon(SMALL_ICONS, night, weatherData));
            ((TextView) itemView.findViewById(R.id.temperature_view)).setText(weatherData.getTemperature() + "˚");
            ((TextView) itemView.findViewById(R.id.rainfall_view)).setText(weatherData.getPrecipChance() + "%");
            hourListLayout.addView(itemView);
        }

        TextView maxMinTemperatureView = (TextView) view.findViewById(R.id.max_min_temperature_view);
        // Made visible again in case an earlier call hid it.
        maxMinTemperatureView.setVisibility(View.VISIBLE);
        if (max != 1000 && min != 1000) {
            maxMinTemperatureView.setText(max + "˚ / " + min + "˚");
        } else if (max != 1000) {
            maxMinTemperatureView.setText(getString(R.string.max_text) + " " + max + "˚");
        } else if (min != 1000) {
            maxMinTemperatureView.setText(getString(R.string.min_text) + " " + min + "˚");
        } else {
            maxMinTemperatureView.setVisibility(View.GONE);
        }
    }
}
