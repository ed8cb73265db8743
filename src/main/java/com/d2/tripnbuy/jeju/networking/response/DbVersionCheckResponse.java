/*
 * Reads a database version check reply: a name, a version, an update flag and a download URL, with
 * the strings turned into types callers can test.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DbVersionCheckResponse extends BaseResponse {

    @JsonProperty("name")
    private String name;

    @JsonProperty("version")
    private String version;

    @JsonProperty("update")
    private String update;

    @JsonProperty("download_url")
    private String downloadUrl;

    public String getName() {
        return name;
    }

    /**
     * Parses the version string to an int, giving 0 for null or empty; "12" gives 12, and
     * non-numeric text like "1.2" throws NumberFormatException.
     */
    public int getVersion() {
        int ver = 0;
        if (version != null && !version.isEmpty()) {
            ver = Integer.parseInt(version);
        }
        return ver;
    }

    /**
     * True only when update equals yes in any case, so yes or YES count but true or y give false.
     */
    public boolean isUpdate() {
        boolean isUpdate = false;
        if (update != null && "yes".equalsIgnoreCase(update)) {
            isUpdate = true;
        }
        return isUpdate;
    }

    public String getDownloadUrl() {
        // Stores an empty string in place of null so callers can test length without a null check.
        if (downloadUrl == null) {
            downloadUrl = "";
        }
        return downloadUrl;
    }
}
