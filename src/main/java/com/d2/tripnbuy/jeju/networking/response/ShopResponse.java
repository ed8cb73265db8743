/*
 * Reads a list of shops from the JSON data array and a list of group names from grouping_new; both
 * getters return null when their key is absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class ShopResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<ShopData> response;

    @JsonProperty("grouping_new")
    private ArrayList<String> groupList;

    public ArrayList<ShopData> getResponse() {
        return response;
    }

    public ArrayList<String> getGroupList() {
        return groupList;
    }
}
