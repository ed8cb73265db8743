package com.d2.tripnbuy.jeju.map.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.d2.tripnbuy.jeju.base.GpsInfo;

/**
 * Opens directions from the current GPS fix to the stored point.
 */
public class NavigatorGoogle implements Navigator {

	private final String TAG = NavigatorGoogle.class.getSimpleName();
	
	private Activity context = null;
	private String address;
	private double latitude;
	private double longitude;
	
	public NavigatorGoogle(Activity context, String address, double latitude, double longitude) {
		this.context = context;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void directions() {
		// Origin is the current GPS fix and destination the stored point, by public transport.
		Uri uri = Uri.parse("http://maps.google.com/maps?saddr=" + GpsInfo.getInstance(context).getLatitude() + "," + GpsInfo.getInstance(context).getLongitude() + "&daddr=" + latitude + "," + longitude + "&dirflg=r");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		
		try {
			// Google Maps app when installed, otherwise the same page in a browser.
			intent.setPackage("com.google.android.apps.maps");
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Clearing the package lets any app that handles the VIEW intent, such as a browser,
			// open the same url.
			intent.setPackage(null);
			context.startActivity(intent);
		}
	}
	
}
