/*
 * Runs push-server requests one at a time on AsyncTask workers. A request method on the main
 * thread checks the shared isDataDownloading flag, stores the caller's listener in one of the
 * listener fields and executes a task. The task's worker posts a URL-form body to a GCMConstants
 * endpoint and reads the reply into the shared resultJson string. Its onPostExecute then parses
 * that JSON and calls whichever listener fields are set. The two image tasks decode the reply
 * straight into a Bitmap instead. Offline runs are told apart through the NetworkInfo built in the
 * constructor, and failures while sending or reading go through showError.
 */
package kr.co.belnovex.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import kr.co.belnovex.android.dataset.DeviceInfo;
import kr.co.belnovex.android.dataset.PushContent;
import kr.co.belnovex.android.dataset.PushList;
import kr.co.belnovex.android.dataset.TagList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form requests to the push server on AsyncTask workers and hands each parsed reply to
 * listeners. Only one request runs at a time: while isDataDownloading is true, every request
 * method returns without doing anything and without any callback. Each listener field is replaced
 * only by calls of its own kind. A call whose reply goes to two fields clears the other one, so its
 * reply reaches only the listener it registered; showError still tells every field that is set.
 */
@SuppressLint("DefaultLocale")
public class NetworkUtility 
{
    /**
     * Set true in each task's onPreExecute, which AsyncTask runs on the calling thread inside
     * execute(), so a second request made right after the first is already refused. Set false
     * again in onPostExecute or, for a task cancelled after a failure, in showError; nothing else
     * resets it.
     */
    private boolean isDataDownloading = false;
    /**
     * Written by every worker from NetworkInfo.isConnectedNetwork() before it opens a connection.
     * The two image tasks read it again in onPostExecute to tell an offline run, already reported,
     * from an online one.
     */
    private boolean isNetwork = false;
    /**
     * Raw reply text shared by all tasks. It is emptied in onPreExecute, filled by the worker only
     * after the whole body is read, and parsed in onPostExecute. It stays empty when the device is
     * offline, the body is empty, or sending or reading failed, and in each of those cases
     * onPostExecute makes no callback.
     */
    private String resultJson = "";
    
	/**
	 * Built once in the constructor from the Context; every worker asks it whether a network is
	 * connected and takes the offline path when it says no.
	 */
	private NetworkInfo networkInfo = null;
    /**
     * Hears setDevice and chgDeviceToken replies, including the token_idx text from setDevice, and
     * their offline notices.
     */
    private NetworkDeviceListener deviceListener;
    /**
     * Hears replies as an ArrayList of parsed objects (PushList or DeviceInfo), or a null list for
     * status-only calls such as checkPush, setOpenApp, setCloseApp and setBePushApp.
     */
    private NetworkDataListener listener;
    /**
     * Hears push and tag lists as raw JSONArray, and the status-only replies of setTag and
     * removeTag.
     */
    private NetworkArrayListener arrayListener;
    /**
     * Hears getPushContent's reply as a PushContent built from the reply's push entry.
     */
    private NetworkContentListener dataListener;
    /**
     * Hears device, app and identity replies as a JSONObject, or null for status-only replies.
     */
    private NetworkObjectListener objectListener;
    /**
     * Hears getPushContent's reply as a JSONObject of string values, with the image URL already
     * made absolute.
     */
    private NetworkObjectContentListener objectContentListener;
    /**
     * Hears the decoded Bitmap from getPushImage and getPushImageURL; both tasks report to this
     * one field.
     */
    private NetworkBitmapListener bitmapListener;
    
    /**
     * Fetches the whole push list for one device. params are appid, appkey and device in that
     * order, and the reply is handed on both as PushList objects and as the raw JSONArray, to
     * whichever of the two fields the request method left set.
     */
    private class getPushListClass extends AsyncTask<String, Void, Void> 
    {
		@Override
        protected void onPreExecute() 
		{
            super.onPreExecute();
            // Runs before execute() returns, so the flag is already set by the time the request
            // method returns to its caller.
            isDataDownloading = true;
            // Cleared so that onPostExecute cannot parse a previous task's reply when this task
            // produces none.
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	// When offline, onError is posted to the main thread, where the listeners touch the UI.
        	// onPostExecute then finds resultJson empty and sends nothing more.
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		// The endpoint text comes from GCMConstants; a malformed value makes new URL
            		// throw MalformedURLException, which the Exception catch below hands to
            		// showError.
            		URL url = new URL(GCMConstants.WEB_GETPUSHLIST_URL);
            		HttpURLConnection http;
            		// Only an https URL yields an HttpsURLConnection, so the cast and the hostname
            		// verifier are applied in that branch alone; both branches leave http pointing
            		// at the one connection configured below.
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        // Connecting and each read are bounded, to 10 * 1000 = 10 000 ms, so a reply that
        	        // stalls ends in the catch below instead of keeping this worker blocked.
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        // Output must be enabled before getOutputStream can be used to send the form
        	        // body; with it set the connection sends the body written below.
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");


                    // params must hold at least three values; fewer makes params[2] throw
                    // ArrayIndexOutOfBoundsException, which the catch reports through showError.
                    // With appid a1, appkey k9 and device d7 the body is
                    // appid=a1&appkey=k9&device=d7, and a null value is appended as the text null.
                    StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
                    buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
                    buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
                    buffer.append("device").append("=").append(params[2]);  // 데이터를 조합

                    // The form text is encoded as UTF-8 bytes onto the connection's request body
                    // stream.
                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
                    PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    // flush pushes the text through PrintWriter and OutputStreamWriter into the
                    // connection before the reply is requested; without it the buffered body could
                    // stay unsent.
                    writer.flush();

                    GCMConstants.showLog("==== getPushList params ===== ::: " + buffer.toString());
        	        
        	        // Asking for the input stream completes the request and waits for the reply
        	        // within the read timeout; an HTTP error status such as 404 or 500 makes it
        	        // throw an IOException, which reaches showError.
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			// readLine drops each line terminator, so a reply split over lines is joined
        			// without separators: the lines {"code":"200", and "total":0} become
        			// {"code":"200","total":0}, which still parses as JSON.
        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			// Assigned only after the whole body is read, so a failure midway leaves
        			// resultJson empty and onPostExecute silent.
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		// OutOfMemoryError is an Error, not an Exception, so it needs its own catch to
            		// reach showError instead of ending the worker.
            		e.printStackTrace();
            		// showError cancels this task from the worker and reports on the main thread,
            		// so onPostExecute does not run for this request.
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
        		finally
				{
        		    if(isOpened) {
        		        try {
                            httpInputStream.close();
                        } 
                        catch (IOException e) 
                        {
                            e.printStackTrace();
                        }
        		    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (listener != null) 
           		 	listener.onError("", "인터넷이 연결되지 않았습니다.");
            	if (arrayListener != null)
            		arrayListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            // Cleared before any callback, so a listener may start the next request from inside
            // onComplete or onError without being refused.
            isDataDownloading = false;
            
            // An empty reply gets no callback at all; the offline case has already been reported
            // from doInBackground and failures from showError.
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		GCMConstants.showLog("resultJson : " + resultJson);
            	    ArrayList<PushList> dataList = new ArrayList<PushList>();
            		// A reply that is not a JSON object throws JSONException, which the catch
            		// below sends to onError with the parser's message and an empty code.
            		JSONObject obj = new JSONObject(resultJson);
            		// optString and optInt return "" and 0 for a missing key, so a reply without
            		// total takes the branch that reports a null list.
            		String code = obj.optString("code");
					String message = obj.optString("message");
					int total = obj.optInt("total");
            		
					if (total > 0) 
            		{
						// optString returns the array's JSON text, which is parsed again here; a
						// missing pushList key gives "" and makes JSONArray throw, which ends in
						// onError.
						JSONArray jArray = new JSONArray(obj.optString("pushList"));

						// Each element must be a JSON object or getJSONObject throws
						// JSONException; fields missing from an element become empty strings in
						// the PushList.
						for (int i = 0; i < jArray.length(); i++) 
            			{
            			    PushList list = new PushList();
            			    list.msgTag = jArray.getJSONObject(i).optString(PushList.MSGTAG);
            				list.date = jArray.getJSONObject(i).optString(PushList.DATE);
            				list.title = jArray.getJSONObject(i).optString(PushList.TITLE);
            				list.content = jArray.getJSONObject(i).optString(PushList.CONTENT);
            				list.type = jArray.getJSONObject(i).optString(PushList.TYPE);
            				list.opened = jArray.getJSONObject(i).optString(PushList.OPENED);
            				list.mode = jArray.getJSONObject(i).optString(PushList.MODE);
            				
            				dataList.add(list);
						}

						// Both fields are checked, but the request method cleared one of them, so
						// the reply reaches a single listener. totalpage is -1 because this
						// request has no paging.
						if (listener != null) 
                            listener.onComplete(code, message, dataList, total , -1);
                        if (arrayListener != null) 
                            arrayListener.onComplete(code, message, jArray, total , -1);
					}
            		else 
            		{
            			// With total of 0 or less the list and array are null, not empty, so a
            			// listener has to test for null before iterating.
            			if (listener != null) 
                            listener.onComplete(code, message, null, total , -1);
                        if (arrayListener != null) 
                            arrayListener.onComplete(code, message, null, total , -1);
            		}
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(listener != null) 
					    listener.onError("", e.getMessage());
					if(arrayListener != null) 
                        arrayListener.onError("", e.getMessage());
				}
            }
        }
    }

    /**
     * Fetches one push message by tag and mode. params are appid, appkey, device, tag and mode,
     * and the reply's push entry is delivered as a PushContent to dataListener and as a
     * string-valued JSONObject to objectContentListener.
     */
    private class getPushContentClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	// A false answer skips the connection entirely and posts the offline notice to the two
        	// content listeners.
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_GETPUSHCONTENT_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        // params must hold at least five values or the index throws and showError
        	        // reports it. With tag t1 and mode m the body ends in
        	        // &device=d7&tag=t1&mode=m, following the order of the params array.
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					buffer.append("tag").append("=").append(params[3]).append("&");  // 데이터를 조합
					buffer.append("mode").append("=").append(params[4]);  // 데이터를 조합

					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();

                    GCMConstants.showLog("==== getPushContentClass params ===== ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	// The offline notice goes to both content fields, one of which the request method
            	// cleared, so a single listener hears it.
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (dataListener != null) 
           		 	dataListener.onError("", "인터넷이 연결되지 않았습니다.");
            	if (objectContentListener != null) 
            	 	objectContentListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		// Any Exception in parsing or building the content, not only JSONException, is
            		// caught below and sent to onError.
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
            		// The push value is read as text and parsed again; a missing push key gives ""
            		// and new JSONObject throws, so a reply carrying only an error code ends in
            		// onError instead of onComplete.
            		JSONObject objInfo = new JSONObject(obj.optString("push"));
            		// object collects every key of the push entry in its string form, with the
            		// image URL value made absolute, for objectContentListener.
            		JSONObject object = new JSONObject();
            		String imgurl;
            		
            		// Keys come in the JSONObject's own iteration order; numbers and nested JSON
            		// values are stored as their text.
            		Iterator<?> keys = objInfo.keys();
            	    while(keys.hasNext()) 
            	    {
						String key = keys.next().toString();
						if(key.equals(PushContent.IMGURL)) 
						{
							imgurl = objInfo.optString(key);
							if(imgurl != null) 
							{
								String mode = objInfo.optString(PushContent.MODE);
		                		GCMConstants.showLog("" + mode);
		                		if(!imgurl.contains("http://") && !imgurl.contains("https://")) 
		                		{
		                			// An empty value stays empty instead of becoming the bare
		                			// domain.
		                			if(!imgurl.equals("")) 
		                				imgurl = GCMConstants.WEB_Domain + imgurl.trim();
		                		}
		                		else 
		                		{
		                			imgurl = imgurl.trim();
		                		}
		                		object.put(key, imgurl);
							}
						}
						else 
						{
							object.put(key, objInfo.optString(key));
						}
            	    }
            	    
            		// The PushContent fields are read from objInfo again, not from the rewritten
            		// object, so its image URL goes through its own prefix rule below.
            		PushContent content = new PushContent();
	            		
	                content.msgTag = objInfo.optString(PushContent.MSGTAG);
					content.date = objInfo.optString(PushContent.DATE);
					content.title = objInfo.optString(PushContent.TITLE);
					content.content = objInfo.optString(PushContent.CONTENT);
					content.type = objInfo.optString(PushContent.TYPE);
					imgurl = objInfo.optString(PushContent.IMGURL);
					content.link = objInfo.optString(PushContent.LINK);
					content.mode = objInfo.optString(PushContent.MODE);
                    content.lngt_message = objInfo.optString(PushContent.LNGT);
					
					// The image URL is set only when it has non-blank text, using the same prefix
					// rule as above; otherwise content.imgUrl keeps whatever a new PushContent
					// starts with.
					if(imgurl != null && !imgurl.trim().equals("")) 
					{
                		GCMConstants.showLog("" + content.mode);
                		if(!imgurl.contains("http://") && !imgurl.contains("https://")) 
                		{
                			content.imgUrl = GCMConstants.WEB_Domain + imgurl.trim();
                			imgurl = GCMConstants.WEB_Domain + imgurl.trim();
                		}
                		else 
                		{
                			content.imgUrl = imgurl.trim();
                			imgurl = imgurl.trim();
                		}
					}
					

					// code and message come straight from the reply, so a parsable push entry
					// reaches onComplete whatever the code is.
					if(dataListener != null) 
                        dataListener.onComplete(code, message, content);
					if(objectContentListener != null) 
                        objectContentListener.onComplete(code, message, object);
				} 
        		catch (Exception e)
        		{
					e.printStackTrace();
					
					if(dataListener != null) 
					    dataListener.onError("", e.getMessage());
					if(objectContentListener != null) 
					    objectContentListener.onError("", e.getMessage());
				}
            }
        }
    }

    /**
     * Posts a check for one push and reports only the reply's code and message, to listener alone.
     * params are appid, appkey, device, device_type, tag and mode.
     */
    private class checkPushClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_CHECKPUSH_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        // params must hold at least six values. With device_type A, tag t1 and mode m
        	        // the body is appid=a1&appkey=k9&device=d7&device_type=A&tag=t1&mode=m.
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					buffer.append("device_type").append("=").append(params[3]).append("&");  // 데이터를 조합
					buffer.append("tag").append("=").append(params[4]).append("&");  // 데이터를 조합
					buffer.append("mode").append("=").append(params[5]);  // 데이터를 조합
					
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();

                    GCMConstants.showLog("==== checkPush params ===== ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	// Offline is reported to listener alone, the only field this task calls.
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (listener != null) 
           		 	listener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            isDataDownloading = false;
            
            // Logged before the empty check, so an empty reply is logged as well.
            GCMConstants.showLog("==== checkPush result ===== ::: " + resultJson);
            
            if(resultJson != null && !resultJson.equals("")) 
            {
                try 
                {
                    JSONObject obj = new JSONObject(resultJson);
                    String code = obj.optString("code");
                    String message = obj.optString("message");

                    // A null list with -1 for total and totalpage marks a status-only reply,
                    // unlike a push list's null list, which comes with a total of 0 or less.
                    if(listener != null) 
                        listener.onComplete(code, message, null, -1, -1);
                } 
                catch (JSONException e) 
                {
                    e.printStackTrace();
                    
                    if(listener != null) 
                        listener.onError("", e.getMessage());
                }
            }
        }
    }
    
    /**
     * Registers the device with the server. params are appid, appkey, device and device_type, and
     * the reply's token_idx text is handed to deviceListener.
     */
    private class setDeviceClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_SETDEVICE_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        // Redirects are not followed, so a 3xx reply is read as the reply itself
        	        // rather than the redirect target's.
        	        http.setInstanceFollowRedirects(false);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        // params must hold at least four values. With device d7 and device_type A the
        	        // body is appid=a1&appkey=k9&device=d7&device_type=A.
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					buffer.append("device_type").append("=").append(params[3]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
					
					GCMConstants.showLog("setDevice params ::: " + buffer.toString());
					// This first getInputStream call sends the request and waits for the reply
					// headers, so a failure such as an error status reaches showError before this
					// line prints.
					GCMConstants.showLog("setDevice params ::: " + http.getInputStream().toString());

        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (deviceListener != null) 
            		deviceListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
                    // token_idx becomes "" when the reply lacks it and is passed on unchanged; the
                    // listener gets no separate signal for a missing index.
                    String idx = obj.optString("token_idx");

                    if(deviceListener != null) 
                    	deviceListener.onComplete(code, message, idx);
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(deviceListener != null) 
                        deviceListener.onError("", e.getMessage());
				}
            }
        }
    }

    /**
     * Posts appid, appkey, device and token_idx to the token-change endpoint, with redirects not
     * followed, and reports the reply's code and message to deviceListener.
     */
    private class chgDeviceTokenClass extends AsyncTask<String, Void, Void> 
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }

        @Override
        protected Void doInBackground(String... params)
        {
            isNetwork = networkInfo.isConnectedNetwork();
            if (isNetwork)
            {
                InputStream httpInputStream = null;
                boolean isOpened = false;
                try
                {
                    URL url = new URL(GCMConstants.WEB_CHGDEVICETOKEN_URL);
                    HttpURLConnection http;
                    if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https"))
                    {
                        HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                        https.setHostnameVerifier(DO_NOT_VERIFY);
                        http = https;
                    }
                    else {
                        http = (HttpURLConnection) url.openConnection();
                    }
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);
                    http.setDefaultUseCaches(false);
                    http.setDoInput(true);
                    http.setDoOutput(true);
                    http.setInstanceFollowRedirects(false);
                    http.setRequestMethod("POST");
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");


                    // params must hold at least four values; the fourth goes under the name
                    // token_idx, so with idx 15 the body ends in &device=d7&token_idx=15.
                    StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
                    buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
                    buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
                    buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
                    buffer.append("token_idx").append("=").append(params[3]);  // 데이터를 조합

                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
                    PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();

                    GCMConstants.showLog("setDevice params ::: " + buffer.toString());
                    GCMConstants.showLog("setDevice params ::: " + http.getInputStream().toString());

                    InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
                    BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

                    while (true)
                    {
                        String str = reader.readLine();
                        if (str == null)
                        {
                            break;
                        }
                        builder.append(str);
                    }

                    resultJson = builder.toString();
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    showError(this, e.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showError(this, e.toString());
                }
                finally
                {
                    if(isOpened) {
                        try {
                            httpInputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                // Offline is reported to deviceListener, as in setDeviceClass, since both share
                // that field.
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                if (deviceListener != null)
                    deviceListener.onError("", "인터넷이 연결되지 않았습니다.");
                }});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            isDataDownloading = false;

            if(resultJson != null && !resultJson.equals(""))
            {
                try
                {
                    JSONObject obj = new JSONObject(resultJson);
                    String code = obj.optString("code");
                    String message = obj.optString("message");

                    // The third argument is always "" here, so a listener shared with setDevice
                    // cannot take it as a token index.
                    if(deviceListener != null)
                        deviceListener.onComplete(code, message, "");
                }
                catch (JSONException e)
                {
                    e.printStackTrace();

                    if(deviceListener != null)
                        deviceListener.onError("", e.getMessage());
                }
            }
        }
    }

    /**
     * Sends the push active state for this device. params are appid, appkey, device, device_type
     * and active, and only code and message of the reply reach listener.
     */
    private class setBePushAppClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_SETBEPUSH_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        // params must hold at least five values; the fifth goes under the name active.
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					buffer.append("device_type").append("=").append(params[3]).append("&");  // 데이터를 조합
					buffer.append("active").append("=").append(params[4]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();

                    GCMConstants.showLog("============= buffer ==================:" + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (listener != null) 
            		listener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");

                    // Other keys in the reply are ignored; the callback looks the same as for
                    // checkPush, setOpenApp and setCloseApp.
                    if(listener != null) 
                    	listener.onComplete(code, message, null, -1, -1);
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(listener != null) 
                        listener.onError("", e.getMessage());
				}
            }
        }
    }

    /**
     * Posts appid, appkey, device, device_type and aot to the open-app endpoint. It logs neither
     * the body nor the reply, and reports only code and message to listener.
     */
    private class setOpenAppClass extends AsyncTask<String, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }

        @Override
        protected Void doInBackground(String... params)
        {
            isNetwork = networkInfo.isConnectedNetwork();
            if (isNetwork)
            {
                InputStream httpInputStream = null;
                boolean isOpened = false;
                try
                {
                    URL url = new URL(GCMConstants.WEB_OPENAPP_URL);
                    HttpURLConnection http;
                    if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https"))
                    {
                        HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                        https.setHostnameVerifier(DO_NOT_VERIFY);
                        http = https;
                    }
                    else {
                        http = (HttpURLConnection) url.openConnection();
                    }
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);
                    http.setDefaultUseCaches(false);
                    http.setDoInput(true);
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");


                    // params must hold at least five values. With device_type A and aot x the body
                    // ends in &device=d7&device_type=A&aot=x.
                    StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
                    buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
                    buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
                    buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
                    buffer.append("device_type").append("=").append(params[3]).append("&");  // 데이터를 조합
                    buffer.append("aot").append("=").append(params[4]);  // 데이터를 조합

                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
                    PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();

                    InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
                    BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

                    while (true)
                    {
                        String str = reader.readLine();
                        if (str == null)
                        {
                            break;
                        }
                        builder.append(str);
                    }

                    resultJson = builder.toString();
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    showError(this, e.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showError(this, e.toString());
                }
                finally
                {
                    if(isOpened) {
                        try {
                            httpInputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                // Offline is reported to listener alone.
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                if (listener != null)
                    listener.onError("", "인터넷이 연결되지 않았습니다.");
                }});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            isDataDownloading = false;

            if(resultJson != null && !resultJson.equals(""))
            {
                try
                {
                    JSONObject obj = new JSONObject(resultJson);
                    String code = obj.optString("code");
                    String message = obj.optString("message");

                    if(listener != null)
                        listener.onComplete(code, message, null, -1, -1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();

                    if(listener != null)
                        listener.onError("", e.getMessage());
                }
            }
        }
    }

    /**
     * Same five params and body shape as setOpenAppClass, posted to the close-app endpoint
     * instead.
     */
    private class setCloseAppClass extends AsyncTask<String, Void, Void>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }

        @Override
        protected Void doInBackground(String... params)
        {
            isNetwork = networkInfo.isConnectedNetwork();
            if (isNetwork)
            {
                InputStream httpInputStream = null;
                boolean isOpened = false;
                try
                {
                    URL url = new URL(GCMConstants.WEB_CLOSEAPP_URL);
                    HttpURLConnection http;
                    if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https"))
                    {
                        HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                        https.setHostnameVerifier(DO_NOT_VERIFY);
                        http = https;
                    }
                    else {
                        http = (HttpURLConnection) url.openConnection();
                    }
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);
                    http.setDefaultUseCaches(false);
                    http.setDoInput(true);
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");


                    StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
                    buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
                    buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
                    buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
                    buffer.append("device_type").append("=").append(params[3]).append("&");  // 데이터를 조합
                    buffer.append("aot").append("=").append(params[4]);  // 데이터를 조합

                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
                    PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();

                    InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
                    BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

                    while (true)
                    {
                        String str = reader.readLine();
                        if (str == null)
                        {
                            break;
                        }
                        builder.append(str);
                    }

                    resultJson = builder.toString();
                }
                catch (OutOfMemoryError e)
                {
                    e.printStackTrace();
                    showError(this, e.toString());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    showError(this, e.toString());
                }
                finally
                {
                    if(isOpened) {
                        try {
                            httpInputStream.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                if (listener != null)
                    listener.onError("", "인터넷이 연결되지 않았습니다.");
                }});
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            isDataDownloading = false;

            if(resultJson != null && !resultJson.equals(""))
            {
                try
                {
                    JSONObject obj = new JSONObject(resultJson);
                    String code = obj.optString("code");
                    String message = obj.optString("message");

                    // The reply reaches listener exactly as for setOpenApp, so a listener used for
                    // both cannot tell them apart by the callback alone.
                    if(listener != null)
                        listener.onComplete(code, message, null, -1, -1);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();

                    if(listener != null)
                        listener.onError("", e.getMessage());
                }
            }
        }
    }

    /**
     * Downloads the image attached to a push by POSTing appid, appkey, device and tag, then
     * decodes the reply body straight into a Bitmap instead of reading text.
     */
    private class getPushImageClass extends AsyncTask<String, Void, Void> 
    {
        /**
         * Held per task instance so onPostExecute can hand the decoded image to bitmapListener.
         */
        Bitmap myBitmap = null;
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
            
            if (myBitmap != null && !myBitmap.isRecycled()) 
            	myBitmap.recycle();
            myBitmap = null;
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_ATTACHEDIMAGE_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        // params must hold at least four values. For tag t1 the body is
        	        // appid=a1&appkey=k9&device=d7&tag=t1.
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					buffer.append("tag").append("=").append(params[3]);  // 데이터를 조합

					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("==== getPushImage params ===== ::: " + buffer.toString());
        	        
        	        InputStream input = http.getInputStream();
        	        
        	        GCMConstants.showLog("==== InputStream params ===== ::: " + input);
        	        
        	        // decodeStream returns null when the body is not an image it can decode, such
        	        // as a JSON error reply; a very large image can throw OutOfMemoryError
        	        // instead, which the catch below reports.
        	        myBitmap = BitmapFactory.decodeStream(input);
        	        
                    GCMConstants.showLog("==== myBitmap params ===== ::: " + myBitmap);
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	// The offline notice goes to bitmapListener, and onPostExecute reports no "200".
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (bitmapListener != null) 
            		bitmapListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            isDataDownloading = false;
            
            // Runs only when the task was not cancelled, so a failure already reported by
            // showError does not also produce a "200"; nor does the offline notice.
            if (bitmapListener != null && isNetwork) 
            	bitmapListener.onComplete("200", "", myBitmap);
        }
    }
    
    /**
     * Downloads an image from a caller-given URL, params[0], with a plain GET: no request method
     * is set and output is not enabled, so nothing is written to the connection.
     */
    private class getPushImageURLClass extends AsyncTask<String, Void, Void> 
    {
        Bitmap myBitmap = null;
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
            
            if (myBitmap != null && !myBitmap.isRecycled()) 
            	myBitmap.recycle();
            myBitmap = null;
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		// getPushImageURL has only checked for http text somewhere in the string; a
            		// value that is still not a valid URL throws here and reaches showError.
            		URL url = new URL(params[0]);
            		HttpURLConnection http;
            		// An https image URL gets the same hostname verifier as the server endpoints.
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
                    GCMConstants.showLog("==== getPushImageURL ===== ::: " + params[0]);
        	        
        	        InputStream input = http.getInputStream();
        	        
        	        // The whole body is decoded in memory at full size, so a large image is where
        	        // the OutOfMemoryError catch matters.
        	        myBitmap = BitmapFactory.decodeStream(input);
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	// As in getPushImageClass, the offline notice goes to bitmapListener, and
            	// onPostExecute reports no "200".
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (bitmapListener != null) 
            		bitmapListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            isDataDownloading = false;
            
            // isNetwork is the value this task's worker wrote; it is false only on the offline
            // path, which has already posted onError.
            if (bitmapListener != null && isNetwork) 
            	bitmapListener.onComplete("200", "", myBitmap);
        }
    }
    
    /**
     * Fetches this device's registration info. params are appid, appkey and device, and the
     * reply's info object is delivered as a one-item DeviceInfo list to listener and as the
     * JSONObject itself to objectListener.
     */
    private class getDeviceInfoClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_GETDEVICEINFO_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        // params must hold at least three values. The body has the same three fields
        	        // as getPushList's: appid=a1&appkey=k9&device=d7.
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("==== getDeviceInfo params ===== ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	// Offline is told to both fields, one of which the request method cleared.
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (listener != null) 
           		 	listener.onError("", "인터넷이 연결되지 않았습니다.");
            	if(objectListener != null) 
            	    objectListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
                try 
            	{
            	    GCMConstants.showLog("result ::: " + resultJson);
            		ArrayList<DeviceInfo> dataList = new ArrayList<DeviceInfo>();
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
					
					// Only a code of exactly "200" is parsed further. Any other code, including a
					// missing one read as "", is passed on with a null list and a total of 0: code
					// 404 gives onComplete("404", message, null, 0, -1).
					if(code.equals("200")) 
					{
                        String infoJson = obj.optString("info");
                        // A 200 reply without an info object makes this throw JSONException, which
                        // is reported through onError.
                        JSONObject objInfo = new JSONObject(infoJson);
                        
                        DeviceInfo info = new DeviceInfo();
                        // Fields absent from info become empty strings in the DeviceInfo.
                        info.appkey = objInfo.optString(DeviceInfo.APPKEY);
                        info.device_type = objInfo.optString(DeviceInfo.DEVICE_TYPE);
                        info.activity = objInfo.optString(DeviceInfo.ACTIVITY);
                        info.identity = objInfo.optString(DeviceInfo.IDENTITY);
                        
                        dataList.add(info);
                        // dataSize ends up as 1 here, since exactly one DeviceInfo was added, and
                        // it is passed as total.
                        int dataSize = 0;
                        if(dataList != null)
                        	dataSize = dataList.size();
                        
                        if(listener != null)
                        	listener.onComplete(code, message, dataList, dataSize, -1);
                        // objectListener gets the info object itself, so keys beyond the four
                        // copied into DeviceInfo stay available to it.
                        if(objectListener != null) 
                            objectListener.onComplete(code, message, objInfo, dataSize, -1);
					}
					else 
					{
						// No item was added on this path, so dataSize stays 0.
						int dataSize = 0;
						if(dataList != null)
                        	dataSize = dataList.size();
						
						if(listener != null) 
	                        listener.onComplete(code, message, null, dataSize, -1);
	                    if(objectListener != null) 
	                        objectListener.onComplete(code, message, null, dataSize, -1);
					}
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(listener != null)
					    listener.onError("", e.getMessage());
					if(objectListener != null) 
                        objectListener.onError("", e.getMessage());
				}
            }
        }
    }
	
	/**
	 * Posts an identity value for the device. params are appid, appkey, device and identity, and
	 * only objectListener hears of the result.
	 */
	private class setIdentityClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_SETIDENTITY_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        // params must hold at least four values. With identity u1 the body ends in
        	        // &device=d7&identity=u1.
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					buffer.append("identity").append("=").append(params[3]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("setIdentity params ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	// Offline is reported only to objectListener.
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if(objectListener != null) 
            	    objectListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
					
                    // Status-only reply: objInfo is null and total and totalpage are -1, unlike
                    // getDeviceInfo's non-200 reply, which has total 0.
                    if(objectListener != null) 
                        objectListener.onComplete(code, message, null, -1, -1);
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(objectListener != null) 
                        objectListener.onError("", e.getMessage());
				}
            }
        }
    }

	/**
	 * Posts appid, appkey and device, with no identity field, to the remove-identity endpoint; the
	 * reply is handled exactly as setIdentity's.
	 */
	private class removeIdentityClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_REMOVEIDENTITY_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("removeIdentity params ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (objectListener != null) 
           		 	objectListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
					
                    // objectListener is the field removeIdentity replaced, so this reply reaches
                    // the caller of removeIdentity.
                    if(objectListener != null) 
                        objectListener.onComplete(code, message, null, -1, -1);
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(objectListener != null) 
                        objectListener.onError("", e.getMessage());
				}
            }
        }
    }
	
	/**
	 * Fetches tags for the device. params are appid, appkey, device and type, and the reply's tag
	 * array is handed raw to arrayListener only.
	 */
	private class getTagListClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_GETTAGLIST_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					// params must hold at least four values. For type x the body is
					// appid=a1&appkey=k9&device=d7&type=x.
					buffer.append("type").append("=").append(params[3]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("getTagList params ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (arrayListener != null) 
           		 	arrayListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
					int total = obj.optInt("total");
            		
					// As with the push list, a total of 0 or less, or a missing total, yields a
					// null array rather than an empty one.
					if (total > 0) 
            		{
						// The array is read under the key named by TagList.TAGLIST; a missing key
						// makes the parse throw and ends in onError.
						JSONArray jArray = new JSONArray(obj.optString(TagList.TAGLIST));

                        // The count passed is the reply's total, not jArray.length(), so the
                        // listener gets the server's figure even when the two differ.
                        if (arrayListener != null) 
                            arrayListener.onComplete(code, message, jArray, total , -1);
					}
            		else 
            		{
            			if (arrayListener != null) 
                            arrayListener.onComplete(code, message, null, total , -1);
            		}
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(arrayListener != null) 
                        arrayListener.onError("", e.getMessage());
				}
            }
        }
    }
	
	/**
	 * Posts one tag for the device. params are appid, appkey, device and tag, and arrayListener
	 * receives a status-only reply with a null array.
	 */
	private class setTagClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_SETTAG_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					// params must hold at least four values. For tag t1 the body ends in
					// &device=d7&tag=t1.
					buffer.append("tag").append("=").append(params[3]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("setTag params ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (arrayListener != null) 
           		 	arrayListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
					
                    // A null array with total -1 marks this as a status reply, while an empty tag
                    // list comes with a total of 0 or less.
                    if (arrayListener != null) 
                        arrayListener.onComplete(code, message, null, -1, -1);
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(arrayListener != null) 
                        arrayListener.onError("", e.getMessage());
				}
            }
        }
    }

	/**
	 * Same body shape as setTagClass, posted to the remove-tag endpoint; arrayListener gets a null
	 * array and -1 counts.
	 */
	private class removeTagClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_REMOVETAG_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
					buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
					buffer.append("tag").append("=").append(params[3]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("removeTag params ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (arrayListener != null) 
           		 	arrayListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
					
                    // Reaches arrayListener in the same form as setTag's reply, so a listener used
                    // for both cannot tell them apart by the callback alone.
                    if(arrayListener != null) 
                        arrayListener.onComplete(code, message, null, -1, -1);
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(arrayListener != null) 
                        arrayListener.onError("", e.getMessage());
				}
            }
        }
    }
	
	/**
	 * Fetches app-level info with only appid and appkey, sending no device; the reply's info
	 * object goes to objectListener.
	 */
	private class getAppInfoClass extends AsyncTask<String, Void, Void> 
    {
    	@Override
        protected void onPreExecute() 
    	{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_GETAPPINFO_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					// params must hold at least two values, and the body is just
					// appid=a1&appkey=k9.
					buffer.append("appkey").append("=").append(params[1]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("getAppInfo params ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (objectListener != null) 
           		 	objectListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
            	try 
            	{
            		JSONObject obj = new JSONObject(resultJson);
            		String code = obj.optString("code");
					String message = obj.optString("message");
                    // Unlike getDeviceInfo, the code is not checked first: a reply with any code
                    // but no info object fails this parse and is reported through onError instead
                    // of onComplete.
                    String infoJson = obj.optString("info");
                    JSONObject objInfo = new JSONObject(infoJson);

                    if(objectListener != null) 
                        objectListener.onComplete(code, message, objInfo, -1, -1);
				} 
        		catch (JSONException e) 
        		{
					e.printStackTrace();
					
					if(objectListener != null) 
                        objectListener.onError("", e.getMessage());
				}
            }
        }
    }

	 /**
	  * Same request and reply handling as getAppInfoClass, posted to the app-report endpoint.
	  */
	 private class getAppReportClass extends AsyncTask<String, Void, Void> 
	 {
		@Override
        protected void onPreExecute() 
		{
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
        
		@Override
        protected Void doInBackground(String... params) 
		{
        	isNetwork = networkInfo.isConnectedNetwork();
        	if (isNetwork) 
            {
        	    InputStream httpInputStream = null;
        	    boolean isOpened = false;
            	try 
            	{
            		URL url = new URL(GCMConstants.WEB_GETAPPREPORT_URL);
            		HttpURLConnection http;
            		if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
            		{
        	            HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
        	            https.setHostnameVerifier(DO_NOT_VERIFY);
        	            http = https;
        	        }
        	        else {
        	            http = (HttpURLConnection) url.openConnection();
        	        }
        	        http.setConnectTimeout(10 * 1000);
        	        http.setReadTimeout(10 * 1000);
        	        http.setDefaultUseCaches(false);
        	        http.setDoInput(true);
        	        http.setDoOutput(true);
        	        http.setRequestMethod("POST");
        	        http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
        	        
        	        
        	        StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
					buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
					buffer.append("appkey").append("=").append(params[1]);  // 데이터를 조합
					
					OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
					PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("getAppReport params ::: " + buffer.toString());
        	        
        	        InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
        			BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

        			while (true) 
        			{
        				String str = reader.readLine();
        				if (str == null) 
        				{
        					break;
        				}
        				builder.append(str);
        			}
        			
        			resultJson = builder.toString();
        		}
            	catch (OutOfMemoryError e) 
            	{
            		e.printStackTrace();
            		showError(this, e.toString());
				}
        		catch (Exception e) 
        		{
        			e.printStackTrace();
            		showError(this, e.toString());
        		}
				finally
				{
				    if(isOpened) {
	                    try {
	                        httpInputStream.close();
	                    } 
	                    catch (IOException e) 
	                    {
	                        e.printStackTrace();
	                    }
				    }
				}
            }
            else 
            {
            	new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
            	if (objectListener != null) 
           		 	objectListener.onError("", "인터넷이 연결되지 않았습니다.");
            	}});
            }
        	return null;
        }
        
		@Override
        protected void onPostExecute(Void result) 
		{
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals("")) 
            {
                try 
                {
                    JSONObject obj = new JSONObject(resultJson);
                    String code = obj.optString("code");
                    String message = obj.optString("message");
                    String infoJson = obj.optString("info");
                    JSONObject objInfo = new JSONObject(infoJson);

                    // objInfo goes out as parsed, with total and totalpage both -1.
                    if(objectListener != null) 
                        objectListener.onComplete(code, message, objInfo, -1, -1);
                } 
                catch (JSONException e) 
                {
                    e.printStackTrace();
                    
                    if(objectListener != null) 
                        objectListener.onError("", e.getMessage());
                }
            }
        }
    }
	 
	/**
	 * Fetches one page of the push list. params are appid, appkey, device, page and listcnt, the
	 * last two being the decimal strings built by getPushListPage.
	 */
	private class getPushListPageClass extends AsyncTask<String, Void, Void>
	{
	    @Override
        protected void onPreExecute() 
	    {
            super.onPreExecute();
            isDataDownloading = true;
            resultJson = "";
        }
	    
        @Override
        protected Void doInBackground(String... params) 
        {
            isNetwork = networkInfo.isConnectedNetwork();
            if (isNetwork) 
            {
                InputStream httpInputStream = null;
                boolean isOpened = false;
                try 
                {
                    URL url = new URL(GCMConstants.WEB_GETPUSHLISTPAGE_URL);
                    HttpURLConnection http;
                    if(url.getProtocol().toLowerCase(Locale.KOREAN).equals("https")) 
                    {
                        HttpsURLConnection https = (HttpsURLConnection) url.openConnection();
                        https.setHostnameVerifier(DO_NOT_VERIFY);
                        http = https;
                    }
                    else {
                        http = (HttpURLConnection) url.openConnection();
                    }
                    http.setConnectTimeout(10 * 1000);
                    http.setReadTimeout(10 * 1000);
                    http.setDefaultUseCaches(false);
                    http.setDoInput(true);
                    http.setDoOutput(true);
                    http.setRequestMethod("POST");
                    http.setRequestProperty("content-type", "application/x-www-form-urlencoded");


                    // params must hold at least five values. For page 2 with 20 items the body
                    // ends in &device=d7&page=2&listcnt=20.
                    StringBuffer buffer = new StringBuffer();  // "stringBuffer" 를 생성
                    buffer.append("appid").append("=").append(params[0]).append("&");  // 데이터를 조합
                    buffer.append("appkey").append("=").append(params[1]).append("&");  // 데이터를 조합
                    buffer.append("device").append("=").append(params[2]).append("&");  // 데이터를 조합
                    buffer.append("page").append("=").append(params[3]).append("&");  // 데이터를 조합
                    buffer.append("listcnt").append("=").append(params[4]);  // 데이터를 조합

                    OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
                    PrintWriter writer = new PrintWriter(outStream);

                    writer.write(buffer.toString());
                    writer.flush();
                    
                    GCMConstants.showLog("getPushListPage params ::: " + buffer.toString());
                    
                    InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
                    BufferedReader reader = new BufferedReader(inputReader);
                    StringBuilder builder = new StringBuilder();

                    while (true) 
                    {
                        String str = reader.readLine();
                        if (str == null) 
                        {
                            break;
                        }
                        builder.append(str);
                    }
                    
                    resultJson = builder.toString();
                }
                catch (OutOfMemoryError e) 
                {
                    e.printStackTrace();
                    showError(this, e.toString());
                }
                catch (Exception e) 
                {
                    e.printStackTrace();
                    showError(this, e.toString());
                }
                finally
                {
                    if(isOpened) {
                        try {
                            httpInputStream.close();
                        } 
                        catch (IOException e) 
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else 
            {
                new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() {
                if (listener != null) 
                     listener.onError("", "인터넷이 연결되지 않았습니다.");
                
                if (arrayListener != null) 
                    arrayListener.onError("", "인터넷이 연결되지 않았습니다.");
                }});
            }
            return null;
        }
        
        @Override
        protected void onPostExecute(Void result) 
        {
            super.onPostExecute(result);
            isDataDownloading = false;
            
            if(resultJson != null && !resultJson.equals(""))
            {
                try 
                {
                    ArrayList<PushList> dataList = new ArrayList<PushList>();
                    JSONObject obj = new JSONObject(resultJson);
                    String code = obj.optString("code");
                    String message = obj.optString("message");
                    int total = obj.optInt("total");
                    // totalpage becomes 0 when missing and is passed to both listeners, where
                    // getPushList passes -1.
                    int totalpage = obj.optInt("totalpage");
                    
                    if (total > 0) 
                    {
                        // The array is read under the key named by PushList.PUSHLIST; a missing
                        // key makes the parse throw and ends in onError.
                        JSONArray jArray = new JSONArray(obj.optString(PushList.PUSHLIST));

                        for (int i = 0; i < jArray.length(); i++) 
                        {
                            PushList list = new PushList();
                            list.msgTag = jArray.getJSONObject(i).optString(PushList.MSGTAG);
                            list.date = jArray.getJSONObject(i).optString(PushList.DATE);
                            list.title = jArray.getJSONObject(i).optString(PushList.TITLE);
                            list.content = jArray.getJSONObject(i).optString(PushList.CONTENT);
                            list.type = jArray.getJSONObject(i).optString(PushList.TYPE);
                            list.opened = jArray.getJSONObject(i).optString(PushList.OPENED);
                            list.mode = jArray.getJSONObject(i).optString(PushList.MODE);
                            
                            dataList.add(list);
                        }

                        if (listener != null) 
                            listener.onComplete(code, message, dataList, total , totalpage);
                        // total and totalpage are passed as the server sent them; this code does
                        // not work totalpage out from total and listcnt.
                        if (arrayListener != null) 
                            arrayListener.onComplete(code, message, jArray, total , totalpage);
                    }
                    else 
                    {
                        if (listener != null) 
                            listener.onComplete(code, message, null, total , totalpage);
                        if (arrayListener != null) 
                            arrayListener.onComplete(code, message, null, total , totalpage);
                    }
                } 
                catch (JSONException e) 
                {
                    e.printStackTrace();
                    
                    if(listener != null) 
                        listener.onError("", e.getMessage());
                    if(arrayListener != null) 
                        arrayListener.onError("", e.getMessage());
                }
            }
        }
    }
  
    // Defers to the platform's default hostname verification.
    final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() 
    {
    	public boolean verify(String hostname, SSLSession session) 
    	{
    		// The default is looked up at each verification, so a later change to
    		// HttpsURLConnection's default verifier also applies to these connections.
    		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    	}
    };
    
    /**
     * Reports a local failure to every listener field that is set, not only the one the running
     * call registered. Only a call's twin field is cleared, so a listener left over from an earlier
     * call of another kind hears this error too. The code is always "400", and the message is the fixed
     * Korean notice followed by errorMessage. Called from doInBackground, it cancels the task there
     * and reports on the main thread, as onPostExecute would.
     */
    private void showError(final AsyncTask<String, Void, Void> asyncTask, final String errorMessage)
    {
        if (Looper.myLooper() != Looper.getMainLooper())
        {
            asyncTask.cancel(true);
            new Handler(Looper.getMainLooper()).post(new Runnable()
            {
                @Override
                public void run()
                {
                    // The repost runs on the main thread, so this second call skips the branch
                    // above and goes on to the listeners.
                    showError(asyncTask, errorMessage);
                }
            });
            return;
        }
        // For a timeout, errorMessage is the exception's toString, such as
        // java.net.SocketTimeoutException followed by its detail text, placed after the notice and
        // a newline.
        String strError = "아래와 같은 문제가 발생했습니다. 관리자에게 연락바랍니다.\n" + errorMessage;
        
        // Fields are told in a fixed order: listener, deviceListener, objectListener,
        // arrayListener, dataListener, objectContentListener, then bitmapListener.
        if (listener != null) 
            listener.onError("400", strError);
        if (deviceListener != null) 
            deviceListener.onError("400", strError);
        if (objectListener != null) 
            objectListener.onError("400", strError);
        if (arrayListener != null) 
            arrayListener.onError("400", strError);
        if (dataListener != null) 
            dataListener.onError("400", strError);
        if (objectContentListener != null) 
            objectContentListener.onError("400", strError);
        if (bitmapListener != null) 
            bitmapListener.onError("400", strError);
        
        // A cancelled task skips onPostExecute, so release the busy flag here.
        isDataDownloading = false;
        // The worker has already cancelled the task before doInBackground returned, so onCancelled
        // runs instead of onPostExecute and no success callback follows the error above.
        asyncTask.cancel(true);
    }
    
    /**
     * Implemented by callers of setDevice and chgDeviceToken; onComplete's third argument is the
     * token_idx text from setDevice, or "" from chgDeviceToken.
     */
    protected interface NetworkDeviceListener 
    {
        public void onComplete(String code, String message, String token_idx);
        public void onError(String code, String errorString);
        public void onCancel();
    }
    
    /**
     * onComplete's list holds PushList items from the push-list calls, a single DeviceInfo from
     * getDeviceInfo, or is null for status replies; total is -1 for status replies, and totalpage
     * is -1 outside getPushListPage.
     */
    public interface NetworkDataListener 
    {
    	public void onComplete(String code, String message, ArrayList<?> objInfoArr, Integer total , Integer totalpage);
        public void onError(String code, String errorString);
        public void onCancel();
    }
    
    /**
     * Receives push or tag arrays as raw JSONArray, null when total is 0 or less, and null with -1
     * counts for setTag and removeTag.
     */
    public interface NetworkArrayListener 
    {
        public void onComplete(String code, String message, JSONArray objInfoArr, Integer total , Integer totalpage);
        public void onError(String code, String errorString);
        public void onCancel();
    }

    /**
     * objInfo is the info object for getDeviceInfo, getAppInfo and getAppReport, and null for
     * setIdentity, removeIdentity and a getDeviceInfo reply whose code is not "200".
     */
    public interface NetworkObjectListener 
    {
        public void onComplete(String code, String message, JSONObject objInfo, Integer total , Integer totalpage);
        public void onError(String code, String errorString);
        public void onCancel();
    }
    
    /**
     * objInfo is declared as Object but is a PushContent when sent by getPushContentClass.
     */
    public interface NetworkContentListener 
    {
        public void onComplete(String code, String message, Object objInfo);
        public void onError(String code, String errorString);
        public void onCancel();
    }
    
    /**
     * objInfo holds every key of the push entry as a string, with the image URL made absolute by
     * the WEB_Domain prefix rule.
     */
    public interface NetworkObjectContentListener 
    {
        public void onComplete(String code, String message, JSONObject objInfo);
        public void onError(String code, String errorString);
        public void onCancel();
    }
    
    /**
     * code is "200" whenever the task ends online without being cancelled, even with a null bitmap.
     * It is "100" for a rejected URL, "" offline and "400" for a failure caught while sending or
     * reading.
     */
    public interface NetworkBitmapListener 
    {
        public void onComplete(String code, String message, Bitmap myBitmap);
        public void onError(String code, String errorString);
        public void onCancel();
    }
    
    /**
     * device_type is always sent as "A". If a request is running the call is dropped and the
     * listener is not stored.
     */
    protected void setDevice(String appid, String appkey, String device, NetworkDeviceListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.deviceListener = listener;
    		new setDeviceClass().execute(appid, appkey, device, "A");
    	}
    }

    /**
     * idx is sent under the name token_idx; the reply reaches deviceListener with "" as its third
     * argument.
     */
    protected void chgDeviceToken(String appid, String appkey, String device, String idx, NetworkDeviceListener listener)
    {
        if(!isDataDownloading)
        {
            this.deviceListener = listener;
            new chgDeviceTokenClass().execute(appid, appkey, device, idx);
        }
    }
    
    /**
     * Sets listener and clears arrayListener, so an earlier getPushList or tag call's listener does
     * not receive this reply as its own.
     */
    protected void getPushList(String appid, String appkey, String device, NetworkDataListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.listener = listener;
    		this.arrayListener = null;
    		new getPushListClass().execute(appid, appkey, device);
    	}
    }
    
    /**
     * Sets arrayListener and clears listener, so an earlier call's listener does not receive this
     * reply as its own.
     */
    protected void getPushList(String appid, String appkey, String device, NetworkArrayListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.arrayListener = listener;
    		this.listener = null;
    		new getPushListClass().execute(appid, appkey, device);
    	}
    }

    /**
     * type is sent under the name mode. Clearing objectContentListener keeps a listener from an
     * earlier object-form call from receiving this reply.
     */
    protected void getPushContent(String appid, String appkey, String device, String tag, String type, NetworkContentListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		dataListener = listener;
    		objectContentListener = null;
    		new getPushContentClass().execute(appid, appkey, device, tag, type);
    	}
    }

    /**
     * Sets objectContentListener and clears dataListener, so an earlier call's dataListener does
     * not receive this reply.
     */
    protected void getPushContent(String appid, String appkey, String device, String tag, String type, NetworkObjectContentListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		objectContentListener = listener;
    		dataListener = null;
    		new getPushContentClass().execute(appid, appkey, device, tag, type);
    	}
    }
    
    /**
     * Replaces listener but leaves arrayListener and objectListener as they are; checkPushClass
     * calls only listener, though showError still reaches the others.
     */
    protected void checkPush(String appid, String appkey, String device, String device_type, String tag, String type, NetworkDataListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.listener = listener;
    		new checkPushClass().execute(appid, appkey, device, device_type, tag, type);
    	}
    }

    /**
     * aot and device_type are forwarded unchanged. A dropped call leaves listener pointing at the
     * previous request's listener.
     */
    protected void setOpenApp(String appid, String appkey, String device, String device_type, String aot, NetworkDataListener listener)
    {
        if(!isDataDownloading)
        {
            this.listener = listener;
            new setOpenAppClass().execute(appid, appkey, device, device_type, aot);
        }
    }

    /**
     * Shares listener with setOpenApp, checkPush and the list-form push calls, so registering here
     * replaces theirs.
     */
    protected void setCloseApp(String appid, String appkey, String device, String device_type, String aot, NetworkDataListener listener)
    {
        if(!isDataDownloading)
        {
            this.listener = listener;
            new setCloseAppClass().execute(appid, appkey, device, device_type, aot);
        }
    }

    /**
     * isActive true sends active=A and false sends active=D, with device_type fixed at A.
     */
    protected void setBePushApp(String appid, String appkey, String device, boolean isActive, NetworkDataListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.listener = listener;
    		new setBePushAppClass().execute(appid, appkey, device, "A", isActive ? "A" : "D");
    	}
    }
    
    /**
     * bitmapListener is shared with getPushImageURL, so starting either replaces the other's
     * listener.
     */
    protected void getPushImage(String appid, String appkey, String device, String tag, NetworkBitmapListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.bitmapListener = listener;
    		new getPushImageClass().execute(appid, appkey, device, tag);
    	}
    }
    
    protected void getPushImageURL(String imageURL, NetworkBitmapListener listener) 
    {
    	if(imageURL == null || imageURL.trim().equals("") || imageURL.toLowerCase(Locale.KOREAN).indexOf("http") == -1) 
    	{
    		if(listener != null) 
    			listener.onError("100", "정상적인 이미지 URL이 아닙니다.");
    	}
    	else 
    	{
        	if(!isDataDownloading) 
        	{
        		this.bitmapListener = listener;
        		new getPushImageURLClass().execute(imageURL);
        	}
    	}
    }


    /**
     * Clearing objectListener keeps a listener left from getAppInfo or an identity call from also
     * receiving this device reply.
     */
    protected void getDeviceInfo(String appid, String appkey, String device, NetworkDataListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.listener = listener;
    		this.objectListener = null;
    		new getDeviceInfoClass().execute(appid, appkey, device);
    	}
    }
    
    /**
     * Sets objectListener and clears listener, so an earlier call's listener does not receive the
     * DeviceInfo list as its own.
     */
    protected void getDeviceInfo(String appid, String appkey, String device, NetworkObjectListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.objectListener = listener;
    		this.listener = null;
    		new getDeviceInfoClass().execute(appid, appkey, device);
    	}
    }
    
    /**
     * Replaces arrayListener but not listener, so a listener left from
     * getPushList(NetworkDataListener) is not called by this task's reply.
     */
    protected void setTag(String app_id, String app_key, String device, String tag, NetworkArrayListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.arrayListener = listener;
    		new setTagClass().execute(app_id, app_key, device, tag);
    	}
    }

    protected void removeTag(String app_id, String app_key, String device, String tag, NetworkArrayListener listener)
    {
        if(!isDataDownloading)
        {
            this.arrayListener = listener;
            new removeTagClass().execute(app_id, app_key, device, tag);
        }
    }

    protected void getTagList(String app_id, String app_key, String device, String type, NetworkArrayListener listener)
    {
        if(!isDataDownloading)
        {
            this.arrayListener = listener;
            new getTagListClass().execute(app_id, app_key, device, type);
        }
    }
    
    /**
     * identity is sent as given; the reply and the offline notice go to objectListener only.
     */
    protected void setIdentity(String app_id, String app_key, String device, String identity, NetworkObjectListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.objectListener = listener;
    		new setIdentityClass().execute(app_id, app_key, device, identity);
    	}
    }

    protected void removeIdentity(String app_id, String app_key, String device, NetworkObjectListener listener)
    {
        if(!isDataDownloading)
        {
            this.objectListener = listener;
            new removeIdentityClass().execute(app_id, app_key, device);
        }
    }


    /**
     * onPage and showCount are turned into text with String.valueOf, so 2 and 20 become "2" and
     * "20"; no range check is made, and 0 or negative values are sent as given.
     */
    protected void getPushListPage(String app_id, String app_key, String device, int onPage, int showCount, NetworkDataListener listener)
    {
        if(!isDataDownloading)
        {
            this.listener = listener;
            this.arrayListener = null;
            new getPushListPageClass().execute(app_id, app_key, device, String.valueOf(onPage), String.valueOf(showCount));
        }
    }

    /**
     * Sets arrayListener and clears listener, so an earlier call's listener does not receive
     * PushList objects as its own.
     */
    protected void getPushListPage(String app_id, String app_key, String device, int onPage, int showCount, NetworkArrayListener listener)
    {
        if(!isDataDownloading)
        {
            this.arrayListener = listener;
            this.listener = null;
            new getPushListPageClass().execute(app_id, app_key, device, String.valueOf(onPage), String.valueOf(showCount));
        }
    }

    /**
     * Sends no device value; objectListener is replaced while listener is left as it is.
     */
    protected void getAppInfo(String app_id, String app_key, NetworkObjectListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.objectListener = listener;
    		new getAppInfoClass().execute(app_id, app_key);
    	}
    }

    protected void getAppReport(String app_id, String app_key, NetworkObjectListener listener) 
    {
    	if(!isDataDownloading) 
    	{
    		this.objectListener = listener;
    		new getAppReportClass().execute(app_id, app_key);
    	}
    }
    
    /**
     * Protected, so instances come from this package or subclasses; the NetworkInfo built here
     * serves the offline check of every task.
     */
    protected NetworkUtility(Context context) 
    {
    	networkInfo = new NetworkInfo(context);
    }
}
