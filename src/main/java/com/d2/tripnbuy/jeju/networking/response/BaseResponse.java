/*
 * Parent of every response type, reading the JSON data object's status and insertId and giving
 * null-tolerant getters that subclasses inherit.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BaseResponse {

    @JsonProperty("data")
    private Result response;

    /**
     * Gives ERROR when no data object was parsed, otherwise the inner status.
     */
    public String getStatus() {
        return (response == null) ? "ERROR" : response.getStatus();
    }

    public String getInsertId() {
        return (null == response) ? null : response.getInsertId();
    }

    static class Result {

        @JsonProperty("status")
        private String status;

        @JsonProperty("insertId")
        private String insertId;

        public String getStatus() {
            // Swaps a missing status for an empty string and stores it, so this getter never
            // returns null.
            if (status == null) {
                status = "";
            }
            return status;
        }

        public String getInsertId() {
            return insertId;
        }
    }
}
