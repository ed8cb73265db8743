/*
 * Maps the JSON key banner_1 to a BannerData read as the full-screen pop-up; it stays null if
 * absent.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.BannerData;
import com.fasterxml.jackson.annotation.JsonProperty;

public class BannerListResponse extends BaseResponse {

    @JsonProperty("banner_1")
    private BannerData fullPopUp;

    public BannerData getFullPopUp() {
        return fullPopUp;
    }
}
