/*
 * Holds the app-version reply, which Gson fills from a nested result.data object. It gives callers
 * the url and version, and falls back to a default whenever any level of that nesting is missing.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

public class AppVersionInfoResponse {
    @SerializedName("result")
    private Result result;

    /**
     * A null result, null data, or null or empty url all give an empty string, so callers never
     * get null.
     */
    public String getUrl() {
        if (result != null && result.data != null && result.data.url != null && !result.data.url.isEmpty()) {
            return result.data.url;
        }
        return "";
    }

    /**
     * A missing or empty version falls back to "1.0.0". For example, a reply with result but no
     * data still yields "1.0.0".
     */
    public String getVersion() {
        if (result != null && result.data != null && result.data.version != null && !result.data.version.isEmpty()) {
            return result.data.version;
        }
        return "1.0.0";
    }

    private static class Result {
        @SerializedName("data")
        private Data data;
    }

    private static class Data {
        @SerializedName("url") String url;
        @SerializedName("version") String version;
    }
}
