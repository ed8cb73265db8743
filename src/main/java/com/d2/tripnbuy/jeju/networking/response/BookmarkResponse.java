/*
 * Reads the JSON data array of status and poi_list pairs, and only its first element is used.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class BookmarkResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<Result> response;

    /**
     * ERROR for a missing or empty array; otherwise the first element's status, which may be null.
     */
    @Override
    public String getStatus() {
        return (response == null || response.isEmpty()) ? "ERROR" : response.get(0).getStatus();
    }

    public String getPoi() {
        // Gives the first element's poi_list, or an empty string when that value is null.
        return response.get(0).getPoi() == null ? "" : response.get(0).getPoi();
    }

    static class Result {
        @JsonProperty("status")
        private String status;

        @JsonProperty("poi_list")
        private String poi;

        public String getStatus() {
            return status;
        }

        public String getPoi() {
            return poi;
        }
    }
}
