/*
 * Carries the download link and numeric version of a database update exactly as Gson parses them,
 * with no defaults.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

public class DatabaseVersionInfoResponse {
    @SerializedName("download_url")
    private String downloadUrl;
    /**
     * A missing version stays at 0, the int default.
     */
    @SerializedName("version")
    private int version;

    public String getDownloadUrl() {
        return downloadUrl;
    }


    public int getVersion() {
        return version;
    }
}
