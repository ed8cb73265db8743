/*
 * Reads the numeric code inside the JSON results object and gives it back as a Status.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.Status;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SignResponse extends BaseResponse {

    @JsonProperty("results")
    private Data data;

    /**
     * Converts through Status.valueOf, using code 0 when results is absent; with results present
     * but no code key, the int default 0 is passed too.
     */
    public Status getStatusCode() {
        Status status = Status.valueOf(0);
        if (data != null) {
            status = Status.valueOf(data.getCode());
        }
        return status;
    }

    private static class Data {
        @JsonProperty("code")
        int code;

        public int getCode() {
            return code;
        }
    }
}
