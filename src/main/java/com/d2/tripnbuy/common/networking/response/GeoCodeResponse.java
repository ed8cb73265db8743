/*
 * Wraps the results list of GeoData from a geocoding reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.GeoData;

import java.util.ArrayList;

public class GeoCodeResponse {
    @SerializedName("results")
    private ArrayList<GeoData> results;

    /**
     * A missing list is replaced once with an empty list, and later calls reuse it.
     */
    public ArrayList<GeoData> getResults() {
        if(results == null) {
            results = new ArrayList<>();
        }
        return results;
    }
}
