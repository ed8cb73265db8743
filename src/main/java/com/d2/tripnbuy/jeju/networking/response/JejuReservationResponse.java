/*
 * Reads the JSON data object as one JejuReservationData; the getter returns null when it is
 * absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.JejuReservationData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class JejuReservationResponse extends BaseResponse {

    @JsonProperty("data")
    private JejuReservationData response;

    public JejuReservationData getResponse() {
        return response;
    }
}
