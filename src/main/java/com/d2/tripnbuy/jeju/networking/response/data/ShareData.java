/*
 * Holds share details from a JSON response: share type, content type, title, body text, image and
 * two URLs. Jackson binds the fields through their @JsonProperty keys, and they are only exposed
 * through getters.
 */
package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ShareData {

    /**
     * The JSON key "idx" is stored here and returned by getGroupId.
     */
    @JsonProperty("idx") private String groupId;
    @JsonProperty("sharetype") private String type;
    @JsonProperty("ctype") private String contentCype;
    @JsonProperty("title") private String title;
    @JsonProperty("contents") private String contents;
    @JsonProperty("content_img") private String contentImg;
    @JsonProperty("url") private String url;
    @JsonProperty("surl") private String surl;

    public String getType() {
        return type;
    }
    public String getContentCype() {
        return contentCype;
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
    public String getContentImg() {
        return contentImg;
    }
    public String getUrl() {
        return url;
    }
    public String getSurl() {
        return surl;
    }
    
}
