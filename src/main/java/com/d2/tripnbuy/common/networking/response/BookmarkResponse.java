/*
 * Turns a bookmark reply into plain id lists. Gson fills data.poi and data.theme with entries that
 * carry a c_id, and the getters copy those ids into new lists. Success is read only from
 * results.status.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BookmarkResponse {
    @SerializedName("data")
    private Data data;
    @SerializedName("results")
    private Result results;

    /**
     * Builds a fresh list on each call, in the reply's order. A missing data or poi gives an empty
     * list, and an entry without c_id adds null.
     */
    public ArrayList<String> getPoiIds() {
        ArrayList<String> ids = new ArrayList<>();
        if (data != null && data.poi != null) {
            for (BookmarkData bookmarkData : data.poi) {
                ids.add(bookmarkData.cId);
            }
        }
        return ids;
    }

    /**
     * Works like getPoiIds, but over the theme entries.
     */
    public ArrayList<String> getThemeIds() {
        ArrayList<String> ids = new ArrayList<>();
        if (data != null && data.theme != null) {
            for (BookmarkData bookmarkData : data.theme) {
                ids.add(bookmarkData.cId);
            }
        }
        return ids;
    }

    /**
     * Needs results with a status that is neither empty nor "error" in any case. Missing results
     * means failure.
     */
    public boolean isSuccess() {
        return results != null && !results.getStatus().isEmpty() && !results.getStatus().equalsIgnoreCase("error");
    }

    static class Result {
        @SerializedName("status")
        private String status;

        /**
         * Stores an empty string for a missing status so isSuccess can call isEmpty without a null
         * check.
         */
        public String getStatus() {
            if(status == null) {
                status = "";
            }
            return status;
        }
    }

    static class Data {
        @SerializedName("poi")
        private ArrayList<BookmarkData> poi;
        @SerializedName("theme")
        private ArrayList<BookmarkData> theme;
    }

    static class BookmarkData {
        @SerializedName("c_id")
        private String cId;
    }
}
