/*
 * Groups the reservation screen settings read by Jackson: a detail image, one string per booking
 * category such as airline or rentcar, a count, an interval, a menu entry and a list of
 * JejuBannerData. Every value is exposed read-only through a getter.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class JejuReservationData {
    @JsonProperty("detail_image")
    private String detailImage;

    @JsonProperty("airline")
    private String airline;

    @JsonProperty("rentcar")
    private String rentcar;

    @JsonProperty("accommodation")
    private String accommodation;

    @JsonProperty("jejudotcom_golf")
    private String golf;

    @JsonProperty("timesale")
    private String sale;

    @JsonProperty("prepaid_coupon")
    private String coupon;

    @JsonProperty("count")
    private int count;

    @JsonProperty("interval")
    private int interval;

    @JsonProperty("menu1")
    private String menu;

    @JsonProperty("banner")
    private ArrayList<JejuBannerData> bannerDatas;

    public String getDetailImage() {
        return detailImage;
    }

    public String getAirline() {
        return airline;
    }

    public String getRentcar() {
        return rentcar;
    }

    public String getAccommodation() {
        return accommodation;
    }

    public String getGolf() {
        return golf;
    }

    public String getSale() {
        return sale;
    }

    public String getCoupon() {
        return coupon;
    }

    public int getCount() {
        return count;
    }

    public int getInterval() {
        return interval;
    }

    public String getMenu() {
        return menu;
    }

    public ArrayList<JejuBannerData> getBannerDatas() {
        // A missing banner key leaves the list null, so an empty list is created and stored
        // instead; callers can iterate without a null check, and later calls return that same
        // list.
        if(bannerDatas == null){
            bannerDatas = new ArrayList<>();
        }
        return bannerDatas;
    }
}
