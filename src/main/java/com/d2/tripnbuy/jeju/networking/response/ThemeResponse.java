package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ThemeResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<ThemeData> response;

    /**
     * This can return null when "data" is absent.
     */
    public ArrayList<ThemeData> getResponse() {
        return response;
    }
}
