/*
 * Holds one Kakao Story post: text, link URL, per-platform execute and market parameters,
 * shareability, permission and story type, exposed through getters only. Instances come from the
 * nested Builder. Its constructor takes and checks the required type, URL and content, its
 * optional setters chain by returning the builder, and build copies every field into a new
 * StoryPostData. KaKaoImpl reads the story type to choose a posting path.
 */
package com.zennora.share.sns.kakao.component;

import com.kakao.kakaostory.KakaoStoryService;
import com.kakao.kakaostory.request.PostRequest;

import junit.framework.Assert;

public class StoryPostData {

    private String content = null;

    private String url = null;

    private String androidExecuteParam = null;

    private String iosExecuteParam = null;

    private String androidMarketParam = null;

    private String iosMarketParam = null;

    /**
     * Stays false unless setShareable is called on the builder.
     */
    private boolean shareable;

    private PostRequest.StoryPermission permission = null;

    private KakaoStoryService.StoryType storyType = null;

    /**
     * Values are copied out of the builder, so changing the builder afterwards does not alter this
     * object.
     */
    public StoryPostData(Builder builder) {
        this.url = builder.url;
        this.content = builder.content;
        this.shareable = builder.shareable;
        this.androidExecuteParam = builder.androidExecuteParam;
        this.iosExecuteParam = builder.iosExecuteParam;
        this.androidMarketParam = builder.androidMarketParam;
        this.iosMarketParam = builder.iosMarketParam;
        this.permission = builder.permission;
        this.storyType = builder.storyType;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public boolean isShareable() {
        return shareable;
    }

    public String getAndroidExecuteParam() {
        return androidExecuteParam;
    }

    public String getIosExecuteParam() {
        return iosExecuteParam;
    }

    public String getAndroidMarketParam() {
        return androidMarketParam;
    }

    public String getIosMarketParam() {
        return iosMarketParam;
    }

    public PostRequest.StoryPermission getPermission() {
        return permission;
    }

    public KakaoStoryService.StoryType getStoryType() {
        return storyType;
    }

    public static class Builder {

        private String url = null;

        private String content = null;

        private String androidExecuteParam = null;

        private String iosExecuteParam = null;

        private String androidMarketParam = null;

        private String iosMarketParam = null;

        private boolean shareable;

        private PostRequest.StoryPermission permission = null;

        private KakaoStoryService.StoryType storyType = null;

        public Builder(KakaoStoryService.StoryType type, String url, String content) {
            // JUnit's Assert makes a null type fail at once with an AssertionFailedError carrying
            // this message.
            Assert.assertNotNull( "StoryType is null", type );

            // The URL is required only for LINK, and content is never checked. For example, (LINK,
            // null, "hi") fails here, while another type with a null url passes.
            if ( KakaoStoryService.StoryType.LINK == type ) {
                Assert.assertNotNull( "essential parameter url of type the link", url );
            }

            this.storyType = type;
            this.url = url;
            this.content = content;
        }

        /**
         * Each setter returns this so calls chain, e.g. new Builder(LINK, url,
         * text).setShareable(true).setPermission(p).build().
         */
        public Builder setShareable(boolean shareable) {
            this.shareable = shareable;
            return this;
        }

        public Builder setAndroidExecuteParam(String androidExecuteParam) {
            this.androidExecuteParam = androidExecuteParam;
            return this;
        }

        public Builder setIosExecuteParam(String iosExecuteParam) {
            this.iosExecuteParam = iosExecuteParam;
            return this;
        }

        public Builder setAndroidMarketParam(String androidMarketParam) {
            this.androidMarketParam = androidMarketParam;
            return this;
        }

        public Builder setIosMarketParam(String iosMarketParam) {
            this.iosMarketParam = iosMarketParam;
            return this;
        }

        public Builder setPermission( PostRequest.StoryPermission permission ) {
            this.permission = permission;
            return this;
        }

        /**
         * Each call creates a new StoryPostData, so one builder can produce several posts, each
         * reflecting the values set so far.
         */
        public StoryPostData build() {
            return new StoryPostData( this );
        }
    }
}
