/*
 * Reads the JSON city array as a list of CityData; the getter returns null when it is absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.CityData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class RegionResponse extends BaseResponse {

    @JsonProperty("city")
    private ArrayList<CityData> cityList;

    public ArrayList<CityData> getCityList() {
        return cityList;
    }
}
