/*
 * Stand-in for GCMRegistrar of the legacy GCM client library (com.google.android.gcm, gcm.jar), which
 * no registry serves. No push service is rebuilt: register() makes the registration id itself (there
 * is no GCM server to issue one), keeps it where getRegistrationId() reads it, and hands it to the
 * app's receiver in the REGISTRATION intent, from where GCMBaseIntentService calls onRegistered.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/**
	 * Throws when the device lacks the Google services framework that GCM needs.
	 */
	public static void checkDevice(Context context) {
		try {
			context.getPackageManager().getPackageInfo("com.google.android.gsf", 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new UnsupportedOperationException("Device does not have package com.google.android.gsf");
		}
	}

	/**
	 * Throws when no receiver of the app takes the GCM RECEIVE intent.
	 */
	public static void checkManifest(Context context) {
		Intent intent = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName());
		if (context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty()) {
			throw new IllegalStateException("No receiver for action " + ACTION_RECEIVE);
		}
	}

	/**
	 * senderIds is ignored here; the real library sends the sender ids to Google's servers to
	 * request the registration id.
	 */
	public static void register(Context context, String... senderIds) {
		String registrationId = getRegistrationId(context);
		if (registrationId.length() == 0) {
			registrationId = UUID.randomUUID().toString();
			setRegistrationId(context, registrationId);
		}
		Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		context.sendBroadcast(intent);
	}

	/**
	 * @return the registration id, or "" before register()
	 */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String registrationId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, registrationId).commit();
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
