/*
 * Carries a user id and a comma-separated point-of-interest list, read by Jackson from the userid
 * and poi_list keys.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BookmarkGroupParamsData {
    @JsonProperty("userid")
    private String userId;

    @JsonProperty("poi_list")
    private String poiList;

    public String getUserId() {
        return userId;
    }

    public String getPoiList() {
        return poiList;
    }
}
