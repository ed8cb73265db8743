/*
 * Callback invoked once logout finishes; it has no failure case.
 */
package com.zennora.share.sns.base;

public interface LogoutResponse {
	void onSuccess();
}
