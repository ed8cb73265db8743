/*
 * Sends usage events as GET requests through HttpManager. sendMenuTrackingInfo reports which menu
 * or item was opened, and sendUserInfo reports the user id. Both start from a fresh map of device,
 * app, language and location parameters, add their own keys, and pass a TrackingResponse that only
 * logs the result.
 */
package com.d2.tripnbuy.jeju.util;

import android.content.Context;

import com.d2.tripnbuy.jeju.base.AppInfo;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BaseResponse;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.zennora.library.asynchttp.component.HttpMethod;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.HashMap;
import java.util.Map;

/**
 * Usage log sent to the API server: which menu or item was opened, and who uses the app.
 * The answer is only logged.
 */
public class LogTracking {
	private static final String TAG = LogTracking.class.getSimpleName();

	public static void sendMenuTrackingInfo(Context context, String menu, String id) {
		// Each call builds a new map, so keys from one event never carry over into the next.
		Map<String, Object> map = getDefaultParameter(context);
		map.put("menu", menu);
		map.put("id", id);

		send(new RequestToJson.Builder("http://api.tripguide.example:3000/util/log/menu", HttpMethod.GET, BaseResponse.class, new TrackingResponse()).
				addParameter(map).
				build());
	}

	public static void sendUserInfo(Context context) {
		Map<String, Object> map = getDefaultParameter(context);
		// Sends an empty string when no user id is stored.
		map.put("userid", Config.getUserId(context, ""));

		send(new RequestToJson.Builder("http://api.tripguide.example:3000/util/log/user", HttpMethod.GET, BaseResponse.class, new TrackingResponse()).
				addParameter(map).
				build());
	}

	private static void send(RequestToJson requestToJson) {
		HttpManager.getInstance().sendRequest(requestToJson);
	}

	/**
	 * The parameters every HttpManager request carries. Null values are left out when sent.
	 */
	private static Map<String, Object> getDefaultParameter(Context context) {
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("os", appInfo.getOSVersion());
		map.put("appname", appInfo.getAppName());
		map.put("appver", appInfo.getAppVersion());
		// The language falls back to "ch" when none is saved in the config.
		map.put("lang", Config.getLanguage(context, "ch"));
		map.put("uid", Util.getDeviceID(context));
		// The coordinates are sent as text taken from GpsInfo's current values.
		map.put("lati", String.valueOf(GpsInfo.getInstance(context).getLatitude()));
		map.put("long", String.valueOf(GpsInfo.getInstance(context).getLongitude()));
		return map;
	}

	/**
	 * A shared callback for both requests; it does nothing except log the result.
	 */
	private static class TrackingResponse extends JsonResponse {
		@Override
		public void onCompleted(RequestToJson result) {
			D2Log.i(TAG, result.toString());
		}
	}
}
