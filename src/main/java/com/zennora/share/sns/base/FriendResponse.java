/*
 * Callback that receives the friend list as a JSON array, or an exception on failure.
 */
package com.zennora.share.sns.base;

import org.json.JSONArray;

public interface FriendResponse {
	void onSuccess(JSONArray jsonArray);
	void onFail(Exception e);
}
