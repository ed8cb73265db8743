/*
 * Maps a version-check response made of a status string and a nested data object. Its getters
 * return defaults when the data object is absent.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class VersionInfoData {
    @JsonProperty("status") private String status;
    @JsonProperty("data") private Data data;

    /**
     * Replaces a missing status with an empty string and stores it, so later calls return the same
     * "".
     */
    public String getStatus() {
        if(status == null) {
            status = "";
        }

        return status;
    }

    /**
     * Falls back to "0" when no data object was sent. If data exists, its version is returned as
     * it is, which may be null.
     */
    public String getVersion() {
        String result = "0";
        if(data != null) {
            result = data.getVersion();
        }

        return result;
    }

    /**
     * Returns "" without a data object; otherwise returns the nested value unchanged.
     */
    public String getImmediately() {
        String result = "";
        if(data != null) {
            result = data.getImmediately();
        }

        return result;
    }

    public String getUrl() {
        String result = "";
        if(data != null) {
            result = data.getUrl();
        }

        return result;
    }

    /**
     * The nested data object, reached only through the outer getters.
     */
    private static class Data {
        @JsonProperty("version") private String version;
        @JsonProperty("immediately") private String immediately;
        @JsonProperty("url") private String url;

        public String getVersion() {
            return version;
        }

        public String getImmediately() {
            return immediately;
        }

        public String getUrl() {
            return url;
        }
    }
}
