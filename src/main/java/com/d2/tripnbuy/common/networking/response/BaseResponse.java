/*
 * Reads a generic reply whose status and insertId may arrive under "data" or under "results", and
 * whose status may also sit at the top level. The getters search these places in a fixed order, so
 * one class fits several reply shapes.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("results")
    private Result results;

    @SerializedName("status")
    private String status;

    @SerializedName("data")
    private Data data;

    static class Result {
        @SerializedName("status")
        private String status;

        @SerializedName("insertId")
        private String insertId;

        /**
         * Replaces a missing status with an empty string and stores it, so the emptiness checks in
         * isSuccess never meet null.
         */
        public String getStatus() {
            if(status == null) {
                status = "";
            }
            return status;
        }
    }

    static class Data {
        @SerializedName("status")
        private String status;

        @SerializedName("insertId")
        private String insertId;

        public String getStatus() {
            if(status == null) {
                status = "";
            }
            return status;
        }
    }

    /**
     * Prefers results over data and returns its insertId as parsed. An empty string comes back
     * only when both results and data are absent.
     */
    public String getInsertId() {
        if(results != null) {
            return results.insertId;
        }

        if(data != null) {
            return data.insertId;
        }
        return "";
    }

    /**
     * Checks data, then results, then the top-level status, and the first non-empty one decides:
     * anything except "error" in any case counts as success. Example: a data status of "" and a
     * results status of "ERROR" gives false. No status anywhere also gives false.
     */
    public boolean isSuccess() {
        if(data != null && !data.getStatus().isEmpty()) {
            return !data.getStatus().equalsIgnoreCase("error");
        }

        if(results != null && !results.getStatus().isEmpty()) {
            return !results.getStatus().equalsIgnoreCase("error");
        }

        if(status != null && !status.isEmpty()) {
            return !status.equalsIgnoreCase("error");
        }

        return false;
    }
}
