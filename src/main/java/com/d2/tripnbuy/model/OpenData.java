package com.d2.tripnbuy.model;

import com.google.gson.annotations.SerializedName;

/**
 * A place's business hours today, as the chat bot's cards show them: a status (e.g. open now) and the
 * hours.
 */
public class OpenData {
    /**
     * Both fields are filled only from JSON. There are no setters, so a missing key leaves null.
     */
    @SerializedName("name") private String name;
    @SerializedName("description") private String description;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
