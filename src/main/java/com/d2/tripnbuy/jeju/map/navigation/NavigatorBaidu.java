/*
 * Requests transit directions through a baidumap URI from the current GPS position to the stored
 * coordinates, falling back to a download page when no app takes the URI.
 */
package com.d2.tripnbuy.jeju.map.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.d2.tripnbuy.jeju.base.GpsInfo;

public class NavigatorBaidu implements Navigator {

	private final String TAG = NavigatorBaidu.class.getSimpleName();
	
	private Activity context = null;
	private String address;
	private double latitude;
	private double longitude;
	
	public NavigatorBaidu(Activity context, String address, double latitude, double longitude) {
		this.context = context;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void directions() {
		// One intent serves both attempts, so the fallback must clear the package set for the
		// first attempt.
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		
		try {
			// Both points are sent as latitude,longitude, with the origin read from GpsInfo;
			// address plays no part.
			intent.setData(Uri.parse("baidumap://map/direction?origin=" + GpsInfo.getInstance(context).getLatitude() + "," + GpsInfo.getInstance(context).getLongitude() + "&destination=" + latitude + "," + longitude +"&mode=transit"));
			
			//실행히 아니면 앱 다운로드
			intent.setPackage("com.baidu.BaiduMap");
			// With the package set, a device lacking that app throws ActivityNotFoundException
			// here, which selects the fallback.
			context.startActivity(intent);
		} catch(ActivityNotFoundException e) {
			// Without the Baidu app: its download page, in whatever app opens web links.
			intent.setPackage(null);
			intent.setData(Uri.parse("http://shouji.baidu.com/soft/item?docid=7479088&from=landing&f=all%40indexrecommend%401"));
			context.startActivity(intent);
		}
	}
	
}
