/*
 * Title and link of a tip, filled by Gson from the JSON keys title and url.
 */
package com.d2.tripnbuy.model;

import com.google.gson.annotations.SerializedName;

public class TipData {
    @SerializedName("url") private String url;
    @SerializedName("title") private String title;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
