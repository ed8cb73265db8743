/*
 * Holds the main-screen banner items and the banner rolling time, both from one reply.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.model.MainBannerData;

import java.util.ArrayList;

public class MainBannerResponse {
    @SerializedName("data")
    private ArrayList<MainBannerData> data;
    @SerializedName("banner")
    private Banner banner;

    private static class Banner {
        @SerializedName("rollingtime")
        float rollingTime;

        public float getRollingTime() {
            return rollingTime;
        }
    }

    public MainBannerResponse() {}

    /**
     * Replaces a missing data list with an empty list and stores it.
     */
    public ArrayList<MainBannerData> getData() {
        if(data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    /**
     * Starts from 3.5 and takes the server value only when it is above zero. A rollingtime of 5
     * gives 5, while 0, a negative value or a missing banner gives 3.5.
     */
    public float getRollingTime() {
        float time = 3.5f;
        if(banner != null) {
            float timeFromServer = banner.getRollingTime();
            if(!(timeFromServer <= 0)) {
                time = timeFromServer;
            }
        }
        return time;
    }
}
