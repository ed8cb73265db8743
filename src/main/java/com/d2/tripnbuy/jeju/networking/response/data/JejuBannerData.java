package com.d2.tripnbuy.jeju.networking.response.data;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A banner of the duty-free and reservation screens: an image and the page it opens.
 */
public class JejuBannerData {
    /**
     * Jackson fills both fields from JSON; with no setters, nothing else sets them.
     */
    @JsonProperty("image")
    private String image;

    @JsonProperty("link")
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }
}
