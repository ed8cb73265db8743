package com.d2.tripnbuy.jeju.base;

import android.app.Activity;
import android.webkit.WebChromeClient;

/**
 * Chrome client of the app's web pages, made by the screens that show them. Nothing is
 * overridden: alerts and progress are the WebView's own.
 */
public class BaseWebChromeClient extends WebChromeClient {
	/**
	 * The activity argument is neither stored nor used.
	 */
	public BaseWebChromeClient(Activity activity) {
	}
}
