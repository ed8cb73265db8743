/*
 * Wraps the data list of ThemeData from a theme reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.ThemeData;

import java.util.ArrayList;

public class ThemeResponse {
    @SerializedName("data")
    private ArrayList<ThemeData> data;

    public ThemeResponse() {}

    /**
     * Returns null when the reply has no data.
     */
    public ArrayList<ThemeData> getData() {
        return data;
    }
}
