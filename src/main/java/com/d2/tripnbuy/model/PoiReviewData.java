/*
 * Holds one review of a place as parsed by Gson, with five photo keys. getPhotos rebuilds a list
 * from those five fields on every call, and indexOfPhoto searches that fresh list, so the two
 * always agree on positions.
 */
package com.d2.tripnbuy.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PoiReviewData {
    @SerializedName("idx")
    private int index;
    @SerializedName("review_id")
    private String reviewId;
    @SerializedName("poi_id")
    private int poiId;
    @SerializedName("userid")
    private String userId;
    @SerializedName("contents")
    private String contents;
    @SerializedName("regdate")
    private String regDate;
    @SerializedName("rating")
    private int rating;
    @SerializedName("c_id")
    private int contentId;
    @SerializedName("photo_url")
    private String photoUrl;
    @SerializedName("mphoto")
    private String photo1;
    @SerializedName("mphoto2")
    private String photo2;
    @SerializedName("mphoto3")
    private String photo3;
    @SerializedName("mphoto4")
    private String photo4;
    @SerializedName("mphoto5")
    private String photo5;
    @SerializedName("name")
    private String name;
    @SerializedName("app_name")
    private String appName;

    public String getAppName() { return appName; }
    public String getContents() { return contents; }
    public int getContentId() { return contentId; }
    public String getRegDate() { return regDate; }
    public int getIndex() { return index; }
    /**
     * Returns the position of photo among the non-empty photos, or 0 when it is absent, so an
     * unknown URL maps to the first photo. With photo1 null, photo2 "a" and photo3 "b", a lookup
     * of "b" gives 1 and a lookup of "z" gives 0.
     */
    public int indexOfPhoto(String photo) {
        int idx = getPhotos().indexOf(photo);
        return idx < 0 ? 0 : idx;
    }

    public ArrayList<String> getPhotos() {
        ArrayList<String> list = new ArrayList<>();
        // Null and empty slots are skipped without leaving gaps, so later photos shift down and
        // the list holds zero to five entries.
        if (photo1 != null && !photo1.isEmpty()) list.add(photo1);
        if (photo2 != null && !photo2.isEmpty()) list.add(photo2);
        if (photo3 != null && !photo3.isEmpty()) list.add(photo3);
        if (photo4 != null && !photo4.isEmpty()) list.add(photo4);
        if (photo5 != null && !photo5.isEmpty()) list.add(photo5);
        return list;
    }

    public int getPoiId() { return poiId; }
    public String getPhotoUrl() { return photoUrl; }
    public String getName() { return name; }
    public int getRating() { return rating; }
    public String getReviewId() { return reviewId; }
    public String getUserId() { return userId; }
}
