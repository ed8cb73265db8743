/*
 * Callback for posting: success, or the exception that caused the failure.
 */
package com.jalbetro.framework.facebook.component;

public interface FacebookPostResponse {
	public void onSuccess();
	public void onFail(Exception e);
}
