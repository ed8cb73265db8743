/*
 * Reads a notification count from the JSON data object's count key.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class NotificationCountResponse extends BaseResponse {

    @JsonProperty("data")
    private NotificationCountData response;

    public int getCount() {
        // Gives 0 when the data object is missing, and also when count is absent, because an int
        // field defaults to 0.
        return response == null ? 0 : response.getCount();
    }

    static class NotificationCountData {
        @JsonProperty("count")
        private int count;

        public int getCount() {
            return count;
        }
    }
}
