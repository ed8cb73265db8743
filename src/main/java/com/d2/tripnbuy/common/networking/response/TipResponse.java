/*
 * Reaches the tip list two levels down, under data.resultData, and always hands callers a list,
 * never null.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.TipData;

import java.util.ArrayList;

public class TipResponse {
    private static class Data {
        @SerializedName("resultData")
        private ArrayList<TipData> resultData;

        public ArrayList<TipData> getResultData() {
            if(resultData == null) {
                resultData = new ArrayList<TipData>();
            }
            return resultData;
        }
    }

    @SerializedName("data")
    private Data data;

    /**
     * When data is present, the nested getter stores and reuses an empty list for a missing
     * resultData. When data is absent, a fresh, unstored list comes back on each call.
     */
    public ArrayList<TipData> getTips() {
        if(data != null) {
            return data.getResultData();
        }

        return new ArrayList<TipData>();
    }
}
