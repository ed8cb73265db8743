/*
 * Callback for leaving: success, or a failure that carries no details.
 */
package com.jalbetro.framework.facebook.component;

public interface FacebookLeaveResponse {
	public void onSuccess();
	public void onFail();
}
