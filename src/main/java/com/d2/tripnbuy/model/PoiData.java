package com.d2.tripnbuy.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * A place as the later screens pass it in their extras (a user-added place among them): texts in
 * Chinese and Korean, its type, photo, rating and position.
 */
public class PoiData implements Parcelable {
    @SerializedName("title") private String title;
    @SerializedName("type") private String type;
    @SerializedName("sub_type") private String subType;
    @SerializedName("category") private String category;
    @SerializedName("photo_url") private String photoUrl;
    @SerializedName("address") private String address;
    @SerializedName("kaddress") private String addressKo;
    @SerializedName("description") private String description;
    @SerializedName("kdescription") private String descriptionKo;
    @SerializedName("rating") private String rating;
    /**
     * Coordinates and rating are kept as strings and passed on as strings to the map screen's
     * place.
     */
    @SerializedName("latitude") private String latitude;
    @SerializedName("longitude") private String longitude;
    @SerializedName("user_poi_idx") private int userPoiIdx;

    /** The kind of place (1: added by a user), apart from its category, which type holds. */
    private int kind;

    public PoiData() {
    }

    /**
     * Fields are read in the exact order writeToParcel writes them. A new field must go at the
     * same place in both.
     */
    protected PoiData(Parcel in) {
        title = in.readString();
        type = in.readString();
        subType = in.readString();
        category = in.readString();
        photoUrl = in.readString();
        address = in.readString();
        addressKo = in.readString();
        description = in.readString();
        descriptionKo = in.readString();
        rating = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        userPoiIdx = in.readInt();
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getCategory() {
        return category;
    }

    public String getThumbnailUrl() {
        return photoUrl;
    }

    /**
     * The Korean text for "ko", the Chinese one otherwise, as the program's own places give theirs.
     */
    public String getAddress(String language) {
        return "ko".equals(language) ? addressKo : address;
    }

    /**
     * This follows the same rule as getAddress: Korean for "ko", Chinese for any other value, null
     * included.
     */
    public String getDescription(String language) {
        return "ko".equals(language) ? descriptionKo : description;
    }

    public String getRating() {
        return rating;
    }

    /**
     * This writes kind, not the type field; getType still returns the JSON type.
     */
    public void setType(int kind) {
        this.kind = kind;
    }

    public void setUserPoiIdx(int userPoiIdx) {
        this.userPoiIdx = userPoiIdx;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    /** The name is the title: both setters write it. */
    public void setName(String name) {
        this.title = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The contents are the description: both setters write it. */
    public void setContents(String contents) {
        this.description = contents;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The same place as the program's map screen takes it.
     */
    public com.d2.tripnbuy.jeju.networking.response.data.PoiData toMapPoi() {
        // A null type becomes an empty group; other nulls go through as they are.
        return toMapPoi(title, address, addressKo, type == null ? "" : type, latitude, longitude);
    }

    /**
     * A place for the program's map screen (its name, addresses, category group and position), built
     * from the program's JSON names.
     */
    public static com.d2.tripnbuy.jeju.networking.response.data.PoiData toMapPoi(String name, String address,
            String addressKo, String group, String latitude, String longitude) {
        Map<String, Object> poi = new HashMap<>();
        poi.put("name", name);
        // The single title serves as both name and kname.
        poi.put("kname", name);
        poi.put("address", address);
        poi.put("kaddress", addressKo);
        poi.put("grouping2", group);
        poi.put("latitude", latitude);
        poi.put("longitude", longitude);
        // Jackson maps these keys onto the map screen's PoiData, with a new ObjectMapper built on
        // each call.
        return new ObjectMapper().convertValue(poi, com.d2.tripnbuy.jeju.networking.response.data.PoiData.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(subType);
        dest.writeString(category);
        dest.writeString(photoUrl);
        dest.writeString(address);
        dest.writeString(addressKo);
        dest.writeString(description);
        dest.writeString(descriptionKo);
        dest.writeString(rating);
        dest.writeString(latitude);
        dest.writeString(longitude);
        // userPoiIdx comes last, matching the read order in the Parcel constructor.
        dest.writeInt(userPoiIdx);
    }

    public static final Creator<PoiData> CREATOR = new Creator<PoiData>() {
        @Override
        public PoiData createFromParcel(Parcel in) {
            return new PoiData(in);
        }

        @Override
        public PoiData[] newArray(int size) {
            return new PoiData[size];
        }
    };
}
