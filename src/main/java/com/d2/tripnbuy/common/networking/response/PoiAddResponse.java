/*
 * Converts the reply to adding a user place into a PoiData.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.PoiData;

public class PoiAddResponse {
    private static class Data {
        @SerializedName("user_poi_idx")
        int userPoiIdx;

        @SerializedName("name")
        String name;

        @SerializedName("contents")
        String contents;

        @SerializedName("photo_url")
        String photoUrl;
    }

    @SerializedName("data")
    private Data data;

    /**
     * Sets type 1, copies name into both name and title, and copies contents into both contents
     * and description. Returns null when the reply has no data, and a missing user_poi_idx becomes
     * 0.
     */
    public PoiData toPoiData() {
        if(data != null) {
            PoiData poiData = new PoiData();
            poiData.setType(1);
            poiData.setUserPoiIdx(data.userPoiIdx);
            poiData.setPhotoUrl(data.photoUrl);
            poiData.setName(data.name);
            poiData.setTitle(data.name);
            poiData.setContents(data.contents);
            poiData.setDescription(data.contents);

            return poiData;
        }

        return null;
    }
}
