/*
 * Reads the JSON data array as a list of notifications; the getter returns null when the array is
 * absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.NotificationData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class NotificationResponse extends BaseResponse {
    @JsonProperty("data")
    private ArrayList<NotificationData> response;

    public ArrayList<NotificationData> getResponse() {
        return response;
    }
}
