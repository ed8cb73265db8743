/*
 * Background task that sends one event as a GET query string to the collection server, using
 * Apache HttpClient with the shared timeouts. The response is not used; failures are only logged,
 * with the status code still 0 if no response arrived.
 */
package com.galbetro.mea.helper;

import android.os.AsyncTask;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MTrackerDispatchByGetHelper extends AsyncTask<String, Void, Void> {
	@Override
	protected Void doInBackground(String... params) {
		String paramValue = null;
		int statusCode = 0;

		try {
			// All whitespace is removed from the first argument, including inside values, so the
			// query string carries no raw spaces.
			paramValue  = params[0].replaceAll("\\p{Space}","");
			HttpGet httpGet = new HttpGet(MTrackerConstantsHelper.MTRACKER_COLLECTION_SERVER_URL + paramValue);

			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, MTrackerConstantsHelper.MTRACKER_HTTP_CONNECTION_TIMEOUT_SEC);
			HttpConnectionParams.setSoTimeout(httpParameters, MTrackerConstantsHelper.MTRACKER_HTTP_SOCKET_TIMEOUT_SEC);

			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			HttpResponse resp = client.execute(httpGet);

			statusCode = resp.getStatusLine().getStatusCode();

		} catch (Exception e) {
			Log.d(MTrackerConstantsHelper.MTRACKER_LOG_TAG_NAME, "MTrackerHttpSendHelper.dispatchCollectionServerByGet paramValue[" + paramValue + "] statusCode[" + statusCode + "]", e);
		}
		
		// The Void result carries nothing, so null is the only return.
		return null;
	}
}
