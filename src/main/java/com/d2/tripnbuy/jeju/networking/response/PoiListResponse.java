/*
 * Reads one page of POIs from the JSON data array along with the page number and page size sent
 * with it.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class PoiListResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<PoiData> response;

    /**
     * Both page fields stay 0 when their keys are missing.
     */
    @JsonProperty("page")
    private int page;

    @JsonProperty("pagesize")
    private int pageSize;

    public ArrayList<PoiData> getResponse() {
        // An empty list is stored in place of null, so an absent array reads as a page with no
        // POIs.
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
