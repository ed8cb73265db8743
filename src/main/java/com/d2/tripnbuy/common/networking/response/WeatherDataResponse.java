/*
 * Parses a weather reply that lists stations, each with names, coordinates, a zone code and
 * WeatherData, plus a flag for being inside Jeju, and finds the station nearest the device.
 * getTargetWeathers picks a fixed set of stations by zone code in a fixed order. findNearestIndex
 * numbers that selection, measures each station's distance from the position GpsInfo holds, and
 * returns the selection position of the closest station. Because findNearestIndex writes distance
 * and index into the shared Weather objects, those values reflect its latest call.
 */
package com.d2.tripnbuy.common.networking.response;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.model.WeatherData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WeatherDataResponse {

    public static interface WeatherCode {

    }

    /**
     * One station as parsed. Distance and index are not part of the reply; only findNearestIndex
     * fills them.
     */
    public static class Weather {
        @SerializedName("wcity")
        private String wcity;
        @SerializedName("wcity_ch")
        private String wcityCh;
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        @SerializedName("zone_code")
        private String zoneCode;
        @SerializedName("data")
        private WeatherData data;

        /**
         * Stays 0 until findNearestIndex sets it.
         */
        private double distance = 0;
        /**
         * The station's position within the list that getTargetWeathers returns. It is set before
         * sorting, so it survives the sort.
         */
        private int index = 0;

        public String getWcity() {
            return wcity;
        }

        public String getWcityCh() {
            return wcityCh;
        }

        public String getZoneCode() {
            return zoneCode;
        }

        public double getDistance() {
            return distance;
        }

        public int getIndex() {
            return index;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public WeatherData getData() {
            return data;
        }

        // The same fields under the names the map (WeatherMapView) and the chat bot's list read.
        public String getRegionCode() {
            return zoneCode;
        }

        public WeatherData getWeatherData() {
            return data;
        }

        public String getName() {
            return wcity;
        }

        public String getChineseName() {
            return wcityCh;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    @SerializedName("results")
    private ArrayList<Weather> results;

    @SerializedName("isinside_jeju")
    private boolean insideJeju;

    public WeatherDataResponse() {}

    /**
     * Lets getTargetWeathers skip zone codes that are absent from the reply, so later stations
     * move up a place instead of leaving gaps.
     */
    private void addIfNotNull(ArrayList<Weather> weathers, Weather weather) {
        if(weather != null) {
            weathers.add(weather);
        }
    }

    /**
     * Uses the last position held by GpsInfo. Location.distanceTo gives metres as a float,
     * widened to double.
     */
    private double getDistance(Context context, double lat, double lng) {
        // The provider names are only labels; distanceTo uses just the coordinates.
        Location locA = new Location("point A");
        locA.setLatitude(GpsInfo.getInstance(context).getLatitude());
        locA.setLongitude(GpsInfo.getInstance(context).getLongitude());

        Location locB = new Location("point B");
        locB.setLatitude(lat);
        locB.setLongitude(lng);

        return locA.distanceTo(locB);
    }

    /**
     * Scans linearly and returns the first station whose zone code matches, ignoring case. Returns
     * null when results is missing or empty, or when nothing matches. Because the argument is the
     * receiver, a station with a null zone_code simply fails to match.
     */
    private Weather findByZoneCode(String zoneCode) {
        if(results == null || results.isEmpty()) return null;
        for (Weather weather : results) {
            if(zoneCode.equalsIgnoreCase(weather.zoneCode)) {
                return weather;
            }
        }

        return null;
    }

    public int findNearestIndex(Context context) {
        ArrayList<Weather> weathers = getTargetWeathers();

        // An empty selection returns 0, the same value as when the first station is nearest.
        if(weathers.isEmpty()) return 0;

        for(int index = 0; index < weathers.size(); index++) {
            Weather w = weathers.get(index);
            // Records the position before sorting, which is the value the method finally returns.
            w.setIndex(index);
            // The catch lets a station with unparseable or null coordinates be passed over without
            // stopping the loop; that station keeps its previous distance.
            try {
                double distance = getDistance(context, Double.valueOf(w.getLatitude()), Double.valueOf(w.getLongitude()));
                w.setDistance(distance);
            } catch (Exception e) {

            }
        }

        // Sorts the new list by ascending distance. Collections.sort is stable, so equal distances
        // keep their selection order. Example: distances of 1200, 300 and 800 sort with 300 first,
        // and that station's index, 1, is returned.
        Collections.sort(weathers, new Comparator<WeatherDataResponse.Weather>() {
            @Override
            public int compare(WeatherDataResponse.Weather weather1, WeatherDataResponse.Weather weather2) {
                if (weather1.getDistance() > weather2.getDistance()) {
                    return 1;
                } else if (weather1.getDistance() < weather2.getDistance()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });

        return weathers.get(0).getIndex();
    }

    /**
     * Each call builds a new list, so sorting it in findNearestIndex never reorders results. The
     * Weather objects inside are the parsed objects themselves, not copies.
     */
    public ArrayList<Weather> getTargetWeathers() {
        ArrayList<Weather> weathers = new ArrayList<>();

        // 선별한 12개 지점만 사용
        addIfNotNull(weathers, findByZoneCode("5011065000"));
        addIfNotNull(weathers, findByZoneCode("5011025900"));
        addIfNotNull(weathers, findByZoneCode("5011025600"));
        addIfNotNull(weathers, findByZoneCode("5013025900"));
        addIfNotNull(weathers, findByZoneCode("5013032000"));
        addIfNotNull(weathers, findByZoneCode("5013025300"));
        addIfNotNull(weathers, findByZoneCode("5013058000"));
        addIfNotNull(weathers, findByZoneCode("5013031000"));
        addIfNotNull(weathers, findByZoneCode("5013025000"));
        addIfNotNull(weathers, findByZoneCode("5011031000"));
        addIfNotNull(weathers, findByZoneCode("5011025000"));
        addIfNotNull(weathers, findByZoneCode("5011025300"));

        return weathers;
    }

    /**
     * Returns false when the reply lacks isinside_jeju.
     */
    public boolean isInsideJeju() {
        return insideJeju;
    }

}
