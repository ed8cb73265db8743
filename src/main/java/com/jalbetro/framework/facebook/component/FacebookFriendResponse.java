/*
 * Callback for a friend list request: a JSON array on success, or the exception on failure.
 */
package com.jalbetro.framework.facebook.component;

import org.json.JSONArray;

public interface FacebookFriendResponse {
	public void onSuccess(JSONArray friendList);
	public void onFail(Exception e);
}
