/*
 * Stand-in for com.skp.Tmap.TMapTapi of the T map API jar (not served by any registry). It answers as a
 * device without the T map app that cannot reach the T map authentication server: the app is not
 * installed, there are no download links, and authentication reports its failure to the listener.
 */
package com.skp.Tmap;

import android.content.Context;

import java.util.ArrayList;

public class TMapTapi {

	public interface OnAuthenticationListenerCallback {
		void SKPMapApikeySucceed();

		void SKPMapApikeyFailed(String errorMsg);

		void SKPMapBizAppIdSucceed();

		void SKPMapBizAppIdFailed(String errorMsg);
	}

	private OnAuthenticationListenerCallback listener = null;

	public TMapTapi(Context context) {
	}

	public void setOnAuthenticationListener(OnAuthenticationListenerCallback listener) {
		this.listener = listener;
	}

	public void setSKPMapAuthentication(String apiKey, String bizAppId) {
		if (listener != null) {
			listener.SKPMapApikeyFailed("T map authentication server not reachable");
		}
	}

	public boolean isTmapApplicationInstalled() {
		return false;
	}

	public boolean invokeRoute(String name, float longitude, float latitude) {
		return false;
	}

	public ArrayList<String> getTMapDownUrl() {
		return new ArrayList<String>();
	}
}
