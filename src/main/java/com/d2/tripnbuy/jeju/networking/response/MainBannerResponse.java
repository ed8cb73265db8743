/*
 * Reads the JSON data array of main banners plus a banner object whose rollingtime sets how long
 * each banner is shown.
 */
package com.d2.tripnbuy.jeju.networking.response;

import com.d2.tripnbuy.jeju.networking.response.data.MainBannerData;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MainBannerResponse extends BaseResponse {

    @JsonProperty("data")
    private ArrayList<MainBannerData> bannerDatas;

    @JsonProperty("banner")
    private Banner banner;

    /**
     * Falls back to 3.5 when banner is absent or its rolling time is zero or negative; rollingtime
     * 2 gives 2.0, and -1 gives 3.5.
     */
    public float interval() {
        float time = 3.5f;
        if (banner != null) {
            time = banner.getRollingtime();
            if (time <= 0.0f) {
                time = 3.5f;
            }
        }
        return time;
    }

    public ArrayList<MainBannerData> getBannerDatas() {
        return bannerDatas;
    }

    private static class Banner {
        /**
         * Stays 0.0 when the key is missing, which interval treats as unset.
         */
        @JsonProperty("rollingtime")
        float rollingtime;

        public float getRollingtime() {
            return rollingtime;
        }
    }
}
