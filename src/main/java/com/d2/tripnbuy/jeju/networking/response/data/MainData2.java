/*
 * Holds one curated main-screen item read by Jackson: photo URLs, curation type, link and link
 * target, date, view and like counts, author name, title and contents. Two fields live only in
 * memory, a header flag and a Bitmap excluded from JSON by @JsonIgnore, and both are set through
 * setters. Parceling copies the JSON-backed fields in one fixed order and leaves both memory-only
 * fields out, so an unparcelled copy has isHeader false and img null.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

public class MainData2 implements Parcelable {

    @JsonProperty("idx")
    private int id;

    @JsonProperty("mphoto")
    private String mphoto;

    @JsonProperty("sphoto")
    private String sphoto;

    @JsonProperty("curation_type")
    private String curationType;

    @JsonProperty("link_target")
    private String linkTarget;

    @JsonProperty("date")
    private String date;

    @JsonProperty("views")
    private int views;

    @JsonProperty("likes")
    private int likes;

    @JsonProperty("user_name")
    private String userName;

    @JsonProperty("link")
    private String link;

    @JsonProperty("tphoto")
    private String tphoto;

    @JsonProperty("title")
    private String title;

    @JsonProperty("contents")
    private String contents;

    /**
     * Has no JSON key and is not parcelled; it is set only through setHeader and defaults to
     * false.
     */
    private boolean isHeader;

    /**
     * Ignored by Jackson and never parcelled, so an image attached with setImg stays with this
     * instance only.
     */
    @JsonIgnore
    private Bitmap img;

    public int getId() {
        return id;
    }

    public String getMphoto() {
        return mphoto;
    }

    public String getSphoto() {
        return sphoto;
    }

    public String getCurationType() {
        return curationType;
    }

    public String getLinkTarget() {
        return linkTarget;
    }

    public String getDate() {
        return date;
    }

    public int getViews() {
        return views;
    }

    public int getLikes() {
        return likes;
    }

    public String getUserName() {
        return userName;
    }

    public String getLink() {
        return link;
    }

    public String getTphoto() {
        return tphoto;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    /**
     * Returns null until setImg is called, including on instances built from JSON or from a
     * Parcel.
     */
    public Bitmap getImg() {
        return img;
    }

    public void setImg(Bitmap img) {
        this.img = img;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    // Parcelize
    public static final Parcelable.Creator<MainData2> CREATOR = new Parcelable.Creator<MainData2>() {

        @Override
        public MainData2 createFromParcel(Parcel parcel) {
            return new MainData2(parcel);
        }

        @Override
        public MainData2[] newArray(int size) {
            return new MainData2[size];
        }
    };

    public MainData2() {

    }

    public MainData2(Parcel parcel) {
        // Reads the same thirteen fields in the same order that writeToParcel writes them, with id
        // first and contents last.
        id = parcel.readInt();
        mphoto = parcel.readString();
        sphoto = parcel.readString();
        curationType = parcel.readString();
        linkTarget = parcel.readString();
        date = parcel.readString();
        views = parcel.readInt();
        likes = parcel.readInt();
        userName = parcel.readString();
        link = parcel.readString();
        tphoto = parcel.readString();
        title = parcel.readString();
        contents = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must also be read at the same position in the Parcel constructor,
        // or every later value lands in the wrong field.
        dest.writeInt(id);
        dest.writeString(mphoto);
        dest.writeString(sphoto);
        dest.writeString(curationType);
        dest.writeString(linkTarget);
        dest.writeString(date);
        dest.writeInt(views);
        dest.writeInt(likes);
        dest.writeString(userName);
        dest.writeString(link);
        dest.writeString(tphoto);
        dest.writeString(title);
        dest.writeString(contents);
    }
}
