/*
 * Turns the first entry of the JSON data array, a comma-separated poi_list string, into a list of
 * POI id strings.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PoiIdListResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<PoiIdData> poiIdList;

    /**
     * Gives null for a missing or empty array, an empty list when the first poi_list is null or
     * empty, else the split parts; "12,34" gives 12 and 34, and "12,34," also gives two because
     * split drops trailing empty parts.
     */
    public ArrayList<String> getPoiIdList() {
        ArrayList<String> list = null;
        if (poiIdList != null && !poiIdList.isEmpty()) {
            list = new ArrayList<>();
            String poiId = poiIdList.get(0).getPoiId();
            if (poiId != null && !poiId.isEmpty()) {
                String[] poiArray = poiId.split(",");
                for (String str : poiArray) {
                    list.add(str);
                }
            }
        }
        return list;
    }

    private static class PoiIdData {
        @JsonProperty("poi_list")
        String poiId = null;

        public String getPoiId() {
            return poiId;
        }
    }
}
