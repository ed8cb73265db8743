/*
 * Holds the version details read from the JSON key result, and never hands callers a null
 * VersionInfoData.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.VersionInfoData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AppVersionCheckResponse extends BaseResponse {
    @JsonProperty("result")
    private VersionInfoData versionInfoData;

    public VersionInfoData getVersionInfoData() {

        // Builds and keeps an empty VersionInfoData when the key was absent, so later calls return
        // the same object.
        if (versionInfoData == null) {
            versionInfoData = new VersionInfoData();
        }
        return versionInfoData;
    }
}
