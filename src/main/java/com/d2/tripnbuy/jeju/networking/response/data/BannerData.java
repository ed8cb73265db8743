/*
 * Holds one banner entry that Jackson maps from JSON keys such as banner_idx and banner_img, and
 * passes it between Android components as a Parcelable. Two getters fill gaps from alternate keys:
 * the id falls back to idx and the link falls back to detail_v5, and each getter writes the
 * substitute back into its field on first use. CREATOR rebuilds an instance through the Parcel
 * constructor, which must read the fields in exactly the order writeToParcel writes them.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class BannerData implements Parcelable{

    @JsonProperty("banner_idx")
    private int id;

    @JsonProperty("idx")
    private int idx;

    @JsonProperty("banner_img")
    private String bannerImage;

    @JsonProperty("link")
    private String link;

    @JsonProperty("detail_v5")
    private String detail_v5;

    @JsonProperty("detail_v6")
    private String detail_v6;

    @JsonProperty("poi_id")
    private int poiId;

    @JsonProperty("banner_type")
    private String type;

    @JsonProperty("update_date")
    private String updateDate;

    @JsonProperty("download_url")
    private String downloadUrl;

    @JsonProperty("onoff")
    private int onOff;

    @JsonProperty("position")
    private int position;

    @JsonProperty("position_desc")
    private String positionDesc;

    public int getId() {
        // When banner_idx is absent or 0, idx is used and stored in id, so later calls and
        // writeToParcel see the replaced value; for example, id 0 and idx 7 give 7.
        if(id == 0){
            id = idx;
        }

        return id;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public String getLink() {
        // A null or empty link is replaced by detail_v5 and kept, so the result can still be null
        // if detail_v5 is also null.
        if(link == null || link.isEmpty()){
            link = detail_v5;
        }

        return link;
    }

    public String getDetail_v6() {
        return detail_v6;
    }

    public int getPoiId() {
        return poiId;
    }

    public String getType() {
        return type;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isOn() {
        // True only when onoff is 0; any other value, such as 1, reads as off.
        return onOff == (0);
    }

    public int getPosition() {
        return position;
    }

    public String getPositionDesc() {
        return positionDesc;
    }

    public static final Parcelable.Creator<BannerData> CREATOR = new Parcelable.Creator<BannerData>() {

        @Override
        public BannerData createFromParcel(Parcel parcel) {
            return new BannerData(parcel);
        }

        @Override
        public BannerData[] newArray(int size) {
            return new BannerData[size];
        }
    };

    public BannerData() {

    }

    public BannerData(Parcel parcel) {
        // Reads ints and strings in the same sequence that writeToParcel writes them; swapping or
        // adding a field on one side only shifts every later read into the wrong field.
        id = parcel.readInt();
        idx = parcel.readInt();
        bannerImage = parcel.readString();
        link = parcel.readString();
        detail_v5 = parcel.readString();
        detail_v6 = parcel.readString();
        poiId = parcel.readInt();
        type = parcel.readString();
        updateDate = parcel.readString();
        downloadUrl = parcel.readString();
        onOff = parcel.readInt();
        position = parcel.readInt();
        positionDesc = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(idx);
        dest.writeString(bannerImage);
        dest.writeString(link);
        dest.writeString(detail_v5);
        dest.writeString(detail_v6);
        dest.writeInt(poiId);
        dest.writeString(type);
        dest.writeString(updateDate);
        dest.writeString(downloadUrl);
        dest.writeInt(onOff);
        dest.writeInt(position);
        dest.writeString(positionDesc);
    }
}
