/*
 * Theme detail entry with its position, detail id and photo list, filled by Gson from the keys
 * idx, detail_id and photos, and parcelled inside ThemeData's detail list. The Parcel constructor
 * reads index, detailId and then the typed photo list in the same order writeToParcel writes them.
 * A change to one method needs the same change in the other.
 */
package com.d2.tripnbuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ThemeDetailData implements Parcelable {

    @SerializedName("idx") private int index;
    @SerializedName("detail_id") private int detailId;
    @SerializedName("photos") private ArrayList<PhotoData> photos = new ArrayList<>();





    public ThemeDetailData() {

    }

    public ThemeDetailData(Parcel in) {
        index = in.readInt();
        detailId = in.readInt();
        in.readTypedList(photos, PhotoData.CREATOR);
    }

    public static final Creator<ThemeDetailData> CREATOR = new Creator<ThemeDetailData>() {
        @Override
        public ThemeDetailData createFromParcel(Parcel in) {
            return new ThemeDetailData(in);
        }

        @Override
        public ThemeDetailData[] newArray(int size) {
            return new ThemeDetailData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(index);
        parcel.writeInt(detailId);
        parcel.writeTypedList(photos);
    }
}
