/*
 * Wraps the data list of PoiReviewData from a place-review reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.PoiReviewData;

import java.util.ArrayList;

public class PoiReviewResponse {
    @SerializedName("data")
    private ArrayList<PoiReviewData> data;

    public PoiReviewResponse() {}

    /**
     * Returns null when the reply has no data; unlike other lists here, it has no empty-list
     * default.
     */
    public ArrayList<PoiReviewData> getData() {
        return data;
    }

    static class Result {
    }
}
