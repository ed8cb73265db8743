/*
 * Reads the JSON data array as a list of replies; the getter returns null when it is absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.ReplyData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ReplyListResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<ReplyData> response;

    public ArrayList<ReplyData> getResponse() {
        return response;
    }
}
