/*
 * Wraps the data list of ShopData from a shop-list reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.ShopData;

import java.util.ArrayList;

public class ShopListResponse {
    @SerializedName("data")
    private ArrayList<ShopData> data;

    public ShopListResponse() {}

    /**
     * A missing list is replaced once by an empty one, and that same list is returned afterwards.
     */
    public ArrayList<ShopData> getData() {
        if(data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
