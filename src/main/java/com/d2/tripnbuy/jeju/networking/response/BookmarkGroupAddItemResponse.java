/*
 * Reads the JSON params object after adding an item to a bookmark group; the getter returns null
 * when params is absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupParamsData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BookmarkGroupAddItemResponse extends BaseResponse {

    @JsonProperty("params")
    private BookmarkGroupParamsData paramsData;

    public BookmarkGroupParamsData getParamsData() {
        return paramsData;
    }
}
