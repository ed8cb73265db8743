/*
 * Stand-in for the Kakao SDK v1 (not served on any registry): com.kakao.usermgmt.callback.LogoutResponseCallback; onCompleteLogout follows every outcome.
 */
package com.kakao.usermgmt.callback;

import com.kakao.network.ErrorResult;

public abstract class LogoutResponseCallback {

	public abstract void onCompleteLogout();

	public abstract void onSuccess(Long userId);

	public abstract void onFailure(ErrorResult errorResult);
}
