/*
 * Holds the title, app link, button text and image of a KakaoLink feed message;
 * KakaoImpl.kakaoLinkService reads these to build its template.
 */
package com.jalbetro.framework.kakao.component;

public class RequestKakaoTalkCustomData {
    private String title;
    private String appLink;
    private String buttonMessage;
    private String imageUrl;
    /**
     * The image size defaults to 684 by 540; setImageSize replaces both values without any checks.
     */
    private int imageWidth = 684;
    private int imageHeight = 540;

    public RequestKakaoTalkCustomData(String title, String appLink, String buttonMessage, String imageUrl) {
        super();
        this.title = title;
        this.appLink = appLink;
        this.buttonMessage = buttonMessage;
        this.imageUrl = imageUrl;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getButtonMessage() {
        return buttonMessage;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    public String getTitle() {
        return title;
    }

    public void setImageSize(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
    }
}
