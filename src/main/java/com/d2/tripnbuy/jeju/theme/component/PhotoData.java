/*
 * Holds one photo string for a theme detail. Jackson fills it from the "mphoto" JSON key, and it
 * travels between Android components as a Parcelable whose parcel carries just that string.
 */
package com.d2.tripnbuy.jeju.theme.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PhotoData implements Parcelable{

    /**
     * 사진 정보
     */
    @JsonProperty("mphoto")
    private String photo;
    public String getPhoto() {
        return photo;
    }


    public PhotoData() {
        super();
    }


    /**
     * Reads the single string that writeToParcel writes. If fields are added, both sides must read
     * and write them in the same order.
     */
    public PhotoData(Parcel p) {
        this();
        photo = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(photo);
    }

    public static final Parcelable.Creator<PhotoData> CREATOR = new Parcelable.Creator<PhotoData>() {

        @Override
        public PhotoData createFromParcel(Parcel source) {
            return new PhotoData(source);
        }

        @Override
        public PhotoData[] newArray(int size) {
            return new PhotoData[size];
        }

    };


}
