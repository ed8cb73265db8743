/*
 * Exposes a duty-free reply: a detail image, a menu text, an interval and a list of banner image
 * and link pairs. All of these sit under data and are read through getters that return defaults
 * when data is absent.
 */
package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DutyFreeResponse {
    static class Data {
        @SerializedName("detail_image")
        private String detailImage;
        @SerializedName("banner")
        private ArrayList<DutyFreeBannerData> banner;
        @SerializedName("menu1")
        private String menu1;
        @SerializedName("interval")
        private int interval;
    }

    /**
     * Public so callers can iterate over the banners that getBanners returns.
     */
    public static class DutyFreeBannerData {
        @SerializedName("image")
        private String image;
        @SerializedName("link")
        private String link;

        public String getImage() {
            return image;
        }

        public String getLink() {
            return link;
        }
    }

    @SerializedName("data")
    private Data data;

    public DutyFreeResponse() {}

    /**
     * Returns the parsed list itself when it is present. Otherwise it returns a new empty list
     * that is not stored, so each such call gives a different list.
     */
    public ArrayList<DutyFreeBannerData> getBanners() {
        if(data != null && data.banner != null) {
            return data.banner;
        }
        return new ArrayList<>();
    }

    /**
     * Returns an empty string only when data is absent; a data object without detail_image gives
     * null.
     */
    public String getDetailImage() {
        if(data != null) {
            return data.detailImage;
        }
        return "";
    }

    /**
     * Returns 0 both when data is absent and when interval is missing from it.
     */
    public int getInterval() {
        if(data != null) {
            return data.interval;
        }
        return 0;
    }

    public String getMenu() {
        if(data != null) {
            return data.menu1;
        }
        return "";
    }
}
