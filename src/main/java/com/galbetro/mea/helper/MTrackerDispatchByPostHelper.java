/*
 * Background task that POSTs one JSON event to the collection server: the "ec" field goes into the
 * query string and the rest of the object is the body. Only the first argument is sent; failures
 * are logged with whatever body and response code were reached.
 */
package com.galbetro.mea.helper;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MTrackerDispatchByPostHelper extends AsyncTask<JSONObject, Void, Void> {
	@Override
	protected Void doInBackground(JSONObject... jObj) {
		OutputStream os = null;
		String paramValue = null;
		int responseCode = 0;

		try {
			// "ec" must be present; if it is missing, get throws and nothing is sent.
			URL url 		= new URL(MTrackerConstantsHelper.MTRACKER_COLLECTION_SERVER_URL + "ec=" + jObj[0].get("ec"));
			// Removing "ec" changes the caller's object, which lacks that key after the task runs.
			jObj[0].remove("ec");
			paramValue 		= jObj[0].toString();

			HttpURLConnection urlConnection = null;
			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("Cache-Control", "no-cache");
			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			urlConnection.setConnectTimeout(MTrackerConstantsHelper.MTRACKER_HTTP_CONNECTION_TIMEOUT_SEC);
			urlConnection.setReadTimeout(MTrackerConstantsHelper.MTRACKER_HTTP_SOCKET_TIMEOUT_SEC);

			os = urlConnection.getOutputStream();
			// getBytes uses the platform default charset.
			os.write(paramValue.getBytes());
			os.flush();

			// Reading the response code completes the request and waits for the reply; the code is
			// only used in log messages.
			responseCode = urlConnection.getResponseCode();
		} catch (Exception e) {
			Log.d(MTrackerConstantsHelper.MTRACKER_LOG_TAG_NAME, "MTrackerHttpSendHelper.dispatchCollectionServerByPost paramValue[" + paramValue + "] responseCode[" + responseCode + "]", e);
		} finally {
			// Runs whether the send succeeded or threw; a close failure gets its own log line.
			if (os != null) {
				try {
					os.close();
				} catch (IOException ee) {
					Log.d(MTrackerConstantsHelper.MTRACKER_LOG_TAG_NAME, "MTrackerHttpSendHelper.dispatchCollectionServerByPost os.close error paramValue[" + paramValue + "] responseCode[" + responseCode + "]", ee);
				}
			}
		}
		
		return null;
	}
}
