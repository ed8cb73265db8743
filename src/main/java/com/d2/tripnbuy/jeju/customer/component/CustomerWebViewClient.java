/*
 * Routes link clicks inside a customer web view by the URL's "_sharetype" parameter. Qna and shop
 * links open CustomerDetailActivity with the query removed, reservation links show a
 * ReservationDialog, and customer or wrong-info links close the hosting activity. Every URL is
 * reported as handled, so the web view never loads it itself. A flag set from outside makes the
 * next finished page load clear the back history.
 */
package com.d2.tripnbuy.jeju.customer.component;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;

import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.customer.CustomerDetailActivity;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.ReservationDialog;

public class CustomerWebViewClient extends BaseWebViewClient {

	private final String TAG = CustomerWebViewClient.class.getSimpleName();
	
	private Activity mContext = null;
	private DrawerLayout mDrawerLayout = null;
	
	/**
	 * Set through setLanguageChanged and consumed by the next onPageFinished, which resets it to
	 * false.
	 */
	private boolean isLaguageChanged = false;
	
	public CustomerWebViewClient(Activity context, DrawerLayout drawerLayout) {
		super(context, drawerLayout);
		mContext = context;
		mDrawerLayout = drawerLayout;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		D2Log.i(TAG, "shouldOverrideUrlLoading : " + url);

		// sharetype - qna, shop, reservation, customer, wrong info
		String type = Util.getParameterValue(url, "_sharetype");
		
		try {
			if(WebShareType.QNA.getType().equalsIgnoreCase(type)) {
				
				// Keeps everything before the first '?', so "/qna/7?_sharetype=qna" becomes
				// "/qna/7".
				int endIndex = url.indexOf("?");
				String redirectionUrl = url.substring(0, endIndex);
				
	    		Intent intent = new Intent(mContext, CustomerDetailActivity.class);
	    		intent.putExtra("url", redirectionUrl);
				
				startActivity(intent, "qna");
			} else if(WebShareType.SHOP.getType().equalsIgnoreCase(type)) {
				
				int endIndex = url.indexOf("?");
				String redirectionUrl = url.substring(0, endIndex);
				
	    		Intent intent = new Intent(mContext, CustomerDetailActivity.class);
	    		intent.putExtra("type", "agree");
	    		intent.putExtra("url", redirectionUrl);
				
	    		startActivity(intent, "");
			} else if(WebShareType.RESERVATION.getType().equalsIgnoreCase(type)) {
				
				// Removes the parameter only when another one follows it, so
				// "x?_sharetype=reservation&id=3" becomes "x?id=3".
				String s = url.replace("_sharetype=" + type + "&", "");
				
				ReservationDialog dialog = new ReservationDialog(mContext, android.R.style.Theme_Translucent_NoTitleBar, s);
				dialog.show();
			} else if(WebShareType.CUSTOMER.getType().equalsIgnoreCase(type) || WebShareType.WRONG_INFO.getType().equalsIgnoreCase(type)) {
				// Closes the activity that hosts the web view instead of navigating.
				mContext.finish();
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return true;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		if(this.isLaguageChanged == true) {
			// Runs only after the page has finished, so the back list is emptied with the newly
			// loaded page as its only entry.
			view.clearHistory();
			this.isLaguageChanged = false;
		}
	}
	
	public void setLanguageChanged(boolean isLaguageChanged) {
		this.isLaguageChanged = isLaguageChanged;
	}
	
}
