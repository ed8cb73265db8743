/*
 * Holds a list of replies and a separate review entry from one talk reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.ReplyData;

import java.util.ArrayList;

public class TalkListResponse {
    @SerializedName("data")
    private ArrayList<ReplyData> data;

    @SerializedName("review_data")
    private ReplyData reviewData;

    public TalkListResponse() {}

    /**
     * Replaces missing data with an empty list and stores it.
     */
    public ArrayList<ReplyData> getData() {
        if(data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Has no default: returns null when review_data is absent.
     */
    public ReplyData getReviewData() {
        return reviewData;
    }
}
