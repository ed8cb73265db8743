/*
 * Turns specially tagged links in a WebView into social sharing actions and sends other non-web
 * links out of the WebView. shouldOverrideUrlLoading checks each URL. A URL containing
 * "_sharetype" with a content_img parameter is handed to a background ImageDownloadTask, whose
 * onPostExecute stores the image bytes as the thumbnail and then calls doShareAction. Without an
 * image, the thumbnail is cleared and doShareAction runs directly, but only if the base client
 * declines the URL. doShareAction writes title, image URL, contents and ctype into the shared
 * SnsShareHelper singleton and then dispatches on the share type found in the query.
 */
package com.d2.tripnbuy.jeju.base;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.WebView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.CustomProgressDialog;
import com.zennora.share.sns.weibo.Weibo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ShareWebViewClient extends BaseWebViewClient {

	private static final String TAG = ShareWebViewClient.class.getSimpleName();

	private Activity activity = null;
	/**
	 * When false, onPageFinished clears the back history after every load; the same flag is also
	 * passed to the base client.
	 */
	private boolean isSNSShare = true;

	public ShareWebViewClient(Activity activity, boolean isSNSShare) {
		super(activity, isSNSShare);
		this.activity = activity;
		this.isSNSShare = isSNSShare;
		// Registers app ids with QQ, WeChat and Weibo through the singleton each time a client is
		// built, so the SDKs are initialized before any share call.
		SnsShareHelper.getInstance().initSNS(activity);
	}

	/**
	 * Must be fed the hosting activity's onActivityResult so login flows can finish. Weibo always
	 * receives the result; Facebook only does once shareToFacebook has created its client, since
	 * getFacebook returns null before that.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		D2Log.i(TAG, "authorizeCallBack");
		Weibo.getInstance().onActivityResult(requestCode, resultCode, data);
		if (SnsShareHelper.getInstance().getFacebook() != null) {
			SnsShareHelper.getInstance().getFacebook().onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 화면에 URL을 load할 때 처리하고자 하는 로직을 추가 1. URL 클릭했을 때 sharetype이 있을 경우 share정보를
	 * 추출하여 해당 UX를 호출. 1.1 image가 있으면 이미지를 먼저 download 2. http가 아닌 프로토콜인 경우
	 * 웹 브라우저로 호출
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		D2Log.i(TAG, "====== shouldOverrideUrl - " + url);
		// Stays true when offline or for a share link, so the WebView does not load those URLs.
		// Only a plain non-share link can set it false.
		boolean overrideUrl = true;

		try {
			// Offline, a popup is shown and the URL is swallowed because overrideUrl remains true.
			if (!Util.isNetworkState(activity)) {
				Util.showPopUpMessage(activity, activity.getString(R.string.msg_network_not_connected));
			}
			else {
				if (url.contains("_sharetype")) {
					String decodeUrl = getURLDecode(url);
					// Takes everything after the first '?', e.g. "a?x=1&y=2" gives "x=1&y=2". With
					// no '?', indexOf returns -1 and the whole URL becomes the parameter string.
					String paramsUrl = url.substring(url.indexOf("?") + 1);
					String imageUrl = getParamValue(paramsUrl, "content_img");
					// 이미지가 있으면 다운로드 후 공유 기능을 수행
					if (imageUrl != null && !"".equals(imageUrl)) {
						// Passes both the image URL and the share URL so the task can run
						// doShareAction after the download. The method still returns true at once,
						// so the share happens later, asynchronously.
						new ImageDownloadTask().execute(new String[] {
							imageUrl, url
						});
					}
					else {
						// The base client gets the first chance at the URL. The share runs only
						// when it declines, and the thumbnail is reset so image bytes from an
						// earlier share are not reused.
						if (!super.shouldOverrideUrlLoading(view, url)) {
							SnsShareHelper.getInstance().setImageThumnail(null);
							doShareAction(url);
						}
					}
				}
				else {
					// Anything starting with "http", which includes https, loads in the WebView.
					// Other schemes go to an ACTION_VIEW intent; if starting that fails, false
					// lets the WebView try the URL itself.
					overrideUrl = url.startsWith("http") ? false : startWebBrowser(url);
				}
			}
		}
		catch (Exception e1) {
			e1.printStackTrace();
		}

		return overrideUrl;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		D2Log.i(TAG, "onPageFinished");

		// A progress dialog that is still showing is dismissed one second after the page finishes,
		// posted through a Handler on the current thread's looper.
		CustomProgressDialog dlg = Util.getProgressDialog();
		if (dlg != null && dlg.isShowing()) {
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Util.dismissProgressDialog();
				}
			}, 1000);
		}

		if (!isSNSShare) {
			view.clearHistory();
		}
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		D2Log.e(TAG, "==== onReceivedError - errorCode:" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl);
	}

	// SNS 공유를 위한 처리
	private void doShareAction(String url) {
		D2Log.i(TAG, "doShareAction : " + url);
		// The decoded full URL is used as the link whenever no surl parameter is given.
		String decodeUrl = getURLDecode(url);
		String paramsUrl = url.substring(url.indexOf("?") + 1);

		// title, message, imageUrl정보를 setting
		setShareData(paramsUrl);

		String linkUrl = getParamValue(paramsUrl, "surl");
		String poi_id = getParamValue(paramsUrl, "poi_id");
		String theme_id = getParamValue(paramsUrl, "theme_id"); // poi_id가 없는 경우
		String shop_id = getParamValue(paramsUrl, "sid"); // poi_id나 theme_id가 없는 경우

		// The id falls back from poi_id to theme_id to sid. For example, "theme_id=7&sid=3" with
		// no poi_id yields "7". Only the KakaoTalk branch uses it.
		if (poi_id == null || poi_id.isEmpty()) {
			poi_id = theme_id;
		}
		if (poi_id == null || poi_id.isEmpty()) {
			poi_id = shop_id;
		}

		linkUrl = linkUrl != null && !"".equals(linkUrl) ? linkUrl : decodeUrl;

		int shareType = getShareType(paramsUrl);

		switch (shareType) {
		case SnsShareHelper.SHARETYPE_WECHAT:
			// WeChat is used only when its package is installed; otherwise its download page opens
			// outside the app.
			if (SnsShareHelper.getInstance().isInstalledPackage(activity, SnsShareHelper.WX_PACKAGE_NAME)) {
				SnsShareHelper.getInstance().shareToWeChat(linkUrl);
			}
			else {
				startWebBrowser(SnsShareHelper.WX_URL);
			}
			break;
		case SnsShareHelper.SHARETYPE_QQ:
			SnsShareHelper.getInstance().shareToQQ(activity, linkUrl);
			break;
		case SnsShareHelper.SHARETYPE_WEIBO:
			if (Weibo.getInstance().isWeiboAppSupportAPI()) {
				SnsShareHelper.getInstance().shareToWeibo(activity, linkUrl);
			}
			else {
				Util.showPopUpMessage(activity, activity.getString(R.string.app_not_install));
			}
			break;
		case SnsShareHelper.SHARETYPE_QQ_SEND:
			break;
		case SnsShareHelper.SHARETYPE_EMAIL:
			SnsShareHelper.getInstance().sendInAppEmail(activity, linkUrl);
			break;
		case SnsShareHelper.SHARETYPE_SMS:
			// Without SEND_SMS granted, this call only requests the permission, and request code
			// 200 identifies the answer in the activity's permission callback. Nothing is sent in
			// that case.
			if (ContextCompat.checkSelfPermission(activity, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.SEND_SMS }, 200);
			}
			else {
				SnsShareHelper.getInstance().sendInAppSMS(activity, linkUrl);
			}
			break;
		case SnsShareHelper.SHARETYPE_POP:
			// The full, still-encoded share URL is opened outside the app.
			startWebBrowser(url);
			break;
		case SnsShareHelper.SHARETYPE_APP_EXECUTE:
			SnsShareHelper.getInstance().excuteAppliaction(activity, getParamValue(paramsUrl, "app_name"), getParamValue(paramsUrl, "app_url"));
			break;
		case SnsShareHelper.SHARETYPE_KAKAO_TALK:
			// KakaoTalk receives the raw URL rather than linkUrl, together with the resolved id.
			SnsShareHelper.getInstance().shareToKakaoTalk(activity, url, poi_id);
			break;
		case SnsShareHelper.SHARETYPE_FACEBOOK:
			SnsShareHelper.getInstance().shareToFacebook(activity, linkUrl);
			break;
		}
	}

	/**
	 * Returns the type for the first parameter whose value after the first '=' equals a known
	 * keyword, whatever the parameter's name. For example, "title=sms&_sharetype=wechat" yields
	 * SHARETYPE_SMS. Values are compared undecoded and case-sensitively, and SHARETYPE_NONE is
	 * returned when nothing matches.
	 */
	private int getShareType(String paramUrl) {
		int shareType = SnsShareHelper.SHARETYPE_NONE;

		String[] params = paramUrl.split("&");
		for (String param : params) {
			String shareTypeValue = param.substring(param.indexOf("=") + 1);
			if (shareTypeValue.equals("wechat")) {
				shareType = SnsShareHelper.SHARETYPE_WECHAT;
				break;
			}
			else if (shareTypeValue.equals("weibo")) {
				shareType = SnsShareHelper.SHARETYPE_WEIBO;
				break;
			}
			else if (shareTypeValue.equals("qq")) {
				shareType = SnsShareHelper.SHARETYPE_QQ;
				break;
			}
			else if (shareTypeValue.equals("send_qq")) {
				shareType = SnsShareHelper.SHARETYPE_QQ_SEND;
				break;
			}
			else if (shareTypeValue.equals("sms")) {
				shareType = SnsShareHelper.SHARETYPE_SMS;
				break;
			}
			else if (shareTypeValue.equals("email")) {
				shareType = SnsShareHelper.SHARETYPE_EMAIL;
				break;
			}
			else if (shareTypeValue.equals("pop")) {
				shareType = SnsShareHelper.SHARETYPE_POP;
				break;
			}
			else if (shareTypeValue.equals("android_app")) {
				shareType = SnsShareHelper.SHARETYPE_APP_EXECUTE;
				break;
			}
			else if (shareTypeValue.equals("kakaotalk")) {
				shareType = SnsShareHelper.SHARETYPE_KAKAO_TALK;
				break;
			}
			else if (shareTypeValue.equals("facebook")) {
				shareType = SnsShareHelper.SHARETYPE_FACEBOOK;
				break;
			}
		}

		return shareType;
	}

	/**
	 * Finds the first parameter whose text starts with paramName, so a request for "title" would
	 * also match a "title2=..." that comes first. The part after '=' is decoded as UTF-8. Returns
	 * null when nothing matches or when anything throws, such as a malformed percent escape during
	 * decoding.
	 */
	private String getParamValue(String paramsUrl, String paramName) {
		String paramValue = null;
		try {

			String[] params = paramsUrl.split("&");
			for (String param : params) {
				if (param.startsWith(paramName)) {
					paramValue = getURLDecode(param.substring(param.indexOf("=") + 1));
					break;
				}
			}
		}
		catch (Exception e) {
			D2Log.e(TAG, "" + e);
		}

		return paramValue;
	}

	private String getURLEncode(String param) {
		String returnValue = null;
		try {
			returnValue = URLEncoder.encode(param, "utf-8");
		}
		catch (UnsupportedEncodingException e) {
			D2Log.e(TAG, "" + e);
		}

		return returnValue;
	}

	/**
	 * Returns null only if UTF-8 is unsupported. URLDecoder also turns '+' into a space, and an
	 * IllegalArgumentException on a bad escape propagates to the caller.
	 */
	private String getURLDecode(String param) {
		String returnValue = null;
		try {
			returnValue = URLDecoder.decode(param, "utf-8");
		}
		catch (UnsupportedEncodingException e) {
			D2Log.e(TAG, "" + e);
		}

		return returnValue;
	}

	/**
	 * All four fields on the singleton are overwritten on every share, so a parameter missing from
	 * this URL sets that field to null.
	 */
	private void setShareData(String paramsUrl) {
		SnsShareHelper.getInstance().setTitle(getParamValue(paramsUrl, "title"));
		SnsShareHelper.getInstance().setImageUrl(getParamValue(paramsUrl, "content_img"));
		SnsShareHelper.getInstance().setDescription(getParamValue(paramsUrl, "contents"));
		SnsShareHelper.getInstance().setType(getParamValue(paramsUrl, "ctype"));
	}

	/**
	 * Returns false instead of throwing when parsing or startActivity fails, e.g. when no activity
	 * handles the scheme.
	 */
	private boolean startWebBrowser(String url) {
		boolean startBrowser = false;
		Intent browserIntent = null;
		try {
			browserIntent = new Intent(Intent.ACTION_VIEW);
			Uri targetUri = Uri.parse(url);
			browserIntent.setData(targetUri);
			activity.startActivity(browserIntent);
			startBrowser = true;
		}
		catch (Exception e) {
			e.printStackTrace();
			startBrowser = false;
		}
		return startBrowser;
	}

	/**
	 * The download runs on AsyncTask's background thread and onPostExecute runs on the UI thread.
	 * As an inner class, the task's doShareAction call works on the enclosing client and its
	 * activity.
	 */
	private class ImageDownloadTask extends AsyncTask<String, Void, Object> {

		private final int DEFAULT_BUFFER_SIZE = 1024 * 4;
		/**
		 * Written in doInBackground and read in onPostExecute; AsyncTask guarantees that order.
		 */
		private String originalUrl = null;

		@Override
		protected Object doInBackground(String... param) {
			// param[0] is the image URL and param[1] the share URL, so both must be supplied.
			originalUrl = param[1];
			return downloadServerImage(param[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A failed download gives null, and the share still goes ahead without a thumbnail.
			Util.dismissProgressDialog();
			SnsShareHelper.getInstance().setImageThumnail((byte[])result);
			doShareAction(originalUrl);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Holds the whole response body in memory. Any failure, including an HTTP error status
		 * that makes getInputStream throw, is printed and null is returned.
		 */
		private byte[] downloadServerImage(String imageUrl) {
			InputStream input = null;
			ByteArrayOutputStream output = null;
			HttpURLConnection conn = null;

			try {
				output = new ByteArrayOutputStream();
				// 이미지 다운로드 & output Stream 에 저장
				conn = (HttpURLConnection) new URL(imageUrl).openConnection();
				conn.setDoInput(true);
				input = conn.getInputStream();
				copy(input, output);

				return output.toByteArray();

			}
			catch (Exception e) {
				e.printStackTrace();

			}
			finally {
				if (input != null) {
					try {
						input.close();
					}
					catch (IOException ignored) {
					}
				}

				if (conn != null) {
					conn.disconnect();
				}
			}

			return null;
		}

		/**
		 * Returns the number of bytes copied, or -1 if that count exceeds Integer.MAX_VALUE.
		 * Neither stream is closed here.
		 */
		private int copy(InputStream input, OutputStream output) throws IOException {
			byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
			long count = 0;
			int n = 0;
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
				count += n;
			}
			return count > (long) Integer.MAX_VALUE ? -1 : (int) count;
		}
	}

}
