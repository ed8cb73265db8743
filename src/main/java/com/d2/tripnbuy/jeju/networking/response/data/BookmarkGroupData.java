/*
 * Models a bookmark group returned by the server: title, contents, counters, owner details and a
 * comma-separated list of point-of-interest ids. Jackson or the setters fill it, and it is passed
 * between components as a Parcelable. Some getters derive values instead of returning fields:
 * getDate reformats the stored timestamp, getCount counts the ids, and getFirstPoiTitle resolves
 * the first id through the local DataBaseForJitong store and the language from Config. The Parcel
 * constructor and writeToParcel share one fixed field order.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BookmarkGroupData implements Parcelable {
    @JsonProperty("idx")
    private String groupId;

    @JsonProperty("title")
    private String title;

    @JsonProperty("contents")
    private String contents;

    @JsonProperty("regdate")
    private String date;

    @JsonProperty("likecount")
    private int likeCount;

    @JsonProperty("sharecount")
    private int shareCount;

    @JsonProperty("reviewcount")
    private int reviewCount;

    @JsonProperty("bookmarkcount")
    private int bookmarkCount;

    /**
     * Defaults to 1, so a group built without a privacy value reports isOpen as true.
     */
    @JsonProperty("privacy")
    private int privacy = 1;

    @JsonProperty("original")
    private int original;

    @JsonProperty("photo_url")
    private String photoUrl;

    @JsonProperty("userid")
    private String userId;

    @JsonProperty("usernickname")
    private String userNickName;

    @JsonProperty("poi_list")
    private String poiList;

    @JsonProperty("poi_name")
    private String poiName;

    public String getPoiName() {
        return poiName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }

    public String getDate() {
        // Parses the stored value as date plus time with the first pattern, then returns it in the
        // second pattern as dotted year, month and day, dropping the time.
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat dFormat = new SimpleDateFormat("yyyy.MM.dd");

        String dateString = date;
        // A value that does not match the source pattern is caught, and the raw stored string is
        // returned unchanged.
        try {
            Date sDate = sFormat.parse(date);
            dateString = dFormat.format(sDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return dateString;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getBookmarkCount() {
        return bookmarkCount;
    }

    public boolean isOpen() {
        // True only for privacy 1; 0 or any other value means the group is not open.
        return privacy == 1;
    }

    public boolean isOriginal() {
        // Reports original when the original flag is 0, the reverse sense of the privacy check.
        return original == 0;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getPoiList() {
        return poiList;
    }

    public String getFirstPoiTitle(Context context) {
        String poiTitle = null;
        // An absent or empty list yields null without touching the database.
        if(poiList == null || poiList.isEmpty()){
            return poiTitle;
        }

        String[] poiStr = poiList.split(",");
        // Only the first comma-separated entry is looked up; for example, "12,34" queries the id
        // "12".
        PoiData poi = DataBaseForJitong.getInstance(context).getPoiDataWithSeq(poiStr[0]);

        if(poi != null) {
            // The display name is taken in the language stored in Config, with "ch" passed
            // alongside as the fallback value.
            String lan = Config.getLanguage(context, "ch");
            poiTitle = poi.getName(lan);
        }else{
            // When no local record matches, the whole raw id list is returned as the title, for
            // example "12,34".
            poiTitle = poiList;
        }

        return poiTitle;
    }

    public int getCount() {
        int count = 0;
        if(poiList == null || poiList.isEmpty()){
            return count;
        }

        // String.split drops trailing empty pieces, so "12,34" and "12,34," both count 2, while
        // "12,,34" counts 3.
        String[] poiStr = poiList.split(",");

        count = poiStr.length;

        return count;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public void setBookmarkCount(int bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public void setPoiList(String poiList) {
        this.poiList = poiList;
    }

    // Parcelize
    public static final Parcelable.Creator<BookmarkGroupData> CREATOR = new Parcelable.Creator<BookmarkGroupData>() {

        @Override
        public BookmarkGroupData createFromParcel(Parcel parcel) {
            return new BookmarkGroupData(parcel);
        }

        @Override
        public BookmarkGroupData[] newArray(int size) {
            return new BookmarkGroupData[size];
        }
    };

    public BookmarkGroupData() {

    }

    public BookmarkGroupData(Parcel parcel) {
        // The field order here must match writeToParcel exactly; poiName is read last, after
        // poiList.
        groupId = parcel.readString();
        title = parcel.readString();
        contents = parcel.readString();
        date = parcel.readString();
        likeCount = parcel.readInt();
        shareCount = parcel.readInt();
        reviewCount = parcel.readInt();
        bookmarkCount = parcel.readInt();
        privacy = parcel.readInt();
        original = parcel.readInt();
        photoUrl = parcel.readString();
        userId = parcel.readString();
        userNickName = parcel.readString();
        poiList = parcel.readString();
        poiName = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(title);
        dest.writeString(contents);
        dest.writeString(date);
        dest.writeInt(likeCount);
        dest.writeInt(shareCount);
        dest.writeInt(reviewCount);
        dest.writeInt(bookmarkCount);
        dest.writeInt(privacy);
        dest.writeInt(original);
        dest.writeString(photoUrl);
        dest.writeString(userId);
        dest.writeString(userNickName);
        dest.writeString(poiList);
        dest.writeString(poiName);
    }
}
