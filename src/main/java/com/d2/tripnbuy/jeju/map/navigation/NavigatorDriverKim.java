package com.d2.tripnbuy.jeju.map.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

import java.net.URISyntaxException;

public class NavigatorDriverKim implements Navigator {
	
	private final String KEY = "YOUR_KIMGISA_API_KEY";
	
	private Activity context = null;
	private String address;
	private double latitude;
	private double longitude;
	
	public NavigatorDriverKim(Activity context, String address, double latitude, double longitude) {
		this.context = context;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void directions() {
		String directionsUrl = "https://openapi.kimgisa.co.kr/navigate?key=%s&coordinate=wgs84&name=%s&pos_x=%f&pos_y=%f&fee=true&vehicle=1&exec=app&download=true";
		try {
			// Longitude fills pos_x and latitude fills pos_y, each with six decimals; the address
			// goes into name as given.
			String url = String.format(directionsUrl, KEY, address, longitude, latitude);
			
			D2Log.i("directions url : " + url);
			
			WebView webView = new WebView(context);
			webView.getSettings().setJavaScriptEnabled(true);
			// Takes over every redirect: returning true keeps the WebView from loading any
			// redirect itself.
			webView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String redirectUrl) {
					if ( redirectUrl.contains("intent://") ) {
						String packageName = "";
						try {
							Intent intent = Intent.parseUri(redirectUrl, Intent.URI_INTENT_SCHEME);
							intent.addCategory(Intent.CATEGORY_BROWSABLE);
							// With component and selector cleared, the intent's action, data and
							// package pick the target, which must accept the browsable category.
							intent.setComponent(null);
							intent.setSelector(null);
							
							// Read before startActivity so that the market fallback can name the
							// package the redirect asked for.
							packageName = intent.getPackage();
							context.startActivity(intent);
						} catch (URISyntaxException e) {
							e.printStackTrace();
						} catch (ActivityNotFoundException e) {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
							context.startActivity(intent);
						}
					}
					
					// Runs on every redirect, whether or not it was an intent link.
					Util.dismissProgressDialog();
					
					return true;
				}
			});
			webView.loadUrl(url);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
