/*
 * Reads the JSON data object as one ShareData; the getter returns null when it is absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.ShareData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ShareResponse extends BaseResponse {

    @JsonProperty("data")
    private ShareData response;

    public ShareData getResponse() {
        return response;
    }
}
