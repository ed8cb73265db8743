package com.d2.tripnbuy.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A summary row for a theme; visible is stored in the parcel as an int, 1 for true and 0 for
 * false.
 */
public class ThemeSummaryData implements Parcelable {

    private String title;
    private String url;
    private boolean visible;
    private PoiData poi;



    public ThemeSummaryData() {

    }

    public ThemeSummaryData(Parcel in) {
        title = in.readString();
        url = in.readString();
        visible = in.readInt() == 1;
        // Reads with PoiData's class loader to match writeParcelable; a null poi round-trips as
        // null.
        poi = in.readParcelable(PoiData.class.getClassLoader());
    }

    public static final Creator<ThemeSummaryData> CREATOR = new Creator<ThemeSummaryData>() {
        @Override
        public ThemeSummaryData createFromParcel(Parcel in) {
            return new ThemeSummaryData(in);
        }

        @Override
        public ThemeSummaryData[] newArray(int size) {
            return new ThemeSummaryData[size];
        }
    };

    public PoiData getPoi() {
        return poi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPoi(PoiData poi) {
        this.poi = poi;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeInt(visible ? 1 : 0);
        parcel.writeParcelable(poi, i);
    }
}
