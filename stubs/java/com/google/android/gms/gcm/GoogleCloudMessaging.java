/*
 * Stand-in for com.google.android.gms.gcm.GoogleCloudMessaging (play-services-gcm, not served). No push
 * service is rebuilt: register() makes the registration id itself and keeps it, so later calls return
 * the same id.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/**
	 * Never throws IOException here, unlike the library when offline.
	 */
	public String register(String... senderIds) throws IOException {
		SharedPreferences preferences = context.getSharedPreferences("com.google.android.gms.gcm", Context.MODE_PRIVATE);
		String registrationId = preferences.getString("regId", "");
		if (registrationId.length() == 0) {
			registrationId = UUID.randomUUID().toString();
			preferences.edit().putString("regId", registrationId).commit();
		}
		return registrationId;
	}
}
