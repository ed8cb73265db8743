/*
 * Callback that receives the signed-in user's profile, or an exception on failure.
 */
package com.zennora.share.sns.base;

public interface ProfileResponse {
	void onSuccess(Profile profile);
	void onFail(Exception e);
}
