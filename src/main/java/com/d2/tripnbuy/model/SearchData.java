package com.d2.tripnbuy.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import com.d2.tripnbuy.common.networking.response.WeatherDataResponse;
import com.d2.tripnbuy.jeju.R;

/**
 * Gson model for a search or list item. It is also built by hand from ReplyData link slots.
 */
public class SearchData {
    @SerializedName("idx")
    private int index;
    @SerializedName("title")
    private String title;
    @SerializedName("subtitle")
    private String subtitle;
    @SerializedName("detail_count")
    private int detailCount;
    @SerializedName("detail_title")
    private String detailTitle;
    @SerializedName("mphoto")
    private String photo;
    @SerializedName("ctype")
    private String contentType;
    @SerializedName("text")
    private String text;
    @SerializedName("url")
    private String url;
    @SerializedName("theme_id")
    private int themeId;
    @SerializedName("usernickname")
    private String userNickname;
    @SerializedName("regdate")
    private String regDate;
    @SerializedName("original")
    private int original;
    @SerializedName("ai_ctype")
    private int aiContentType;

    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    @SerializedName("distance2")
    private String distance2;
    @SerializedName("telephone")
    private String telephone;
    @SerializedName("review_count")
    private int reviewCount;
    @SerializedName("rating")
    private float rating;
    @SerializedName("iscoupon")
    private boolean iscoupon;
    @SerializedName("isopentime")
    private boolean isopentime;
    @SerializedName("opentime_today")
    private OpenData openTime;
    @SerializedName("opentime_today_color")
    private String openTimeColor;
    @SerializedName("address")
    private String address;
    @SerializedName("menu")
    private String menu;
    @SerializedName("contents")
    private String contents;
    @SerializedName("weather")
    private WeatherDataResponse.Weather weather;

    private String extraText;
    private boolean first;
    private boolean selected;
    private boolean displayed;

    public WeatherDataResponse.Weather getWeather() { return weather; }
    public boolean isSelected() { return selected; }
    public boolean isCoupon() { return iscoupon; }
    public boolean isDisplayed() { return displayed; }
    public boolean isOpenTime() { return isopentime; }
    /**
     * True when the server value is 0 and false for any other value, the opposite of what the name
     * suggests.
     */
    public boolean isOriginal() { return original == 0; }

    public void setSelected(boolean selected) { this.selected = selected; }
    public void setDisplayed(boolean displayed) { this.displayed = displayed; }
    public void setIndex(int index) { this.index = index; }
    public void setFirst(boolean first) { this.first = first; }
    public void setTitle(String title) { this.title = title; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public void setUrl(String url) { this.url = url; }

    public String getAddress() { return address; }
    /**
     * Strips only one leading newline, then trims, and writes the result back to the field. The
     * first read changes the stored value.
     */
    public String getContents() {
        if (contents!=null&&contents.startsWith("\n")) {
            contents = contents.replaceFirst("\n", "").trim();
        }
        return contents;
    }
    public int getAiContentType() { return aiContentType; }
    public String getDetailTitle() { return detailTitle; }
    public String getExtraText() { return extraText; }
    public String getDistance() { return distance2; }
    public int getIndex() { return index; }
    public String getLatitude() { return latitude; }
    public String getLongitude() { return longitude; }
    /**
     * Same one-time cleanup as getContents, written back to the field.
     */
    public String getMenu() {
        if (menu!=null&&menu.startsWith("\n")) {
            menu = menu.replaceFirst("\n", "").trim();
        }
        return menu;
    }
    public OpenData getOpenToday() { return openTime; }
    public String getOpenTodayColor() { return openTimeColor; }
    public String getPhoto() { return photo; }
    public int getDetailCount() { return detailCount; }
    public float getRating() { return rating; }
    public String getRegDate() { return regDate; }
    public int getReviewCount() { return reviewCount; }
    public String getSubtitle() { return subtitle; }
    public String getTelephone() { return telephone; }
    public String getText() { return text; }
    public int getThemeId() { return themeId; }
    public String getTitle() { return title; }
    /**
     * Normalizes null to "" in the field, so later reads never return null.
     */
    public String getContentType() {
        if (contentType == null) contentType = "";
        return contentType;
    }
    /**
     * Matching is case-insensitive. "theme" and "theme_main" share a label. Any other type,
     * including null, overwrites contentType with "ETC", so later getContentType() calls return
     * "ETC".
     */
    public String getCategoryLabel(Context context) {
        if ("poi".equalsIgnoreCase(contentType)) return context.getString(R.string.poi_text);
        if ("shopping".equalsIgnoreCase(contentType)) return context.getString(R.string.coupon_text);
        if ("theme".equalsIgnoreCase(contentType)) return context.getString(R.string.theme_plan_text);
        if ("theme_main".equalsIgnoreCase(contentType)) return context.getString(R.string.theme_plan_text);
        if ("bookmark_group_detail".equalsIgnoreCase(contentType)) return context.getString(R.string.plan_text);
        contentType = "ETC";
        return "ETC";
    }
    public String getUrl() { return url; }
    public String getUserNickname() { return userNickname; }
}
