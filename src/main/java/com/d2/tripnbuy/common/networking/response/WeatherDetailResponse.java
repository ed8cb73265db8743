/*
 * Maps a Gson-parsed weather response and exposes only the first entry of its "results" list. Each
 * accessor checks that the list is non-null and non-empty, then reads that first entry. If there
 * is no entry, the text getters return "", the coordinate getters return fixed default strings and
 * the forecast getters return an empty list. The forecast getters return at most eight entries,
 * kept in list order: either the first eight, or only those whose getDay() is 1 or 2.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.WeatherData;

import java.util.ArrayList;

public class WeatherDetailResponse {

	/**
	 * Gson fills this from the "results" JSON array and leaves it null when the key is absent;
	 * every accessor below reads only element 0.
	 */
	@SerializedName("results")
	private ArrayList<Weather> weathers;

	/**
	 * Scans the first result's forecasts in order and keeps those whose getDay() equals 2. For
	 * example, days 1,1,2,2,1,2 give the three day-2 entries in that order.
	 */
	public ArrayList<WeatherData> getTypeTwoForecasts() {

		ArrayList<WeatherData> forecasts = new ArrayList<>();

		if (weathers == null || weathers.isEmpty())
			return forecasts;

		Weather weather = weathers.get(0);
		try {
			for (int i = 0; i < weather.getForecasts().size(); i++) {
				// The cap is checked before each entry is examined, so the result never grows past
				// eight even when more day-2 entries follow.
				if (forecasts.size() == 8)
					break;

				if (weather.getForecasts().get(i).getDay() == 2) {
					forecasts.add(weather.getForecasts().get(i));
				}
			}
		} catch (ArrayIndexOutOfBoundsException err) {
			err.printStackTrace();
		}
		return forecasts;
	}

	public String getCity() {		
		if (weathers != null && !weathers.isEmpty()) {
			return weathers.get(0).getCity();
		}
		return "";
	}

	public String getCityName() {		
		if (weathers != null && !weathers.isEmpty()) {
			return weathers.get(0).getCityName();
		}
		return "";
	}	

	public String getLatitude() {
		if (weathers != null && !weathers.isEmpty()) {
			return weathers.get(0).getLatitude();
		}
		// Without a result this returns a fixed numeric default rather than "", so callers always
		// get a coordinate string; getLongitude does the same.
		return "33.3342303";
	}

	public String getLongitude() {
		if (weathers != null && !weathers.isEmpty()) {
			return weathers.get(0).getLongitude();
		}
		return "126.5209901";
	}

	public ArrayList<Weather> getWeathers() {
		return weathers;
	}

	/**
	 * Takes the first eight forecasts whatever their day. With only five, get(5) throws
	 * IndexOutOfBoundsException, which is caught and ends the loop, so five entries are returned.
	 */
	public ArrayList<WeatherData> getRecentForecasts() {

		ArrayList<WeatherData> forecasts = new ArrayList<>();

		if (weathers == null || weathers.isEmpty())
			return forecasts;

		Weather weather = weathers.get(0);
		for (int i = 0; i < 8; i++) {
			try {
				forecasts.add(weather.getForecasts().get(i));
			} catch (IndexOutOfBoundsException err) {
				err.printStackTrace();
				break;
			}
		}
		return forecasts;
	}

	/**
	 * Same scan and eight-entry cap as getTypeTwoForecasts, but it keeps entries whose getDay()
	 * equals 1.
	 */
	public ArrayList<WeatherData> getTypeOneForecasts() {

		ArrayList<WeatherData> forecasts = new ArrayList<>();

		if (weathers == null || weathers.isEmpty())
			return forecasts;

		Weather weather = weathers.get(0);
		try {
			for (int i = 0; i < weather.getForecasts().size(); i++) {
				if (forecasts.size() == 8)
					break;

				if (weather.getForecasts().get(i).getDay() == 1 ) {
					forecasts.add(weather.getForecasts().get(i));
				}
			}
		} catch (ArrayIndexOutOfBoundsException err) {
			err.printStackTrace();
		}
		return forecasts;
	}

	public String getTown() {
		if (weathers != null && !weathers.isEmpty()) {
			return weathers.get(0).getTown();
		}
		return "";
	}

	public String getTownName() {
		if (weathers != null && !weathers.isEmpty()) {
			return weathers.get(0).getTownName();
		}
		return "";
	}

	/**
	 * One element of "results", with each field bound by name to a JSON key.
	 */
	public static class Weather {

		@SerializedName("wcity")
		private String city;

		@SerializedName("wcity_ch")
		private String cityName;

		@SerializedName("latitude")
		private String latitude;

		@SerializedName("longitude")
		private String longitude;

		@SerializedName("wtown")
		private String town;

		@SerializedName("wtown_ch")
		private String townName;
		
		
		/**
		 * Filled from the "data" array in JSON order, which the outer forecast getters depend on
		 * when they pick entries.
		 */
		@SerializedName("data")
		private ArrayList<WeatherData> forecasts;

		private double weight = 0;

		private int count = 0;	

		public String getCity() {			
			return city;
		}

		public String getCityName() {
			return cityName;
		}

		public String getLatitude() {			
			return latitude;
		}

		public String getLongitude() {
			return longitude;
		}

		public String getTown() {
			return town;
		}

		public String getTownName() {
			return townName;
		}

		public ArrayList<WeatherData> getForecasts() {
			return forecasts;
		}
	}	
}
