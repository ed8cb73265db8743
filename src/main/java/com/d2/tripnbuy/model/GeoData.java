package com.d2.tripnbuy.model;

import com.google.gson.annotations.SerializedName;

/**
 * A place found for a point or a search text (GeoCodeResponse results): its name, address and
 * position, and its index in the list it came in.
 */
public class GeoData {
    /**
     * The JSON key "name" fills title.
     */
    @SerializedName("name") private String title;
    @SerializedName("address") private String address;
    @SerializedName("latitude") private double latitude;
    @SerializedName("longitude") private double longitude;

    /**
     * Being transient, Gson neither reads nor writes this field; it stays 0 until setIndex is
     * called.
     */
    private transient int index;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
