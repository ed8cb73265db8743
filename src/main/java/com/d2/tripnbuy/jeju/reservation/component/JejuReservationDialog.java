/*
 * Shows a full-screen dialog with a WebView that loads the given URL, plus close, back, forward
 * and refresh controls. onCreate sets the layout, then calls findViewById, initialize and
 * eventListener in that order, because the last two use the view fields the first one fills. Page
 * script reaches this dialog through a bridge named "jitong", and addBookMark then toggles a
 * favorite in the local database. The inner client inspects each navigation. It can close the
 * dialog, logs a payment status code, and sends non-web URL schemes to an external app or to that
 * app's store listing.
 */
package com.d2.tripnbuy.jeju.reservation.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseWebChromeClient;
import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.base.WebBridge;
import com.d2.tripnbuy.jeju.base.WebBridgeBookMark;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;

public class JejuReservationDialog extends Dialog implements WebBridgeBookMark {
	private final String TAG = JejuReservationDialog.class.getSimpleName();
	private LinearLayout mCloseButton = null;
	private LinearLayout mBackButton = null;
	private LinearLayout mForwardButton = null;
	private LinearLayout mRefreshButton = null;
	private ImageView mCloseImage = null;
	private WebView mWebView = null;
	private WebBridge mWebBridge = null;
	/**
	 * The concrete Activity is kept because the bookmark code uses it for the database and toasts,
	 * and checkIsp uses it to call startActivity.
	 */
	private Activity activity = null;
	private String mUrl = null;

	/**
	 * The URL is only stored here and is loaded later, once onCreate reaches initialize.
	 */
	public JejuReservationDialog(Activity context, int theme, String url) {
		super(context, theme);
		this.activity = context;
		this.mUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.jeju_reservation_dialog_layout);

		findViewById();
		initialize();
		eventListener();
	}

	private void findViewById() {
		mWebView = (WebView) findViewById(R.id.webview);
		mCloseButton = (LinearLayout) findViewById(R.id.close_button);
		mBackButton = (LinearLayout) findViewById(R.id.back_button);
		mForwardButton = (LinearLayout) findViewById(R.id.forward_button);
		mRefreshButton = (LinearLayout) findViewById(R.id.refresh_button);
		mCloseImage = (ImageView) findViewById(R.id.close_image);
	}

	private void eventListener() {
		// A touch listener is used instead of a click listener so the image can show a pressed
		// state on down and move, then revert and dismiss on up. Returning true consumes the whole
		// gesture, so the up event still arrives.
		mCloseButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				int action = ev.getAction();
				switch (action) {
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_DOWN:
					mCloseImage.setImageResource(R.drawable.btn_bottom_close_over);
					break;
				case MotionEvent.ACTION_UP:
					mCloseImage.setImageResource(R.drawable.btn_bottom_close);
					dismiss();
					break;
				}
				return true;
			}
		});
		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// At the start of the history this button does nothing. The forward button works
				// the same way at the end of the history.
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
			}
		});
		mForwardButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});
		mRefreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mWebView.reload();
			}
		});
	}

	private void initialize() {
		// Both dimensions are forced to MATCH_PARENT so the dialog fills the screen whatever size
		// its theme gives it.
		WindowManager.LayoutParams wmlp = getWindow().getAttributes();
		wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(wmlp);
		this.getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;

		// Registering this dialog as the bookmark callback is what routes bookmark calls from the
		// page's script into addBookMark below.
		mWebBridge = new WebBridge(null);
		mWebBridge.setWebBridgeBookMark(this);

		// Scripts in the loaded page see the bridge as a global object under this name.
		mWebView.addJavascriptInterface(mWebBridge, "jitong");
		mWebView.setWebViewClient(new PaymentWebViewClient());
		mWebView.setWebChromeClient(new BaseWebChromeClient(activity));
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);

		D2Log.i(TAG, "url : " + mUrl);
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void onBackPressed() {
		// The back key first walks back through the WebView history, and the dialog closes only
		// when there is no page left to go back to.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void addBookMark() {

	}

	@Override
	public void addBookMark(String poiList) {
		// A null or empty argument changes nothing: no database write, no toast and no observer
		// notification. Only the first comma-separated entry is used, so "12,34" toggles 12. The
		// duplicate check picks between adding and deleting, so repeated calls with the same id
		// alternate. Observers are notified after either branch.
		if ((poiList != null) && !poiList.isEmpty()) {
			String[] array = poiList.split(",");
			if (!DataBaseForTripNBuy.getInstance(activity).isFavoritesDuplicate(array[0])) {
				DataBaseForTripNBuy.getInstance(activity).insertFavoritesToDB(array[0]);
				LogTracking.sendMenuTrackingInfo(activity, "bookmark", array[0]);
				Toast.makeText(activity, activity.getString(R.string.bookmark_add_text), Toast.LENGTH_SHORT).show();
			} else {
				DataBaseForTripNBuy.getInstance(activity).deleteFavoritesData(array[0]);
				Toast.makeText(activity, activity.getString(R.string.bookmark_delete_text), Toast.LENGTH_SHORT).show();
			}
			BookmarkChange.getInstance().notifyObservers();
		}
	}

	private class PaymentWebViewClient extends WebViewClient {

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);

			D2Log.i(TAG, "onReceivedError code : " + errorCode + ", description");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
			D2Log.i(TAG, "onReceivedSslErro");
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// This closes the progress dialog held by Util once any page finishes loading.
			Util.dismissProgressDialog();
			super.onPageFinished(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			D2Log.i(TAG, "load url - " + url);
			// When the URL's _sharetype parameter matches the WRONG_INFO type, ignoring case, the
			// dialog is dismissed, but the URL is still checked below.
			String type = Util.getParameterValue(url, "_sharetype");
			if (BaseWebViewClient.WebShareType.WRONG_INFO.getType().equalsIgnoreCase(type)) {
				dismiss();
			}

			isPaymentFail(url);

			// Returning true tells the WebView not to load the URL itself, because checkIsp has
			// already handled it.
			return checkIsp(view, url);
		}

		/**
		 * Reads the two characters after "P_STATUS=". For example, "...P_STATUS=00&..." gives
		 * "00", which means not failed, while "P_STATUS=01" means failed. If the marker is absent,
		 * the value stays empty and the result is false. If fewer than two characters follow the
		 * marker, substring throws, the exception is caught, and the result is again false.
		 */
		private boolean isPaymentFail(String url) {
			String value = "";
			boolean isPaymentFail = false;
			try {
				String startStr = "P_STATUS=";
				if (url.contains(startStr)) {
					int startIndex = url.indexOf(startStr) + startStr.length();
					int endIndex = startIndex + 2;
					value = url.substring(startIndex, endIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if ((value != null) && (!value.isEmpty())) {
				if (value.equals("00")) {
					isPaymentFail = false;
				} else {
					isPaymentFail = true;
				}
			}
			D2Log.i(TAG, "value : " + value + ", isPaymentFail : " + isPaymentFail);
			return isPaymentFail;
		}

		/**
		 * 카드사 결제 관련 설치하지 않은 앱 처리
		 */
		private boolean checkIsp(WebView view, String url) {
			Intent intent = null;
			// http, https and javascript URLs skip this block and return false, so the WebView
			// loads them normally.
			if (!(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("javascript:"))) {
				try {
					// ISP결제 부분
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					Uri uri = Uri.parse(intent.getDataString());
					intent = new Intent(Intent.ACTION_VIEW, uri);
					activity.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException ex) {
					if (url.startsWith("ispmobile://")) {
						// ISP 설치 페이지 이동
						String url_ISP = "http://mobile.vpay.co.kr/jsp/MISP/andown.jsp";
						view.loadUrl(url_ISP);
						return true;
					}
					if (intent.getDataString().startsWith("hdcardappcardansimclick://")) {
						// 현대카드 설치 페이지 이동
						Uri uri = Uri.parse("market://details?id=com.hyundaicard.appcard");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}
					if ((intent.getDataString().startsWith("shinhan-sr-ansimclick://"))
							|| (url.startsWith("intent://mvaccine?siteid=shinhancard"))) {
						// 신한카드 설치 페이지 이동
						Uri uri = Uri.parse("market://details?id=com.shcard.smartpay");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}
					if (intent.getDataString().startsWith("mpocket.online.ansimclick://")) {
						// 삼성카드 설치 페이지 이동
						Uri uri = Uri.parse("market://details?id=kr.co.samsungcard.mpocket");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}
					if (intent.getDataString().startsWith("lotteappcard://")) {
						Uri uri = Uri.parse("market://details?id=com.lcacApp");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}
					if (intent.getDataString().startsWith("lottesmartpay://")) {
						Uri uri = Uri.parse("market://details?id=com.lotte.lottesmartpay");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}
					if (intent.getDataString().startsWith("kb-acp://")) {
						Uri uri = Uri.parse("market://details?id=com.kbcard.cxh.appcard");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}
					if (intent.getDataString().startsWith("hanaansim://")) {
						Uri uri = Uri.parse("market://details?id=com.ilk.visa3d");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}

					if (intent.getDataString().startsWith("cloudpay://?")) {
						Uri uri = Uri.parse("market://details?id=com.hanaskcard.paycla");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}
					if (intent.getDataString().startsWith("ahnlabv3")) {
						Uri uri = Uri.parse("market://details?id=com.ahnlab.v3mobileplus");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}
					if (intent.getDataString().startsWith("samsungapps://")) {
						Uri uri = Uri.parse("market://details?id=com.sec.android.wallet");
						Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent1);
						return true;
					}

					try {
						String notInstalledAppCard = url == null ? "" : url;
						D2Log.i(TAG,
								"not install app card : " + notInstalledAppCard);
						if (!notInstalledAppCard.isEmpty()) {
							// package=com.lccorp.lgf.custom.lottemobile;end;
							String startStr = "package=";
							String endStr = ";end";
							int startIndex = notInstalledAppCard
									.indexOf(startStr) + startStr.length();
							int endIndex = notInstalledAppCard.indexOf(endStr);
							String packageName = notInstalledAppCard
									.substring(startIndex, endIndex);
							Uri uri = Uri.parse("market://details?id="
									+ packageName);
							Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
							activity.startActivity(intent1);
							return true;
						}

					} catch (StringIndexOutOfBoundsException e1) {
						e1.printStackTrace();
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return false;
		}
	}
}
