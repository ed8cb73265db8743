/*
 * Holds a shop entry parsed by Gson that can also move between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor move all seventeen fields in one fixed order, and
 * CREATOR passes each parcel to that constructor. getDetailV2Id and containsPoi derive their
 * answers from string fields: the last path segment of the v2 detail link, and whether a place id
 * belongs to the shop.
 */
package com.d2.tripnbuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ShopData implements Parcelable{
    @SerializedName("fixedtop")
    private int fixedTop;
    @SerializedName("list")
    private String list;
    @SerializedName("list2")
    private String listTwo;
    @SerializedName("detail")
    private String detail;
    @SerializedName("detail_v2")
    private String detailV2;
    @SerializedName("poi_id")
    private int poiId;
    @SerializedName("poi_name")
    private String poiName;
    @SerializedName("poi_list")
    private String poiList;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("grouping")
    private String grouping;
    @SerializedName("grouping2")
    private String groupingTwo;
    @SerializedName("grouping3")
    private String groupingThree;
    @SerializedName("regions2")
    private String regionsTwo;
    @SerializedName("shop_title")
    private String shopTitle;
    @SerializedName("shop_brand")
    private String shopBrand;


    private double rating;
    public double getRating() { return rating; }
    public void setRating(double rating) { this.rating = rating; }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    public int getPoiId() { return poiId; }
    public String getPoiName() { return poiName; }
    /**
     * Returns the text after the last slash, so "shop/detail/42" gives "42". A value with no slash
     * is returned whole, because lastIndexOf gives -1 and start becomes 0. A trailing slash gives
     * an empty string, and a null or empty value gives "0".
     */
    public String getDetailV2Id() {
        if (detailV2 == null || detailV2.isEmpty()) return "0";
        int start = detailV2.lastIndexOf("/")+1;
        int end = detailV2.length();
        return detailV2.substring(start,end);
    }
    public boolean containsPoi(String id) {
        // id must not be null, because equals is called on it. Without a poi list, id is compared
        // as text with the single poiId. Otherwise the comma-separated entries must match exactly,
        // with no trimming, so for "12, 34" the id "34" fails because the entry is " 34".
        if (poiList==null || poiList.isEmpty()) return id.equals(String.valueOf(poiId));

        for (String pl : poiList.split(",")) {
            if (id.equals(pl)) return true;
        }
        return false;
    }

    public ShopData() {}
    /**
     * Reads in exactly the order writeToParcel writes. Moving, adding or removing a value on one
     * side without the other shifts every later read.
     */
    public ShopData(Parcel in) {
        list = in.readString();
        listTwo = in.readString();
        detail = in.readString();
        detailV2 = in.readString();
        poiId = in.readInt();
        grouping = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        poiName = in.readString();
        fixedTop = in.readInt();
        shopBrand = in.readString();
        shopTitle = in.readString();
        poiList = in.readString();
        rating = in.readDouble();
        groupingTwo = in.readString();
        groupingThree = in.readString();
        regionsTwo = in.readString();
    }

    public static final Parcelable.Creator<ShopData> CREATOR = new Parcelable.Creator<ShopData>() {
        @Override
        public ShopData createFromParcel(Parcel in) {
            return new ShopData(in);
        }

        @Override
        public ShopData[] newArray(int size) {
            return new ShopData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeString(list);
        p.writeString(listTwo);
        p.writeString(detail);
        p.writeString(detailV2);
        p.writeInt(poiId);
        p.writeString(grouping);
        p.writeString(latitude);
        p.writeString(longitude);
        p.writeString(poiName);
        p.writeInt(fixedTop);
        p.writeString(shopBrand);
        p.writeString(shopTitle);
        p.writeString(poiList);
        p.writeDouble(rating);
        p.writeString(groupingTwo);
        p.writeString(groupingThree);
        p.writeString(regionsTwo);
    }
}
