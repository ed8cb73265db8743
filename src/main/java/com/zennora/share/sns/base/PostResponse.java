/*
 * Callback that reports whether a post or share succeeded or failed.
 */
package com.zennora.share.sns.base;

public interface PostResponse {
	void onSuccess();
	void onFail(Exception e);
}
