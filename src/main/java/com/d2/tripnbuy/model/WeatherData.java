/*
 * Weather forecast filled by Gson from parallel lists of strings. Each getter reads only the first
 * entry of its list and turns it into the type the caller needs. When a list is null or empty, or
 * its entry does not parse, the getter falls back to a default: 0 for the numeric codes, day and
 * temperature, and "" for hour and humidity.
 */
package com.d2.tripnbuy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeatherData {
    @SerializedName("hour") ArrayList<String> hours;         // 시간
    @SerializedName("day") ArrayList<String> days;           // 날짜
    @SerializedName("temp") ArrayList<String> temps;         // 온도
    @SerializedName("tmx") ArrayList<String> maxTemps;       // 최고온도
    @SerializedName("tmn") ArrayList<String> minTemps;       // 최저온도
    @SerializedName("sky") ArrayList<String> skyCodes;         // 하늘상태
    @SerializedName("pty") ArrayList<String> precipTypes;         // 강수형태
    @SerializedName("pop") ArrayList<String> precipChances;       // 강수확률
    @SerializedName("reh") ArrayList<String> humidities;            // 습도

    public int getDay() {
        if(days != null && !days.isEmpty()) {
            try {
                return Integer.parseInt(days.get(0));
            } catch (Exception e) {

            }
        }
        return 0;

    }

    public String getHour() {
        if(hours != null && !hours.isEmpty()) {
            return hours.get(0);
        }
        return "";

    }

    /**
     * Falls back to the text "0" instead of "", so callers can always show a percentage.
     */
    public String getPrecipChance() {
        if(precipChances != null && !precipChances.isEmpty()) {
            return precipChances.get(0);
        }
        return "0";
    }

    public int getPrecipType() {
        if(precipTypes != null && !precipTypes.isEmpty()) {
            try {
                return Integer.parseInt(precipTypes.get(0));
            } catch (Exception e) {

            }
        }
        return 0;

    }

    public String getHumidity() {
        if(humidities != null && !humidities.isEmpty()) {
            return humidities.get(0);
        }
        return "";

    }

    public int getSkyCode() {
        if(skyCodes != null && !skyCodes.isEmpty()) {
            try {
                return Integer.parseInt(skyCodes.get(0));
            } catch (Exception e) {

            }
        }
        return 0;

    }

    /**
     * The sky type the weather icons are picked by: the sky code (1 clear, 2 few clouds, 3 many
     * clouds, 4 overcast; 0 when absent).
     */
    public int getSkyType() {
        return getSkyCode();
    }

    /**
     * The precipitation type the weather icons are picked by: the precipitation code (0 none,
     * 1 rain, 2 rain and snow, 3 snow).
     */
    public int getPrecipitationType() {
        return getPrecipType();
    }

    /**
     * Parses the text as a float and rounds half up, e.g. "12.5" gives 13 and "-2.5" gives -2.
     */
    public int getTemperature() {
        if(temps != null && !temps.isEmpty()) {
            try {
                return Math.round(Float.valueOf(temps.get(0)));
            } catch (Exception e) {

            }
        }
        return 0;

    }

    /**
     * A stored -999 and an absent list both give 1000, which is far outside real temperatures, so
     * callers can tell a missing minimum apart from a value; other values are rounded like
     * getTemperature.
     */
    public int getMinTemperature() {
        if(minTemps != null && !minTemps.isEmpty()) {
            float minTemp = Float.valueOf(minTemps.get(0));
            if(minTemp == -999)
                return 1000;
            return Math.round(minTemp);
        }
        return 1000;

    }

    /**
     * Same 1000 result for -999 or no data as getMinTemperature, and also when the entry does not
     * parse as a number.
     */
    public int getMaxTemperature() {
        if(maxTemps != null && !maxTemps.isEmpty()) {
            try {
                float maxTemp = Float.valueOf(maxTemps.get(0));
                if(maxTemp == -999)
                    return 1000;
                return Math.round(maxTemp);
            } catch (Exception e) {

            }
        }
        return 1000;

    }
}
