/*
 * Wraps the ShareData object that a share reply carries under data; getData returns null when it
 * is absent.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.ShareData;

public class ShareResponse {
    @SerializedName("data")
    private ShareData data;

    public ShareResponse() {}

    public ShareData getData() {
        return data;
    }
}
