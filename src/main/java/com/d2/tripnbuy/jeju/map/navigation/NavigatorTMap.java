/*
 * Authenticates TMapTapi with KEY. Once a success callback arrives, it hands the route to the
 * installed TMap app or opens a download URL supplied by the library. Failure callbacks only log,
 * so a failed authentication shows the user nothing.
 */
package com.d2.tripnbuy.jeju.map.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.d2.tripnbuy.jeju.util.D2Log;
import com.skp.Tmap.TMapTapi;

import java.util.ArrayList;

public class NavigatorTMap implements Navigator {

	private final String TAG = NavigatorTMap.class.getSimpleName();
	
	private final String KEY = "YOUR_TMAP_API_KEY";
	
	private Activity context = null;
	private String address;
	private double latitude;
	private double longitude;
	
	public NavigatorTMap(Activity context, String address, double latitude, double longitude) {
		this.context = context;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	public void directions() {
		final TMapTapi tMapTapi = new TMapTapi(context);
		// A one-element array lets the anonymous callbacks set the flag; each directions() call
		// gets a fresh flag.
		final boolean[] routed = {false};
		tMapTapi.setOnAuthenticationListener(new TMapTapi.OnAuthenticationListenerCallback() {
			@Override
			public void SKPMapApikeySucceed() {
				// Either success callback may start the routing, but it runs only once per call.
				if (!routed[0]) {
					routed[0] = true;
					directions(tMapTapi);
				}
			}

			@Override
			public void SKPMapApikeyFailed(String errorMsg) {
				D2Log.i(TAG, "SKPMapApikeyFailed : " + errorMsg);
			}

			@Override
			public void SKPMapBizAppIdSucceed() {
				if (!routed[0]) {
					routed[0] = true;
					directions(tMapTapi);
				}
			}

			@Override
			public void SKPMapBizAppIdFailed(String errorMsg) {
				D2Log.i(TAG, "SKPMapBizAppIdFailed : " + errorMsg);
			}
		});
		// Routing runs only after authentication succeeds.
		tMapTapi.setSKPMapAuthentication(KEY, null);
	}
	
	private void directions(TMapTapi tMapTapi) {
		if(tMapTapi.isTmapApplicationInstalled()) {
			D2Log.i(TAG, "latitude : " + (float)latitude + ", longitude : " + (float)longitude);
			
			// Name comes first, then longitude and latitude, both narrowed to float, which keeps
			// about seven significant digits, so 126.5312345 may become 126.53123.
			tMapTapi.invokeRoute(address, (float)longitude, (float)latitude);
		} else {
			ArrayList<String> tmapUrlList = tMapTapi.getTMapDownUrl();
			if (tmapUrlList != null && !tmapUrlList.isEmpty()) {
				String url = "";
				
				// A single URL is used as is; with two URLs the second is taken, so a list of A
				// and B opens B.
				if (tmapUrlList.size() == 1) {
					url = tmapUrlList.get(0);
				} else if (tmapUrlList.size() == 2) {
					url = tmapUrlList.get(1);
				}
				
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				context.startActivity(intent);
			}
			// Logged both when a download page was opened and when the library gave no URL.
			D2Log.i(TAG, "isTmapApplicationInstalled false"); 
		}
	}
	
}
