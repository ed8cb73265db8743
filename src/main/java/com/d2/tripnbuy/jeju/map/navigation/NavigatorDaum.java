/*
 * Opens a daummaps route URI for public transit from the current GPS position to the stored
 * coordinates, or a market page when no app handles that scheme.
 */
package com.d2.tripnbuy.jeju.map.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.d2.tripnbuy.jeju.base.GpsInfo;

public class NavigatorDaum implements Navigator {
	
	private final String TAG = NavigatorDaum.class.getSimpleName();
	
	private Activity context = null;
	private String address;
	private double latitude;
	private double longitude;
	
	public NavigatorDaum(Activity context, String address, double latitude, double longitude) {
		this.context = context;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void directions() {
		String directionsUrl = "daummaps://route?sp=%f,%f&ep=%f,%f&by=PUBLICTRANSIT";
        // Values fill sp and ep as start latitude, start longitude, end latitude, end longitude.
        // Each %f prints six decimals, so a latitude of 33.5 becomes 33.500000.
        String url = String.format(directionsUrl, GpsInfo.getInstance(context).getLatitude(), GpsInfo.getInstance(context).getLongitude(), latitude, longitude);
        Uri uri = Uri.parse(url);
        
        try {
        	Intent intent = new Intent("android.intent.action.VIEW", uri);
        	context.startActivity(intent); // 다음지도 길안내 서비스 스키마로 요청
        } catch (ActivityNotFoundException e) {
        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=net.daum.android.map"));
        	context.startActivity(intent); // 다음지도 미설치시 설치를 위해 안드로이드 마켓으로 요청	
        }
	}

}
