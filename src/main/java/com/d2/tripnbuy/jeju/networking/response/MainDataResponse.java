/*
 * Reads the JSON data array as a list of MainData and gives an empty list, not null, when it is
 * absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.MainData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MainDataResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<MainData> response;

    public ArrayList<MainData> getResponse() {
        // The created list is stored, so repeated calls return the same instance.
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }
}
