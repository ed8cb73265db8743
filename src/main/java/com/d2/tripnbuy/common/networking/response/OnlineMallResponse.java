/*
 * Wraps an online-mall reply whose data is a list of ThemeData.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.ThemeData;

import java.util.ArrayList;

public class OnlineMallResponse {
    @SerializedName("data")
    private ArrayList<ThemeData> data;

    public OnlineMallResponse() {}

    /**
     * Has no default: returns null when the reply lacks data.
     */
    public ArrayList<ThemeData> getData() {
        return data;
    }
}
