/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.usermgmt.UserManagement, the user requests.
 * No Kakao server is rebuilt: each request answers from the current Session and the account it
 * signed in (KakaoSDK.setTestAccount); a closed session answers as closed.
 */
package com.kakao.usermgmt;

import com.kakao.auth.KakaoSDK;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;

public final class UserManagement {

	public static void requestMe(MeResponseCallback callback) {
		if (Session.getCurrentSession().isOpened()) {
			callback.onSuccess(KakaoSDK.getTestAccount());
		} else {
			callback.onSessionClosed(ErrorResult.sessionClosed());
		}
	}

	public static void requestLogout(LogoutResponseCallback callback) {
		Session session = Session.getCurrentSession();
		if (session.isOpened()) {
			long userId = KakaoSDK.getTestAccount().getId();
			session.close();
			callback.onSuccess(userId);
		} else {
			callback.onFailure(ErrorResult.sessionClosed());
		}
		callback.onCompleteLogout();
	}

	public static void requestUnlink(UnLinkResponseCallback callback) {
		Session session = Session.getCurrentSession();
		if (session.isOpened()) {
			long userId = KakaoSDK.getTestAccount().getId();
			session.close();
			callback.onSuccess(userId);
		} else {
			callback.onSessionClosed(ErrorResult.sessionClosed());
		}
	}
}
