/*
 * Describes a main-screen section read by Jackson: id, title, subtitle, detail title and counts,
 * an image URL, a link and a nested detail_list of further MainData entries, so one section can
 * contain its own items. The getters return the fields unchanged, and getDetailList is null when
 * the key is absent. The class implements Parcelable, with a CREATOR that builds instances through
 * the Parcel constructor.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class MainData implements Parcelable {

    @JsonProperty("idx")
    private int id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("sub_title")
    private String subTitle;

    @JsonProperty("detail_count")
    private int detailCount;

    @JsonProperty("detail_title")
    private String detailTitle;

    @JsonProperty("count")
    private int count;

    @JsonProperty("detail_img")
    private String imageUrl;

    /**
     * Each nested entry is deserialized with the same mappings as its parent, so a detail item may
     * itself carry a detail_list.
     */
    @JsonProperty("detail_list")
    private ArrayList<MainData> detailList;

    @JsonProperty("link")
    private String link;

    public int getId() {
        return id;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getDetailCount() {
        return detailCount;
    }

    public int getCount() {
        return count;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ArrayList<MainData> getDetailList() {
        return detailList;
    }

    public String getLink() {
        return link;
    }

    // Parcelize
    public static final Parcelable.Creator<MainData> CREATOR = new Parcelable.Creator<MainData>() {

        @Override
        public MainData createFromParcel(Parcel parcel) {
            return new MainData(parcel);
        }

        @Override
        public MainData[] newArray(int size) {
            return new MainData[size];
        }
    };

    public MainData() {

    }

    public MainData(Parcel parcel) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
