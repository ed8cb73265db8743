/*
 * Wraps two loopj HTTP clients, one asynchronous and one synchronous, both built with the same
 * 15-second read and connect timeouts. setMode picks which one becomes the active `client`. Every
 * timeout, header, send and cancel method then acts only on that active client, and does nothing
 * while it is still null. sendRequest turns a BaseRequest into a post, put, get or delete call,
 * and deserializeResponse uses Jackson to turn a JSON reply into an object.
 */
package com.zennora.library.asynchttp;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.zennora.library.asynchttp.component.BaseRequest;

import java.io.File;
import java.security.InvalidParameterException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class AsyncHttp {
	/**
	 * Active client, null until setMode runs; before that, every method that checks it is a silent
	 * no-op, and sendRequest logs "client is null".
	 */
	protected AsyncHttpClient client = null;
	private AsyncHttpClient asyncClient = null;
	private AsyncHttpClient syncClient = null;
	/**
	 * 15 * 1000 = 15000 milliseconds, applied to both the read and connect timeouts of both
	 * clients.
	 */
	private final int TIME_OUT = 15 * 1000;
	private Mode mode = Mode.ASYNC;

	public enum Mode {
		ASYNC, SYNC
	}

	/**
	 * Builds both clients but does not select one, so callers must call setMode before sending or
	 * configuring.
	 */
	public AsyncHttp() {
		initHttpClient();
	}

	protected void initHttpClient() {
		asyncClient = new AsyncHttpClient();
		syncClient = new SyncHttpClient();

		asyncClient.setTimeout(TIME_OUT);
		asyncClient.setConnectTimeout(TIME_OUT);
		syncClient.setTimeout(TIME_OUT);
		syncClient.setConnectTimeout(TIME_OUT);
	}

	/**
	 * Any value other than ASYNC, including null, selects the synchronous client.
	 */
	protected void setMode(Mode mode) {
		if (mode == Mode.ASYNC) {
			client = asyncClient;
		} else {
			client = syncClient;
		}
	}

	/**
	 * Changes only the currently selected client; the other keeps 15000 ms, and switching mode
	 * later does not carry this value over.
	 */
	protected void setTimeout(int value) {
		if (client != null) {
			client.setTimeout(value);
		}
	}

	protected void setConnectTimeout(int value) {
		if (client != null) {
			client.setConnectTimeout(value);
		}
	}

	/**
	 * Copies each map entry onto the active client as a header. A null map or null client adds
	 * nothing, and an exception while iterating is printed and ends the loop, so the remaining
	 * entries are skipped.
	 */
	protected void addHeader(Map<String, String> header) {
		if (client != null && header != null) {
			try {
				Set<String> keys = header.keySet();
				for (Iterator<String> i = keys.iterator(); i.hasNext();) {
					String key = i.next();
					String value = header.get(key);
					client.addHeader(key, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	protected void addHeader(String key, String value) {
		if (client != null) {
			client.addHeader(key, value);
		}
	}

	protected void removeHeader(String name) {
		if (client != null) {
			client.removeHeader(name);
		}
	}

	protected void removeAllHeader() {
		if (client != null) {
			client.removeAllHeaders();
		}
	}

	/**
	 * send a request with BaseRequest.java
	 */
	public RequestHandle sendRequest(BaseRequest request) {
		RequestHandle requestHandle = null;

		if (request != null && client != null) {
			switch (request.getHttpMethod()) {
			case POST:
				// The request object itself serves as the response handler here, so its callbacks
				// receive the outcome.
				requestHandle = client.post(request.getUrl(),
						request.getRequestParams(), request);
				break;
			case PUT:
				requestHandle = client.put(request.getUrl(),
						request.getRequestParams(), request);
				break;
			case GET:
				requestHandle = client.get(request.getUrl(),
						request.getRequestParams(), request);
				break;
			case DELETE:
				// DELETE sends only the URL; the request params are not passed.
				requestHandle = client.delete(request.getUrl(), request);
				break;

			// An unmatched method sends nothing and leaves the handle null.
			default:
				break;
			}
		} else {
			if (request == null) {
				Log.e("AsyncHttp", "request is null");
			}

			if (client == null) {
				Log.e("AsyncHttp", "client is null");
			}

		}

		// Null when the request or client is null or the method is unmatched; in async mode the
		// call returns before the response arrives.
		return requestHandle;
	}

	/**
	 * send a request with ResponseHandlerInterface.java
	 */
	public RequestHandle sendRequest(BaseRequest request,
			ResponseHandlerInterface responseHandler) {
		// Same dispatch as the single-argument overload, but results go to the supplied handler
		// instead of the request.
		RequestHandle requestHandle = null;

		if (request != null && client != null) {
			switch (request.getHttpMethod()) {
			case POST:
				requestHandle = client.post(request.getUrl(),
						request.getRequestParams(), responseHandler);
				break;
			case PUT:
				requestHandle = client.put(request.getUrl(),
						request.getRequestParams(), responseHandler);
				break;
			case GET:
				requestHandle = client.get(request.getUrl(),
						request.getRequestParams(), responseHandler);
				break;
			case DELETE:
				requestHandle = client.delete(request.getUrl(), responseHandler);
				break;

			default:
				break;
			}
		} else {
			if (request == null) {
				Log.e("AsyncHttp", "request is null");
			}

			if (client == null) {
				Log.e("AsyncHttp", "client is null");
			}

		}

		return requestHandle;
	}

	/**
	 * Cancels pending (or potentially active) requests associated with the
	 * passed Context.
	 */
	public void cancelRequests(Context context) {
		if (client != null) {
			// The true flag lets the library interrupt requests that are already running, not just
			// queued ones.
			client.cancelRequests(context, true);
		}
	}

	/**
	 * Cancels all pending (or potentially active) requests.
	 */
	public void cancelAllRequest() {
		if (client != null) {
			client.cancelAllRequests(true);
		}
	}

	/**
	 * Stores only String, Integer, StringBuilder or File values. Any other type is rejected with a
	 * printed exception, and a null map, key or value stores nothing.
	 */
	protected <T> void setParameter(Map<String, T> params, String key, T value) {

		if (params != null && key != null && value != null) {
			try {
				if (!(value instanceof String) && !(value instanceof Integer)
						&& !(value instanceof StringBuilder)
						&& !(value instanceof File)) {
					throw new InvalidParameterException(
							"Valid type is String or File");
				} else {
					params.put(key, value);
				}

			} catch (InvalidParameterException e) {
				e.printStackTrace();
			}

		}
	}

	@SuppressWarnings("unchecked")
	public <T> T deserializeResponse(String response, Class<?> valueType) {
		ObjectMapper mapper = new ObjectMapper();

		// Unknown JSON properties are ignored instead of causing a parse failure.
		mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

		T t = null;
		try {

			// The cast is unchecked, so if valueType does not match the caller's T, the
			// ClassCastException shows up at the call site. A parse error instead leaves t null,
			// and null is returned.
			t = (T) mapper.readValue(response, valueType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return t;

	}
}
