/*
 * Callback contract with success, failure and completion hooks, each receiving the BaseRequest
 * involved.
 */
package com.zennora.library.asynchttp.component;

public interface AsyncHttpResponse {
	abstract void onSuccess(BaseRequest request);

	abstract void onFailure(BaseRequest request);

	abstract void onCompleted(BaseRequest request);

}
