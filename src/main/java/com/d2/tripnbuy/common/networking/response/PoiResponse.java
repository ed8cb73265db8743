/*
 * Wraps the data list of PoiData from a place-list reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.PoiData;

import java.util.ArrayList;

public class PoiResponse {
    @SerializedName("data")
    private ArrayList<PoiData> data;

    public PoiResponse() {}

    /**
     * Replaces a missing list with an empty one and keeps it for later calls.
     */
    public ArrayList<PoiData> getData() {
        if(data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
