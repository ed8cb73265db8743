package com.zennora.library.asynchttp.component;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * A request that is also its own loopj response handler, so AsyncHttp.sendRequest hands it to the
 * client as it is. The parameters are kept as given: a StringBuilder value is read when the
 * request is sent, not when it is built.
 */
public abstract class BaseRequest extends AsyncHttpResponseHandler {
	private String url = null;
	private HttpMethod httpMethod = null;
	/**
	 * Kept by reference, so changes made to it before sending are sent.
	 */
	private RequestParams requestParams = null;

	/**
	 * Told once the answer has been delivered; SyncRequests uses it to send the next request.
	 */
	private RequestsResponse answeredListener = null;

	protected BaseRequest(String url, HttpMethod httpMethod, RequestParams requestParams) {
		this.url = url;
		this.httpMethod = httpMethod;
		this.requestParams = requestParams;
	}

	public HttpMethod getHttpMethod() {
		return httpMethod;
	}

	public String getUrl() {
		return url;
	}

	public RequestParams getRequestParams() {
		return requestParams;
	}

	/**
	 * Package-private, so only this package, such as SyncRequests, can set it. A later call
	 * replaces the earlier listener.
	 */
	void setAnsweredListener(RequestsResponse listener) {
		this.answeredListener = listener;
	}

	/**
	 * Subclasses call this after the callback of a success or a failure has run.
	 */
	protected void answered() {
		// Null for a request sent on its own, and then answering does nothing more.
		if (answeredListener != null) {
			answeredListener.requestFinished();
		}
	}
}
