/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.auth.Session, the login session.
 * open() signs in the account a test set through KakaoSDK.setTestAccount; with none it fails as on a
 * device without KakaoTalk. The registered callbacks hear the outcome.
 */
package com.kakao.auth;

import android.app.Activity;
import android.content.Intent;

import com.kakao.util.exception.KakaoException;

import java.util.ArrayList;
import java.util.List;

public class Session {

	private static Session currentSession = null;

	private final List<ISessionCallback> callbacks = new ArrayList<ISessionCallback>();

	private boolean opened = false;

	public static synchronized Session getCurrentSession() {
		if (KakaoSDK.getAdapter() == null) {
			throw new IllegalStateException("KakaoSDK.init has not been called");
		}
		if (currentSession == null) {
			currentSession = new Session();
		}
		return currentSession;
	}

	public void addCallback(ISessionCallback callback) {
		callbacks.add(callback);
	}

	public void removeCallback(ISessionCallback callback) {
		callbacks.remove(callback);
	}

	public boolean isOpened() {
		return opened && KakaoSDK.getTestAccount() != null;
	}

	/**
	 * Opens again from the kept login without asking the user.
	 */
	public boolean implicitOpen() {
		return isOpened();
	}

	public void open(AuthType authType, Activity activity) {
		opened = KakaoSDK.getTestAccount() != null;
		// A copy, because a callback may remove itself while it is told.
		for (ISessionCallback callback : new ArrayList<ISessionCallback>(callbacks)) {
			if (opened) {
				callback.onSessionOpened();
			} else {
				callback.onSessionOpenFailed(new KakaoException("KakaoTalk is not installed"));
			}
		}
	}

	/**
	 * open() answers at once, so no activity result belongs to the session.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void close() {
		opened = false;
	}
}
