/*
 * Reads the isjeju flag from the data object of a check-in reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

public class CheckInResponse {
    private static class Data {
        @SerializedName(value = "isjeju")
        private boolean jeju;

        public boolean isJeju() {
            return jeju;
        }
    }

    @SerializedName("data")
    private Data data;

    /**
     * A reply without data, or a data object without isjeju, yields false.
     */
    public boolean isJeju() {
        boolean isJeju = false;
        if(data != null) {
            isJeju = data.isJeju();
        }
        return isJeju;
    }

}
