/*
 * Callback for logout, which has only a success outcome.
 */
package com.jalbetro.framework.facebook.component;

public interface FacebookLogoutResponse {
	public void onSuccess();
}
