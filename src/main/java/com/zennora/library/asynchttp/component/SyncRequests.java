package com.zennora.library.asynchttp.component;

import com.zennora.library.asynchttp.AsyncHttp;

import java.util.ArrayList;

/**
 * Sends a batch of requests one after another: the next one is sent once the one before it has
 * answered (success or failure), so a request may use what the previous answer filled in.
 * requestFinished is called once, after the last answer. cancel() sends nothing more; the batch
 * then ends with requestFinished when the request in progress has answered.
 */
public class SyncRequests {
	private AsyncHttp asyncHttp = null;
	private RequestsResponse requestsResponse = null;
	private ArrayList<BaseRequest> requests = null;

	private int index = 0;
	/**
	 * Once set it is never cleared, so a cancelled batch cannot be resumed.
	 */
	private boolean isCancel = false;
	/**
	 * Guards requestFinished so it fires only once, even if sendNext runs again after the end.
	 */
	private boolean isFinished = false;

	private SyncRequests(Builder builder) {
		this.asyncHttp = builder.asyncHttp;
		this.requestsResponse = builder.requestsResponse;
		this.requests = builder.requests;
	}

	public void sendRequest() {
		sendNext();
	}

	public synchronized void cancel() {
		isCancel = true;
	}

	private void sendNext() {
		BaseRequest request = null;
		synchronized (this) {
			// The index advances under the lock, so each request is taken only once. An empty
			// batch reports requestFinished at once.
			if (!isCancel && index < requests.size()) {
				request = requests.get(index++);
			} else if (isFinished) {
				return;
			} else {
				isFinished = true;
			}
		}

		if (request != null) {
			// Each answer triggers the next send, so at most one request of the batch is in
			// progress.
			request.setAnsweredListener(new RequestsResponse() {
				@Override
				public void requestFinished() {
					sendNext();
				}
			});
			// Sent outside the lock, so cancel() is not held up while sending.
			asyncHttp.sendRequest(request);
		} else if (requestsResponse != null) {
			requestsResponse.requestFinished();
		}
	}

	public static class Builder {
		private AsyncHttp asyncHttp = null;
		private RequestsResponse requestsResponse = null;
		private ArrayList<BaseRequest> requests = new ArrayList<BaseRequest>();

		public Builder(AsyncHttp asyncHttp, RequestsResponse requestsResponse) {
			this.asyncHttp = asyncHttp;
			this.requestsResponse = requestsResponse;
		}

		public Builder addRequest(BaseRequest request) {
			requests.add(request);
			return this;
		}

		public SyncRequests build() {
			return new SyncRequests(this);
		}
	}
}
