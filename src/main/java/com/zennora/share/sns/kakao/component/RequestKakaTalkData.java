/*
 * Pairs a KakaoLink with a prepared KakaoTalk message builder; KaKaoImpl.post recognises this type
 * and sends the builder through the link using its Activity.
 */
package com.zennora.share.sns.kakao.component;

import com.kakao.kakaolink.KakaoLink;
import com.kakao.kakaolink.KakaoTalkLinkMessageBuilder;
import com.kakao.util.KakaoParameterException;
import com.zennora.share.sns.base.RequestData;

public class RequestKakaTalkData implements RequestData {

    private KakaoLink kakaoLink = null;
    private KakaoTalkLinkMessageBuilder content = null;

    public RequestKakaTalkData( KakaoLink kakaoLink, KakaoTalkLinkMessageBuilder content ) {
        this.kakaoLink = kakaoLink;
        this.content = content;
    }

    public KakaoLink getKakaoLink() {
        return kakaoLink;
    }

    /**
     * Callers must handle the declared KakaoParameterException; KaKaoImpl.kakaoLink catches it
     * along with send errors and reports it via onFail.
     */
    public KakaoTalkLinkMessageBuilder getContent() throws KakaoParameterException {
        return content;
    }

}
