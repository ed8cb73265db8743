/*
 * Wraps a StoryPostData so KaKaoImpl.post can recognise it by type and route it to the Kakao Story
 * posting path.
 */
package com.zennora.share.sns.kakao.component;

import com.zennora.share.sns.base.RequestData;

public class RequestKakaStoryData implements RequestData {

    private StoryPostData content = null;

    public RequestKakaStoryData(StoryPostData storyPost) {
        this.content = storyPost;
    }

    public StoryPostData getContent() {
        return content;
    }
}
