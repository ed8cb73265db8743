/*
 * Wraps the data list of a notification reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.NotificationData;

import java.util.ArrayList;

public class NotificationResponse {
    @SerializedName("data")
    private ArrayList<NotificationData> data;

    public NotificationResponse() {}

    /**
     * Returns the field as Gson left it, so a reply without data gives null, unlike the lazily
     * filled lists in the other response classes.
     */
    public ArrayList<NotificationData> getData() {
        return data;
    }
}
