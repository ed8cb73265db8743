/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.kakaotalk.KakaoTalkService, the KakaoTalk profile request.
 * It answers from the current Session: the signed-in account's photo, or session closed.
 */
package com.kakao.kakaotalk;

import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.kakaotalk.callback.TalkResponseCallback;
import com.kakao.kakaotalk.response.KakaoTalkProfile;
import com.kakao.network.ErrorResult;

public final class KakaoTalkService {

	public static void requestProfile(TalkResponseCallback<KakaoTalkProfile> callback) {
		if (Session.getCurrentSession().isOpened()) {
			callback.onSuccess(new KakaoTalkProfile(KakaoSDK.getTestAccount().getProfileImagePath()));
		} else {
			callback.onSessionClosed(ErrorResult.sessionClosed());
		}
	}
}
