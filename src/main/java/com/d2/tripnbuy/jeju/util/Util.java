/*
 * Static helpers shared across the app's screens, with no instance state except one progress
 * dialog kept in a static field. Device identity is built once, persisted through Config, and
 * returned from there on later calls. Language-specific strings, drawables and bitmaps are loaded
 * through a separate Resources object built from the language stored in Config, so the activity's
 * own configuration is left as it is. Other helpers show dialogs and toasts, check network and
 * package state, encrypt and decrypt Base64 text through CryptoService, and format distances.
 */
package com.d2.tripnbuy.jeju.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.AppInfo;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.widget.CustomProgressDialog;
import com.d2.tripnbuy.jeju.widget.NoticeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Util {
	private static final String TAG = Util.class.getSimpleName();

	/**
	 * Reads a public static field of the app's generated BuildConfig class by reflection, finding
	 * the class by the runtime package name. A missing class, a missing field or denied access is
	 * only printed, and null is returned.
	 */
	public static Object getBuildConfigValue(Context context, String fieldName) {
		Object o = null;
		try {
			Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
			o = clazz.getField(fieldName).get(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return o;
	}

	/**
	 * Builds a candidate id first, but only uses it when Config holds no stored id, so the first
	 * stored value wins on every later call. On API 23 and up the telephony id is read only if
	 * READ_PHONE_STATE is granted. Without that permission, a "_generate_" id with six random
	 * digits and the current millis is made only when nothing is stored; otherwise the id stays
	 * empty and is never used.
	 */
	public static String getDeviceID(Context context) {
		String id = "";
		if (Build.VERSION.SDK_INT >= 23) {
			int result = PermissionChecker.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
			if (result == PackageManager.PERMISSION_GRANTED) {
				TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				id = telManager.getDeviceId();
				if (TextUtils.isEmpty(id)) {
					id = "_generate_" + makeRandomId() + System.currentTimeMillis();
				}
			} else {
				String deviceId = Config.getDeivceId(context, "");
				if (deviceId == null || deviceId.isEmpty()) {
					String randomId = makeRandomId();
					long currentTime = System.currentTimeMillis();
					id = "_generate_" + randomId + currentTime;

				}
			}
		} else {
			TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = telManager.getDeviceId();
			if (TextUtils.isEmpty(id)) {
				// Below API 23 an empty telephony id falls back to the Wi-Fi MAC address.
				id = Util.getMacAddress(context);
			}
		}

		// The stored value is the app name followed by the raw id, saved so the same id comes back
		// even if telephony or Wi-Fi state changes later.
		String deviceId = Config.getDeivceId(context, "");
		if (deviceId == null || deviceId.isEmpty()) {
			deviceId = AppInfo.getInstance().getAppName() + id;
			Config.setDeivceId(context, deviceId);
		}

		return deviceId;
	}

	/**
	 * Returns six decimal digits, each from Math.random, so leading zeros are kept, as in
	 * "047193".
	 */
	private static String makeRandomId() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			int random = (int) (Math.random() * 10);
			id += random;
		}
		return id;
	}

	// WiFi가 켜져있어야 값을 얻을 수 있다.
	private static String getMacAddress(Context context) {
		boolean bIsWifiOff = false;
		// If Wi-Fi is off it is switched on just long enough to read the connection info and is
		// then switched off again, so the user's Wi-Fi state is restored.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (!wifiManager.isWifiEnabled()) {
			wifiManager.setWifiEnabled(true);
			bIsWifiOff = true;
		}

		WifiInfo wfInfo = wifiManager.getConnectionInfo();
		String macAddress = wfInfo.getMacAddress();

		if (bIsWifiOff) {
			wifiManager.setWifiEnabled(false);
		}
		return macAddress;
	}

	/**
	 * Reverses encrypt: Base64-decodes, decrypts with a new CryptoService and reads the bytes as
	 * UTF-8. Any failure, including bad Base64 or a null input, is swallowed and null is returned.
	 */
	public static String decrypt(String data) {
		String s = null;
		try {
			CryptoService cs = new CryptoService();
			byte[] bytes = Base64.decode(data, Base64.DEFAULT);
			byte[] decBytes = cs.decrypt(bytes);
			s = new String(decBytes, "UTF-8");
		} catch (Exception e) {
		}

		return s;
	}

	public static String encrypt(String data) {
		String s = null;
		try {
			CryptoService cs = new CryptoService();
			byte[] bytes = data.getBytes("UTF-8");
			// Base64.DEFAULT adds line breaks, and trim removes the trailing one so the result can
			// be sent or stored as a single token.
			s = Base64.encodeToString(cs.encrypt(bytes), Base64.DEFAULT).trim();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return s;
	}

	/**
	 * Removes the dots and compares both versions as integers, so "1.2.3" against "1.2.4" compares
	 * 124 with 123 and returns true. If either string is null or not numeric, the exception is
	 * printed and false is returned.
	 */
	public static boolean isAppUpdate(String serverVersion, String clientVersion) {
		boolean isAppUpdate = false;
		try {
			String tempServerVersion = serverVersion.replace(".", "");
			String tempClientVersion = clientVersion.replace(".", "");
			int sVersion = Integer.parseInt(tempServerVersion);
			int cVersion = Integer.parseInt(tempClientVersion);
			if(cVersion < sVersion) {
				isAppUpdate = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		D2Log.i(TAG, "serverVersion : " + serverVersion);
		D2Log.i(TAG, "clientVersion : " + clientVersion);
		D2Log.i(TAG, "isAppUpdate : " + isAppUpdate);
		return isAppUpdate;
	}

	/**
	 * Returns the app's versionName, or "" if the package lookup fails.
	 */
	public static String getVersionName(Context context) {
        String s = "";
		try {
	        PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	        s = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return s;
    }

	public static String getOSVersion() {
		// SDK_INT equals Build.VERSION_CODES.CUR_DEVELOPMENT (10000) on preview builds, and those
		// report "DEV" instead of the release string.
		return (Build.VERSION.SDK_INT == 10000) ? "DEV" : Build.VERSION.RELEASE;
	}

	public static void showPopUpMessage(Activity context, String message) {
		NoticeDialog dialog = new NoticeDialog.Builder()
				.titleBarEnable(false)
				.dialogMode(NoticeDialog.DIALOG_MODE.ONE_BUTTON)
				.message(message)
				.build(context);
		dialog.show();
	}

	public static void showPopUpMessage(Activity context, String message, View.OnClickListener listener) {
		NoticeDialog dialog = new NoticeDialog.Builder()
				.titleBarEnable(false)
				.dialogMode(NoticeDialog.DIALOG_MODE.ONE_BUTTON)
				.message(message)
				.setOkClickListener(listener)
				.build(context);
		dialog.show();
	}

	/**
	 * Sets no dialog mode, unlike the one-button overloads above, so the builder's default mode
	 * applies.
	 */
	public static void showConformPopUpMessage(Activity context, String message, View.OnClickListener listener) {
		NoticeDialog dialog = new NoticeDialog.Builder()
				.titleBarEnable(false)
				.message(message)
				.setOkClickListener(listener)
				.build(context);
		dialog.show();
	}

	public static void showConformPopUpMessage(Activity context, String title, String message, View.OnClickListener listener) {
		NoticeDialog dialog = new NoticeDialog.Builder()
				.title(title)
				.message(message)
				.setOkClickListener(listener)
				.build(context);
		dialog.show();
	}

	/**
	 * Two-button confirm dialog whose button captions and click listeners are all supplied by the
	 * caller.
	 */
	public static void showConformPopUpMessage(Activity context, String message, String okButtonTitle,
	                                           View.OnClickListener okListener, String cancelButtonTitle, View.OnClickListener cancelListener) {
		NoticeDialog dialog = new NoticeDialog.Builder()
				.titleBarEnable(false)
				.message(message)
				.okButtonTitle(okButtonTitle)
				.setOkClickListener(okListener)
				.cancelButtonTitle(cancelButtonTitle)
				.setCancelClickListener(cancelListener)
				.build(context);
		dialog.show();
	}

	/**
	 * Single progress dialog shared by the show and dismiss helpers below. Only one is tracked at
	 * a time, and it keeps the Activity it was created with until it is dismissed.
	 */
	private static CustomProgressDialog progressDialog = null;

	/**
	 * Creates a new dialog only when none exists or the tracked one is no longer showing, so
	 * repeated calls while it is visible return the same instance. Creation errors are printed and
	 * the previous reference is returned.
	 */
	public static CustomProgressDialog showProgressDialog(Activity context) {

		try {
			if(progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = CustomProgressDialog.show(context, "", "", true, true, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressDialog;
	}

	/**
	 * Same check and same CustomProgressDialog.show call as showProgressDialog.
	 */
	public static CustomProgressDialog showProgressDialogDim(Activity context) {
		try {
			if(progressDialog == null || !progressDialog.isShowing()) {
				progressDialog = CustomProgressDialog.show(context, "", "", true, true, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return progressDialog;
	}

	/**
	 * Clears the shared reference even when the dialog was already hidden, so the next show call
	 * always creates a fresh dialog.
	 */
	public static void dismissProgressDialog() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				progressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static CustomProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * Whitespace-only strings count as empty, so "  " returns true. The result is logged on every
	 * call.
	 */
	public static boolean isEmpty(String str) {
		boolean isEmpty = false;
		if (str == null || str.isEmpty()) {
			isEmpty = true;
		} else {
			if (str.trim().isEmpty()) {
				isEmpty = true;
			}
		}

		D2Log.i(TAG, "isEmpty : " + isEmpty);
		return isEmpty;
	}

	public static boolean isEmpty(List list) {
		boolean isEmpty = false;
		if (list == null
				|| list.isEmpty()) {
			isEmpty = true;
		}

		D2Log.i(TAG, "isEmpty : " + isEmpty);
		return isEmpty;
	}

	/**
	 * Null, empty and whitespace-only parameter values are all returned as "", so callers never
	 * receive null.
	 */
	public static String getParameterValue(String url, String parameter) {
		Uri uri = Uri.parse(url);
		String value = uri.getQueryParameter(parameter);
		if (isEmpty(value)) {
			value = "";
		} else {
			D2Log.i(TAG, "getParameterValue : " + value);
		}

		return value;
	}

	/**
	 * The index counts only JSONObject entries, because asList drops all other elements.
	 * Non-object entries are also missing from the returned array. An index outside that object
	 * list throws IndexOutOfBoundsException.
	 */
	public static JSONArray JsonArrayRemove(int idx, JSONArray from) {
		List<JSONObject> objs = asList(from);
		objs.remove(idx);

		JSONArray ja = new JSONArray();
		for (JSONObject obj : objs) {
			ja.put(obj);
		}

		return ja;
	}

	/**
	 * optJSONObject returns null for entries that are not objects, and those are skipped.
	 */
	private static List<JSONObject> asList(JSONArray ja) {
		int len = ja.length();
		ArrayList<JSONObject> result = new ArrayList<JSONObject>(len);
		for (int i = 0; i < len; i++) {
			final JSONObject obj = ja.optJSONObject(i);
			if (obj != null) {
				result.add(obj);
			}
		}
		return result;
	}

	/**
	 * Changes the locale of the activity's base resources in place. The stored language defaults
	 * to "ch", which maps to an empty Locale and so picks unqualified resources. "ko" stays "ko",
	 * and any other stored code is passed through unchanged.
	 */
	public static void setAppCurrentLanguage(Activity activity) {
		try {
			String language = Config.getLanguage(activity, "ch");
			D2Log.i("Util", "language : " + language);
			if ("ch".equals(language)) {
				language = "";
			} else if ("ko".equals(language)) {
				language = "ko";
			}
			Locale locale = new Locale(language);
			Configuration conf = activity.getResources().getConfiguration();
			conf.locale = locale;
			activity.getBaseContext().getResources().updateConfiguration(conf,
					activity.getBaseContext().getResources().getDisplayMetrics());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the current configuration before changing its locale, so the activity's own resources
	 * keep their language. The string is looked up in a separate Resources built from the same
	 * assets and screen metrics, and "" is returned on any error.
	 */
	public static String getCurrentLangString(Activity activity, int resId) {
		try {
			String language = Config.getLanguage(activity, "ch");
			Configuration conf = new Configuration(activity.getResources().getConfiguration());
			if ("ch".equals(language)) {
				language = "";
			} else if ("ko".equals(language)) {
				language = "ko";
			}
			conf.locale = new Locale(language);
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			Resources resources = new Resources(activity.getAssets(), metrics, conf);
			String string = resources.getString(resId);

			return string;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Uses the same locale mapping and separate Resources as getCurrentLangString, and returns
	 * null if the lookup fails.
	 */
	public static Drawable getCurrentLangDrawable(Activity activity, int resId) {
		try {
			String language = Config.getLanguage(activity, "ch");
			Configuration conf = new Configuration(activity.getResources().getConfiguration());
			if ("ch".equals(language)) {
				language = "";
			} else if ("ko".equals(language)) {
				language = "ko";
			}
			conf.locale = new Locale(language);
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			Resources resources = new Resources(activity.getAssets(), metrics, conf);
			Drawable drawable = resources.getDrawable(resId);

			return drawable;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static Bitmap getCurrentLangBitmap(Activity activity, int resId) {
		try {
			String language = Config.getLanguage(activity, "ch");
			Configuration conf = new Configuration(activity.getResources().getConfiguration());
			if ("ch".equals(language)) {
				language = "";
			} else if ("ko".equals(language)) {
				language = "ko";
			}
			conf.locale = new Locale(language);
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			Resources resources = new Resources(activity.getAssets(), metrics, conf);

			// Decodes with a sample size of 2, so each side is halved and the bitmap holds a
			// quarter of the pixels.
			Bitmap bitmap = downscaleBitmapUsingDensities(resources, 2, resId);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * inSampleSize makes the decoder skip pixels while reading, so a 400x300 resource decodes to
	 * 200x150 in ARGB_8888 without first loading the full image.
	 */
	private static Bitmap downscaleBitmapUsingDensities(Resources resources, int sampleSize, int imageResId) {
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		bitmapOptions.inSampleSize = sampleSize;

		Bitmap scaledBitmap = BitmapFactory.decodeResource(resources, imageResId, bitmapOptions);
		return scaledBitmap;
	}

	/**
	 * Returns true if any of the mobile, Wi-Fi or WiMAX networks reports connected. The mobile and
	 * WiMAX entries may be null on devices without them, and each null is treated as not
	 * connected.
	 */
	public static boolean isNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo lte_4g = manager.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		boolean blte_4g = false;

		if (lte_4g != null) {
			blte_4g = lte_4g.isConnected();
		}

		boolean isConnect = false;

		if (mobile != null) {
			isConnect = !mobile.isConnected() && !wifi.isConnected() && !blte_4g;
		} else {
			isConnect = !wifi.isConnected() && !blte_4g;
		}

		if (isConnect) {
			return false;
		}

		return true;
	}

	/**
	 * The input is a whole number of meters as a string. Up to three characters are shown in
	 * meters, as "850" gives "850m". Longer values are rounded to one decimal in kilometers, as
	 * "1234" gives 1234/1000 = 1.234, times 10 rounds to 12, and 12/10 gives "1.2km".
	 */
	public static String mToKm(String meter) {
		String s = "";
		if (meter.length() <= 3) {
			s = meter + "m";
		} else {
			double b = (double) Math.round(Integer.parseInt(meter) / 1000.0f * 10d) / 10d;
			s = Double.toString(b)+ "km";
		}
		return s;
	}

	/**
	 * Stops at the first shop whose isCoupon accepts the id. A null list or no match returns
	 * false.
	 */
	public static boolean isCoupon(String id, ArrayList<ShopData> list) {
		boolean isCoupon = false;
		if (list != null) {
			for (ShopData shop : list) {
				isCoupon = shop.isCoupon(id);
				if (isCoupon) {
					return isCoupon;
				}
			}
		}
		return isCoupon;
	}

	/**
	 * Uses the same first-match rule as isCoupon but returns that shop, or null.
	 */
	public static ShopData getShopData(String id, ArrayList<ShopData> list) {
		if (list != null) {
			for (ShopData shop : list) {
				boolean isCoupon = shop.isCoupon(id);
				if (isCoupon) {
					return shop;
				}
			}
		}
		return null;
	}

	/**
	 * The float result is truncated, so 10dp at density 1.5 gives 15px and a fractional pixel is
	 * dropped.
	 */
	public static int dpToPx(Context context, float dp) {
		int px = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics()));
		return px;
	}

	/**
	 * The message/rfc822 type limits the chooser to email apps. Failures such as having no app to
	 * handle it are printed rather than thrown.
	 */
	public static void sendToWithInAppEmail(String mailto, Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL,	new String[] { mailto });
			Intent mailer = Intent.createChooser(intent, null);
			context.startActivity(mailer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends the badge count as a broadcast naming this package and its launcher activity. The
	 * class name may be null if no launcher entry matches.
	 */
	public static void updateBadge(Context context, int count) {
		Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badgeIntent.putExtra("badge_count", count);
		badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
		badgeIntent.putExtra("badge_count_class_name", getLauncherClassName(context));
		context.sendBroadcast(badgeIntent);
	}

	/**
	 * Returns the first launcher activity whose package matches this app's package, comparing
	 * names without case.
	 */
	private static String getLauncherClassName(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
		for (ResolveInfo resolveInfo : resolveInfos) {
			String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
			if (pkgName.equalsIgnoreCase(context.getPackageName())) {
				String className = resolveInfo.activityInfo.name;
				return className;
			}
		}

		return null;
	}

	/**
	 * The Handler is bound to the calling thread's Looper, so this must be called from a thread
	 * that has one, normally the UI thread. The 100 ms delay gives the view time to be attached
	 * and focused before the keyboard is requested.
	 */
	public static void showKeyboard(final Context ctx, final View view) {
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
				mgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 100);
	}

	/**
	 * The window token is read when the runnable runs, 50 ms later, not when the method is called.
	 */
	public static void hideKeyboard(final Context ctx, final View view) {
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Activity.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}, 50);
	}

	public static void showToastCompleted(Activity activity) {
		Toast.makeText(activity, activity.getString(R.string.favorites_group_added),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Any package the PackageManager can resolve counts as installed. Only NameNotFoundException
	 * turns the result to false.
	 */
	public static boolean isInstalledPackage(Context context, String packageName)
	{
		boolean isInstalled = true;

		try {
			PackageManager packageManager = context.getPackageManager();
			packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			isInstalled = false;
		}

		D2Log.i(TAG, "isInstalledPackage " + packageName + " : " + isInstalled);
		return isInstalled;
	}

	/**
	 * Deletes files in the app's external-storage folder whose names start with "temp_". If the
	 * folder does not exist, listFiles returns null, and the resulting exception is caught, so
	 * nothing is deleted.
	 */
	public static void deleteTempFile() {
		try {
			String basePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/TripNBuyJeju";
			File file = new File(basePath);
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				if (name.startsWith("temp_")) {
					files[i].delete();
					D2Log.i(TAG, "deleteTempFile " + name);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
