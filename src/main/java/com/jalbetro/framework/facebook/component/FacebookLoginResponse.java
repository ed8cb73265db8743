/*
 * Callback for a login: user id, name, image path and a type string on success, or an exception.
 */
package com.jalbetro.framework.facebook.component;

public interface FacebookLoginResponse {
	public void onSuccess(String id, String name, String imagePath, String type);
	public void onFail(Exception e);
}
