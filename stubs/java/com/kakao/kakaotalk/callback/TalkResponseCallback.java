/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaotalk.callback.TalkResponseCallback, the answer to a KakaoTalk request.
 */
package com.kakao.kakaotalk.callback;

import com.kakao.network.ErrorResult;

public abstract class TalkResponseCallback<T> {

	public abstract void onSuccess(T result);

	public abstract void onSessionClosed(ErrorResult errorResult);
}
