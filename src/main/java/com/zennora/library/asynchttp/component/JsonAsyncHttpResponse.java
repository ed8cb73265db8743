/*
 * Callback contract with success, failure and completion hooks, each receiving the RequestToJson
 * involved.
 */
package com.zennora.library.asynchttp.component;

public interface JsonAsyncHttpResponse {
	abstract void onSuccess(RequestToJson request);

	abstract void onFailure(RequestToJson request);

	abstract void onCompleted(RequestToJson request);

}
