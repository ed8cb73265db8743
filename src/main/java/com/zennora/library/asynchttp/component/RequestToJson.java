package com.zennora.library.asynchttp.component;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.zennora.library.asynchttp.AsyncHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

/**
 * A request whose JSON answer is read with Jackson into the response class given to the Builder.
 * A 2xx answer that parses goes to the callback's onSuccess; no answer (status 0), any other
 * status or a body that does not parse goes to onFailure, and getDeserializeObject() is then null
 * unless the body parsed.
 */
public class RequestToJson extends BaseRequest {
	private static final String TAG = "RequestToJson";

	/**
	 * One AsyncHttp shared by all requests, made on first use and used here only for parsing.
	 */
	private static AsyncHttp deserializer = null;

	private Class<?> responseClass = null;
	private JsonAsyncHttpResponse jsonAsyncHttpResponse = null;

	/**
	 * Stays 0 until an answer arrives.
	 */
	private int statusCode = 0;
	private Object deserializeObject = null;

	private RequestToJson(Builder builder) {
		super(builder.url, builder.httpMethod, builder.requestParams);
		this.responseClass = builder.responseClass;
		this.jsonAsyncHttpResponse = builder.jsonAsyncHttpResponse;
	}

	/**
	 * Typed by the assignment at the call site; the object is an instance of the response class.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getDeserializeObject() {
		return (T) deserializeObject;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		this.statusCode = statusCode;
		deserialize(responseBody);

		// A 2xx whose body is null or did not parse goes to onFailure.
		if (deserializeObject != null) {
			jsonAsyncHttpResponse.onSuccess(this);
		} else {
			jsonAsyncHttpResponse.onFailure(this);
		}
		// Called after the callback, so SyncRequests sends the next request only once this result
		// has been used.
		answered();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		this.statusCode = statusCode;
		Log.e(TAG, getUrl() + " : " + statusCode + " " + error);
		// A failure body is still parsed, so the callback can read an error object from it.
		deserialize(responseBody);

		jsonAsyncHttpResponse.onFailure(this);
		answered();
	}

	private void deserialize(byte[] responseBody) {
		// A null body leaves deserializeObject as it was.
		if (responseBody != null) {
			// Decoded with the handler's charset before parsing into responseClass.
			deserializeObject = getDeserializer().deserializeResponse(new String(responseBody, Charset.forName(getCharset())), responseClass);
		}
	}

	private static synchronized AsyncHttp getDeserializer() {
		// Synchronized so that concurrent answers share one instance.
		if (deserializer == null) {
			deserializer = new AsyncHttp();
		}
		return deserializer;
	}

	@Override
	public String toString() {
		return "RequestToJson " + getHttpMethod() + " " + getUrl() + " : " + statusCode;
	}

	public static class Builder {
		private String url = null;
		private HttpMethod httpMethod = null;
		private Class<?> responseClass = null;
		private JsonAsyncHttpResponse jsonAsyncHttpResponse = null;
		/**
		 * Starts empty, so a request built without addParameter sends no parameters.
		 */
		private RequestParams requestParams = new RequestParams();

		public Builder(String url, HttpMethod httpMethod, Class<?> responseClass, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
			this.url = url;
			this.httpMethod = httpMethod;
			this.responseClass = responseClass;
			this.jsonAsyncHttpResponse = jsonAsyncHttpResponse;
		}

		/**
		 * Values are the types AsyncHttp.setParameter keeps: String, Integer, File, and
		 * StringBuilder, which is kept as it is and read when the request is sent.
		 */
		public Builder addParameter(Map<String, Object> params) {
			if (params != null) {
				for (Map.Entry<String, Object> entry : params.entrySet()) {
					String key = entry.getKey();
					Object value = entry.getValue();
					if (value instanceof String) {
						requestParams.put(key, (String) value);
					} else if (value instanceof Integer) {
						requestParams.put(key, ((Integer) value).intValue());
					} else if (value instanceof File) {
						// An unreadable file is skipped with a stack trace, and the other
						// parameters are still added.
						try {
							requestParams.put(key, (File) value);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
					} else if (value != null) {
						requestParams.put(key, value);
					}
				}
			}
			return this;
		}

		public RequestToJson build() {
			return new RequestToJson(this);
		}
	}
}
