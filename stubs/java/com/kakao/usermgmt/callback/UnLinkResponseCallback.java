/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.usermgmt.callback.UnLinkResponseCallback.
 */
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;

public abstract class UnLinkResponseCallback {

	public abstract void onSuccess(Long userId);

	public abstract void onFailure(ErrorResult errorResult);

	public abstract void onSessionClosed(ErrorResult errorResult);

	public abstract void onNotSignedUp();
}
