/*
 * Reads the numeric code from the results object of a sign reply and maps it through ResultCode.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.util.code.ResultCode;

public class SignResponse {
    private static class Data {
        @SerializedName("code")
        int code;

        public int getCode() {
            return code;
        }
    }

    @SerializedName("results")
    private Data results;

    /**
     * Falls back to ResultCode.of(0) when results is absent. A results object without a code also
     * yields 0, so both cases give the same ResultCode.
     */
    public ResultCode getResult() {
        ResultCode resultCode = ResultCode.of(0);
        if(results != null) {
            resultCode = ResultCode.of(results.getCode());
        }

        return resultCode;
    }
}
