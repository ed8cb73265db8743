/*
 * Wraps the data list of PlanData from a plan-list reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.PlanData;

import java.util.ArrayList;

public class PlanListResponse {
    @SerializedName("data")
    private ArrayList<PlanData> data;

    public PlanListResponse() {}

    /**
     * A missing list becomes a stored empty list, so later calls get the same instance.
     */
    public ArrayList<PlanData> getData() {
        if(data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
