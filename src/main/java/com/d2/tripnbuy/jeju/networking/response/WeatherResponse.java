/*
 * Reads a weather reply: a temperature from the main object and, from the first entry of the
 * weather array, a condition id and an icon code. The getters give 0 or false defaults when these
 * parts are missing.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class WeatherResponse extends BaseResponse {

    @JsonProperty("main")
    private Main main;

    @JsonProperty("weather")
    private ArrayList<Weather> weathers;


    /**
     * Gives the first weather entry's id, or 0 when the array is missing or empty.
     */
    public int getId() {
        int id = 0;
        if (weathers != null && !weathers.isEmpty()) {
            Weather weather = weathers.get(0);
            id = weather.getId();
        }
        return id;
    }

    /**
     * Gives 0 when the main object is absent.
     */
    public int getTemp() {
        int temp = 0;
        if (main != null) {
            temp = main.getTemp();
        }
        return temp;
    }

    /**
     * Night when the first entry's icon ends in n or N; for example 01n gives true and 01d gives
     * false, and any exception leaves false.
     */
    public boolean isNight() {
        boolean isNight = false;
        try {
            if (weathers != null && !weathers.isEmpty()) {
                Weather weather = weathers.get(0);
                String icon = weather.getIcon();
                if (icon != null && !icon.isEmpty() && icon.toLowerCase().endsWith("n")) {
                    isNight = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNight;
    }

    private static class Main {
        @JsonProperty("temp")
        int temp;

        public int getTemp() {
            return temp;
        }
    }

    private static class Weather {

        @JsonProperty("id")
        int id;

        @JsonProperty("icon")
        String icon;

        public int getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }
    }
}
