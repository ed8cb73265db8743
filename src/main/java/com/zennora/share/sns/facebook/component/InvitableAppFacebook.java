package com.zennora.share.sns.facebook.component;

import com.zennora.share.sns.base.RequestData;

/**
 * Invitable App 테스크 수행 객체.
 */
public class InvitableAppFacebook implements RequestData {

    private String appLinkUrl = null;

    private String previewImageUrl = null; //preview image url. not image resource path.

    /**
     * Both values are stored as passed, with no check, so either may be null.
     */
    public InvitableAppFacebook(String appLinkUrl, String previewImageUrl) {
        this.appLinkUrl = appLinkUrl;
        this.previewImageUrl = previewImageUrl;
    }

    public String getAppLinkUrl() {
        return appLinkUrl;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }
}
