/*
 * Shows a full-screen dialog that loads a given URL in a JavaScript-enabled WebView and exposes a
 * WebBridge to the page, with this dialog registered as the bridge's bookmark callback. onCreate
 * inflates the layout, stores the views, then runs initialize and eventListener. That order
 * matters because both of those methods use the fields set by the private findViewById overload.
 * addBookMark(String) takes a comma-separated string and toggles its first field in the favorites
 * table. It then notifies bookmark observers.
 */
package com.d2.tripnbuy.jeju.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseWebChromeClient;
import com.d2.tripnbuy.jeju.base.ShareWebViewClient;
import com.d2.tripnbuy.jeju.base.WebBridge;
import com.d2.tripnbuy.jeju.base.WebBridgeBookMark;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;

public class ReservationDialog extends Dialog implements WebBridgeBookMark {
	
	private final String TAG = ReservationDialog.class.getSimpleName();
	
	private RelativeLayout	mCloseButton       = null;
	private ImageView		mCloseImage        = null;
	private WebView			mWebView           = null;
	private WebBridge		mWebBridge		   = null;
	
	private Activity		activity		   = null;
	private String			mUrl			   = null;

	/**
	 * The Activity is kept because the database, toasts and web clients all need it; the URL is
	 * only loaded later, in initialize.
	 */
	public ReservationDialog(Activity context, int theme, String url) {
		super(context, theme);
		this.activity = context;
		mUrl = url;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reservation_dialog_layout);
		WebView webView = (WebView)findViewById(R.id.webview);
		// Passing a WebView selects the private overload rather than Dialog.findViewById(int); it
		// stores that WebView and looks up the close button views.
		findViewById(webView);
		initialize();
		eventListener();
	}

	private void findViewById(WebView webView) {
		mWebView = webView;
		mCloseButton = (RelativeLayout)findViewById(R.id.close_button);
		mCloseImage = (ImageView)findViewById(R.id.close_image);
	}
	
	private void eventListener() {
		mCloseButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// DOWN and MOVE show the pressed image, and UP restores the normal image and
				// closes the dialog; other actions leave the image unchanged.
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					mCloseImage.setImageResource(R.drawable.btn_bottom_close_over);
					break;
				case MotionEvent.ACTION_UP:
					mCloseImage.setImageResource(R.drawable.btn_bottom_close);
					dismiss();
					break;
				case MotionEvent.ACTION_MOVE:
					mCloseImage.setImageResource(R.drawable.btn_bottom_close_over);
					break;
				}
				// Returning true consumes the whole gesture, so this view keeps receiving MOVE and
				// UP events.
				return true;
			}
		});
	}
	
	/**
	 * 다이얼로그 관련 초기화 진행.
	 */
	private void initialize() {
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width  = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		this.getWindow().setAttributes(params);
		this.getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;
		
		// The bridge is given this dialog as its bookmark handler, which routes bookmark calls
		// from it to the methods below.
		mWebBridge = new WebBridge(null);
		mWebBridge.setWebBridgeBookMark(this);
		
		// Page scripts reach the bridge object under this name; it must be registered before
		// loadUrl so the page sees it when it runs.
		mWebView.addJavascriptInterface(mWebBridge, "jitong");
		mWebView.setWebViewClient(new ShareWebViewClient(activity, true));
		mWebView.setWebChromeClient(new BaseWebChromeClient(activity));
        mWebView.getSettings().setJavaScriptEnabled(true);
        D2Log.i(TAG, "url : " + mUrl);
        mWebView.loadUrl(mUrl);
	}

	/**
	 * The no-argument overload does nothing here; only the string form changes bookmarks.
	 */
	@Override
	public void addBookMark() {
	}

	@Override
	public void addBookMark(String string) {
		// A null or empty string is ignored, so no database change, toast or observer notification
		// happens.
		if (string != null && !string.isEmpty()) {
			// Only the first comma-separated field is used as the item key, e.g. "123,abc" toggles
			// "123".
			String poiArray[] = string.split(",");
			boolean isDuplicate = DataBaseForTripNBuy.getInstance(activity).isFavoritesDuplicate(poiArray[0]);
			// The method acts as a toggle: an item that is not yet stored is inserted and tracked,
			// and an item that is already stored is deleted.
			if (!isDuplicate) { 
				DataBaseForTripNBuy.getInstance(activity).insertFavoritesToDB(poiArray[0]);
				LogTracking.sendMenuTrackingInfo(activity, "bookmark", poiArray[0]);
				Toast.makeText(activity, activity.getString(R.string.bookmark_add_text), Toast.LENGTH_SHORT).show();
			} else {
				DataBaseForTripNBuy.getInstance(activity).deleteFavoritesData(poiArray[0]);
				Toast.makeText(activity, activity.getString(R.string.bookmark_delete_text), Toast.LENGTH_SHORT).show();
			}
			// Observers are notified after either branch so other screens refresh their bookmark
			// state.
			BookmarkChange.getInstance().notifyObservers();
		}
		
	}
	
}
