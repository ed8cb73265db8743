/*
 * Holds a link to share, with its title and description. The three values are set once by the
 * constructor and never changed afterwards. Null values are stored as given.
 */
package com.zennora.share.sns.facebook.component;

import com.zennora.share.sns.base.RequestData;

/**
 * Link to share through the share dialog, with its title and description.
 */
public class RequestShareFacebookData implements RequestData {

    private String url = null;

    private String title = null;

    private String description = null;

    public RequestShareFacebookData(String url, String title, String description) {
        this.url = url;
        this.title = title;
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
