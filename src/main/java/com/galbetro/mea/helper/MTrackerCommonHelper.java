/*
 * Utilities for the tracker: a session-gap check on timestamp strings, an error reporter, a
 * foreground-app check and a Play Services check. Failures are caught and passed to dispatchError,
 * which packs them into JSON for MTrackerDispatchByPostHelper to send on a background task, so
 * callers get false or an empty string instead of an exception.
 */
package com.galbetro.mea.helper;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.text.SimpleDateFormat;

import org.json.JSONObject;

public class MTrackerCommonHelper {

	@SuppressLint("SimpleDateFormat")
	public static boolean checkInactiveTime(String depatureTime, String arrivalTime, int sessionTimeSec) {
		// true 는 sessionTimeSec 초과, false 는 sessionTimeSec 이내
		boolean resultTime = false;

		try {
			// Both strings must be 14-digit yyyyMMddHHmmss values; a null or unparseable one
			// throws, is reported, and the method returns false.
			SimpleDateFormat dateFormat 	= new SimpleDateFormat("yyyyMMddHHmmss");
			long depatureLong 				= dateFormat.parse(depatureTime).getTime();
			long arrivalLong 				= dateFormat.parse(arrivalTime).getTime();
			// The millisecond gap is divided by 1000.0 and truncated, so with 1800 a gap of 1800.9
			// s gives 1800 and false, 1801 s gives true, and arrival before departure gives a
			// negative value and false.
			long elapsedSec 				= (long) ( (arrivalLong - depatureLong) / 1000.0 );
			if ( elapsedSec > sessionTimeSec ) resultTime = true;
			else resultTime = false;
		} catch (Exception e) {
			dispatchError("MTrackerCommonHelper.checkInactiveTime", e, null);
		}

		return resultTime;
	}

	public static void dispatchError(String errorCode, Exception e, MTrackerManagerHelper mTrackerManagerHelper) {
		String ec = MTrackerConstantsHelper.MTRACKER_ERROR_EVENT_CODE;
		String ak = null;
		String dk = null;
		String errorMsg = null;
		String tmp = null;

		try {
			if ( e != null ) errorMsg 		= e.toString();
			// Without a manager ak and dk stay null, and org.json leaves null-valued keys out of
			// the object.
			if ( mTrackerManagerHelper != null ) {
				ak                    		= mTrackerManagerHelper.getAk();
				dk                    		= mTrackerManagerHelper.getDk();
				tmp                   		= mTrackerManagerHelper.toString();
			}

			JSONObject jObj 			= new JSONObject();
			jObj.put("ec", ec);
			jObj.put("errorCode", errorCode);
			jObj.put("ak", ak);
			jObj.put("dk", dk);
			jObj.put("errorMsg", errorMsg);

			MTrackerDispatchByPostHelper mTrackerDispatchByPostHelper = new MTrackerDispatchByPostHelper();
			// The send runs on an AsyncTask, so this returns before delivery and network errors
			// are only logged by that task.
			mTrackerDispatchByPostHelper.execute(jObj);

			Log.d(MTrackerConstantsHelper.MTRACKER_LOG_TAG_NAME, errorCode + " " + errorMsg + " " + tmp, e);
		} catch(Exception ee ) {
			Log.d(MTrackerConstantsHelper.MTRACKER_LOG_TAG_NAME, errorCode + " " + ee.toString() + " " + tmp, e);
		}
	}

	public boolean isRunningApplication(Context context, MTrackerManagerHelper mTrackerManagerHelper) {
		boolean isRunningApp = false;

		try {
			ActivityManager aMgr 	= (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) yields at most the top task; an empty list makes get(0) throw,
			// which is reported and gives false.
			String activityName 	= aMgr.getRunningTasks(1).get(0).topActivity.getPackageName();
			String packageName 		= getPackageName(context, mTrackerManagerHelper);
			if (activityName.equals(packageName)) isRunningApp = true;
			else isRunningApp = false;
		} catch (Exception e) {
			dispatchError("MTrackerCommonHelper.isRunningApplication", e, mTrackerManagerHelper);
		}

		return isRunningApp;
	}

	public String getPackageName(Context context, MTrackerManagerHelper mTrackerManagerHelper) {
		String packageName="";

		try {
			// On failure the empty default is returned, so the comparison in isRunningApplication
			// fails.
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			packageName = pi.packageName;
		} catch (Exception e) {
			dispatchError("MTrackerCommonHelper.isRunningApplication", e, mTrackerManagerHelper);
		}

		return packageName;
	}

	public static boolean checkPlayServices(Context context ) {
		boolean isGooglePlayServiceAvailable = false;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);

		// Any result other than SUCCESS counts as unavailable.
		if (resultCode == ConnectionResult.SUCCESS) isGooglePlayServiceAvailable = true;

		return isGooglePlayServiceAvailable;
	}
}
