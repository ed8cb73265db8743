package com.zennora.share.sns.kakao.component;

import com.kakao.kakaotalk.callback.TalkResponseCallback;

/**
 * Answer to a KakaoTalk request: onSuccess with the result, or onSessionClosed when the session is
 * not open.
 */
public abstract class KakaoTalkResponse<T> extends TalkResponseCallback<T> {
}
