/*
 * Wraps the data list of MainData for the main screen.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.MainData;

import java.util.ArrayList;

public class MainDataResponse {
    @SerializedName("data")
    private ArrayList<MainData> data;

    public MainDataResponse() {}

    /**
     * When the reply has no data, an empty list is created and kept, so callers can iterate
     * without a null check.
     */
    public ArrayList<MainData> getData() {
        if(data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
