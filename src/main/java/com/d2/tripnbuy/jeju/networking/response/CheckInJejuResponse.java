/*
 * Reads the JSON data object's isjeju flag and gives false whenever that object is missing.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CheckInJejuResponse extends BaseResponse {

    @JsonProperty("data")
    private Jeju response;

    public boolean isJeju() {
        boolean isJeju = false;
        // With no data object the default false stands, so a bad reply reads as not in Jeju.
        if (response != null) {
            isJeju = response.isJeju();
        }
        return isJeju;
    }

    private static class Jeju {
        @JsonProperty("isjeju")
        private boolean isJeju;

        public boolean isJeju() {
            return isJeju;
        }
    }
}
