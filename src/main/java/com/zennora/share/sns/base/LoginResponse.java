/*
 * Callback for the end of a login attempt; the Facebook path passes null to onFail on cancel.
 */
package com.zennora.share.sns.base;

public interface LoginResponse {
	void onSuccess();
	void onFail(Exception e);
}
