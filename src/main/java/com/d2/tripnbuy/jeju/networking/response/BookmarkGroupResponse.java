/*
 * Reads the JSON data array as a list of bookmark groups, returning an empty list rather than
 * null.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class BookmarkGroupResponse extends BaseResponse {
    @JsonProperty("data")
    private ArrayList<BookmarkGroupData> response;

    public ArrayList<BookmarkGroupData> getResponse() {
        // The empty list is kept in the field, so callers that add to it change this response's
        // list.
        if (response == null) {
            response = new ArrayList<>();
        }
        return response;
    }
}
