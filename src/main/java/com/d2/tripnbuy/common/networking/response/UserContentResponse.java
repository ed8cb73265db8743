package com.d2.tripnbuy.common.networking.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The items of one tab of another user's page (a theme, a photo or a video): each with its id, title and
 * picture, and a video with its address. The getter never returns null.
 */
public class UserContentResponse {
    /**
     * The JSON keys are the ones named here; renaming a Java field doesn't change them.
     */
    @SerializedName("data")
    private ArrayList<Content> data;

    public ArrayList<Content> getData() {
        // A missing "data" field gives an empty list, kept in the field so later calls return the
        // same list.
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    public static class Content {
        @SerializedName("idx")
        private String idx;

        @SerializedName("title")
        private String title;

        @SerializedName("photo_url")
        private String photoUrl;

        @SerializedName("url")
        private String url;

        public String getIdx() {
            return idx;
        }

        public String getTitle() {
            return title;
        }

        public String getPhotoUrl() {
            return photoUrl;
        }

        public String getUrl() {
            return url;
        }
    }
}
