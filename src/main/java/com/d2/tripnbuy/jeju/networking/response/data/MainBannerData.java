/*
 * Read-only holder for one main-screen banner mapped by Jackson. It has a title and subtitle in
 * two variants (title/subtitle and ktitle/ksubtitle), photo and image URLs, a theme id, a type, a
 * like count, a url, a link and a share type. Nothing is derived: every getter returns its field
 * as deserialized, so missing keys give null or 0.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class MainBannerData {

    @JsonProperty("idx")
    private int id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("ksubtitle")
    private String subTitleKo;

    @JsonProperty("ktitle")
    private String titleKo;

    @JsonProperty("subtitle")
    private String subTitle;

    @JsonProperty("mphoto")
    private String photo;

    /**
     * Stays 0 when the theme_id key is missing, because an int field cannot hold null.
     */
    @JsonProperty("theme_id")
    private int themeId;

    @JsonProperty("ctype")
    private String type;

    @JsonProperty("likecount")
    private int likeCount;

    @JsonProperty("url")
    private String url;

    @JsonProperty("banner_img")
    private String image;

    @JsonProperty("link")
    private String link;

    @JsonProperty("sharetype")
    private String shareType;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleKo() {
        return titleKo;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getSubTitleKo() {
        return subTitleKo;
    }

    public String getPhoto() {
        return photo;
    }

    public int getThemeId() {
        return themeId;
    }

    public String getType() {
        return type;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getShareType() {
        return shareType;
    }
}
