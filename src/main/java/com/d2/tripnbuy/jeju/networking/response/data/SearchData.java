/*
 * Holds one list entry mapped from server JSON. Jackson reads the @JsonProperty names and Gson
 * reads the @SerializedName names, while title, url and likecount have no @SerializedName, so Gson
 * matches them by field name by default. Plain getters return the mapped values, except
 * getContents and getMenu, which tidy their text on first read and store the result back into the
 * field. getType(Activity) turns the raw type string into a localized label, and the two
 * @JsonIgnore flags change only through their setters.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import android.app.Activity;

import com.d2.tripnbuy.common.networking.response.WeatherDataResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.OpenData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * A search or list item (read by Jackson, and by Gson for the later screens' requests). It is also
 * built by hand from ReplyData link slots. checked and last are view state only. The chat bot's cards
 * (Gson) add their kind, texts, place, telephone, today's hours and the weather there.
 */
public class SearchData {
    /**
     * Both libraries read the server key idx into this field.
     */
    @JsonProperty("idx") @SerializedName("idx")
    private int id;

    @JsonProperty("title")
    private String title;

    @JsonProperty("subtitle") @SerializedName("subtitle")
    private String subTitle;

    @JsonProperty("mphoto") @SerializedName("mphoto")
    private String photo;

    /**
     * Raw type string; getType(Activity) recognizes poi, shopping, theme, theme_main and
     * bookmark_group_detail, ignoring case.
     */
    @JsonProperty("ctype") @SerializedName("ctype")
    private String type;

    @JsonProperty("url")
    private String url;

    @JsonProperty("theme_id") @SerializedName("theme_id")
    private int themeId;

    @JsonProperty("likecount")
    private int likecount;

    @SerializedName("ai_ctype") private int aiContentType;
    @SerializedName("text") private String text;
    @SerializedName("contents") private String contents;
    @SerializedName("menu") private String menu;
    @SerializedName("detail_title") private String detailTitle;
    @SerializedName("detail_count") private int detailCount;
    @SerializedName("category") private int category;
    @SerializedName("address") private String address;
    @SerializedName("latitude") private String latitude;
    @SerializedName("longitude") private String longitude;
    @SerializedName("telephone") private String telephone;
    @SerializedName("isopentime") private boolean isopentime;
    @SerializedName("opentime_today") private OpenData openTime;
    @SerializedName("opentime_today_color") private String openTimeColor;
    @SerializedName("weather") private WeatherDataResponse.Weather weather;

    @JsonIgnore
    private boolean checked;

    /**
     * Same as checked: Jackson skips it, and it changes only through setLast.
     */
    @JsonIgnore
    private boolean last;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getPhoto() {
        return photo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The label shown for the type, matched ignoring case; "theme" and "theme_main" share one.
     * Any other type gets an empty label.
     */
    public String getType(Activity activity) {
        // A null or unmatched type makes every equalsIgnoreCase false, so no resource lookup runs
        // and the empty string is returned.
        if ("poi".equalsIgnoreCase(type)) return activity.getString(R.string.search_list_type_poi_text);
        if ("shopping".equalsIgnoreCase(type)) return activity.getString(R.string.search_list_type_coupon_text);
        if ("theme".equalsIgnoreCase(type)) return activity.getString(R.string.search_list_type_theme_text);
        if ("theme_main".equalsIgnoreCase(type)) return activity.getString(R.string.search_list_type_theme_text);
        if ("bookmark_group_detail".equalsIgnoreCase(type)) return activity.getString(R.string.search_list_type_plan_text);
        return "";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getThemeId() {
        return themeId;
    }

    public int getLikecount() {
        return likecount;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isLast() {
        return last;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    /**
     * The chat bot's card kind: 1 a place, 2 a theme, any other a text.
     */
    public int getAiContentType() {
        return aiContentType;
    }

    public String getText() {
        return text;
    }

    public String getContents() {
        // Removes only one leading newline and then trims both ends. The result is written back,
        // so later calls return it unchanged. For example, "\n  Jeju \n" becomes "Jeju", while "
        // \nJeju" does not start with a newline and is returned as is, untrimmed.
        if (contents != null && contents.startsWith("\n")) {
            contents = contents.replaceFirst("\n", "").trim();
        }
        return contents;
    }

    public String getMenu() {
        // Same one-time cleanup as getContents, applied to menu and stored back into the field.
        if (menu != null && menu.startsWith("\n")) {
            menu = menu.replaceFirst("\n", "").trim();
        }
        return menu;
    }

    public String getDetailTitle() {
        return detailTitle;
    }

    public int getDetailCount() {
        return detailCount;
    }

    public int getCategory() {
        return category;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getTelephone() {
        return telephone;
    }

    public boolean isOpenTime() {
        return isopentime;
    }

    public OpenData getOpenToday() {
        return openTime;
    }

    public String getOpenTodayColor() {
        return openTimeColor;
    }

    public WeatherDataResponse.Weather getWeather() {
        return weather;
    }
}
