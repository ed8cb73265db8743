/*
 * When package kt.navi is installed, sends a navigation broadcast carrying the current GPS
 * position and the stored destination; otherwise opens that package's market page.
 * isInstalledPackage decides by asking PackageManager for the package's application info.
 */
package com.d2.tripnbuy.jeju.map.navigation;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.d2.tripnbuy.jeju.base.GpsInfo;

public class NavigatorOlleh implements Navigator {
	
	private final String TAG = NavigatorOlleh.class.getSimpleName();
	
	private Activity context = null;
	private String address;
	private double latitude;
	private double longitude;
	
	public NavigatorOlleh(Activity context, String address, double latitude, double longitude) {
		this.context = context;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void directions() {
		// Order is origin latitude, origin longitude, destination latitude, destination longitude,
		// with the origin read from GpsInfo.
		double[] pt = { GpsInfo.getInstance(context).getLatitude(), GpsInfo.getInstance(context).getLongitude(), latitude, longitude };
		
		if(isInstalledPackage("kt.navi")) {
			Intent intent = new Intent("kt.navi.OLLEH_NAVIGATION");
			intent.putExtra("CALLER_PACKAGE_NAME", context.getPackageName()); //호출 패키지명 
			intent.putExtra("COORDINATE_WGS84", true);  // 좌표계 위도/경도 사용시 
			intent.putExtra("ROUTE_WGS84_POINT_NAME", pt);  // 출발지 위도/경도, 도착지 위도/경도
			
			if (Build.VERSION.SDK_INT >= 12) {	//API 레벨 12 이상부터
			    intent.addFlags(0x00000020);  //FLAG_INCLUDE_STOPPED_PACKAGES (브로드캐스트 스위치) 
			}
			
			// A broadcast rather than an activity start, so no ActivityNotFoundException arises
			// when nothing receives it.
			context.sendBroadcast(intent);  // 네비게이션 호출
		} else {// 없을경우 마켓에서 다운로드링크로 이동
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=kt.navi"));
			context.startActivity(intent); 
		}
	}
	
	//설치여부 체크 
	private boolean isInstalledPackage(String packageName) {
		// Starts true and turns false only on NameNotFoundException, so the printed stack trace is
		// the normal path for a package that is not installed.
		boolean result = true;
		
		try {
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);                    
		}
		catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			result = false;
		}
		
		return result;
	}
}
