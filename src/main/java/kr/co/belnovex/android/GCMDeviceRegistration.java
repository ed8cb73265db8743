/*
 * Registers a device's push token with the push server and turns push receipt on or off, keeping
 * the outcome in the default SharedPreferences. initPush checks the four credentials and stores
 * them through GCMConstants. It then reports the token as already registered, asks the server to
 * change the token (changeToken), or registers the device anew (sendAPIkey). setPush checks the
 * same way and, unless the stored ENABLE flag already matches, calls setAPIkey. When push is being
 * turned on and no registration is recorded under key_reg, setAPIkey registers the device instead;
 * otherwise it sends the on/off choice. Results reach the caller only through the optional
 * NetworkDataListener, which is called from NetworkUtility's callbacks.
 */
package kr.co.belnovex.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.util.ArrayList;

public class GCMDeviceRegistration {

	private Context context;
	private SPUtility util;
	/**
	 * Default SharedPreferences for the context; they hold IDX, TOKEN, APPKEY, ENABLE and key_reg,
	 * while the credentials themselves go through GCMConstants.
	 */
	private SharedPreferences preference;

	protected GCMDeviceRegistration(Context context) {
		this.context = context;
		this.util = SPUtility.getInstance(context);
		preference = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Each failed check reports its own code (904 app key, 903 secret, 902 project number, 901
	 * token) and returns before anything is stored. A string of only spaces counts as missing
	 * because it is trimmed first. isReceive decides whether the file-based lookup is tried and
	 * whether SPUtility's node record is written on success.
	 */
	protected void initPush(String appId, String secretKey, String projectNumber, String deviceToken, boolean isReceive,
							NetworkUtility.NetworkDataListener listener) {

		final boolean isRegister = isReceive;

		if (appId == null || appId.trim().equals("")) {
			if (listener != null)
				listener.onError("904", "AppKey 정보가 없거나 잘못되었습니다.");
			return;
		}

		if (secretKey == null || secretKey.trim().equals("")) {
			if (listener != null)
				listener.onError("903", "AppSecretKey 정보가 없거나 잘못되었습니다.");
			return;
		}

		if (projectNumber == null || projectNumber.trim().equals("")) {
			if (listener != null)
				listener.onError("902", "구글 프로젝트 아이디 정보가 없거나 잘못되었습니다.");
			return;
		}

		if (deviceToken == null || deviceToken.trim().equals("")) {
			if (listener != null)
				listener.onError("901", "Push 토근 정보가 없거나 잘못되었습니다.");
			return;
		}
		util.createDirectory(context);

		// Credentials are saved before any server call because sendAPIkey and changeToken read
		// them back from GCMConstants instead of taking them as arguments. Vibration is switched
		// on at every call.
		GCMConstants.setProjectToken(context, deviceToken);
		GCMConstants.setProjectID(context, projectNumber);
		GCMConstants.setPushAppId(context, appId);
		GCMConstants.setPushAppSecretKey(context, secretKey);
		saveApplicationPreference(GCMConstants.vibKey, GCMConstants.vibYes);

		// Example: with TOKEN "a" and APPKEY "k" stored, a call with token "a" and app key "k"
		// only reports 504. The same app key with token "b" and a stored IDX goes to changeToken.
		// A different app key falls through to the file check or a fresh registration.
		if (isRegister) {
			// The listener is checked for null in this branch, as in the validation errors
			// above.
			if (deviceToken.equals(getApplicationPreference("TOKEN")) && appId.equals(getApplicationPreference("APPKEY"))) {
				if (listener != null)
					listener.onError("504", "이미 등록된 토큰입니다.");
				GCMConstants.showLog("이미 등록된 토큰입니다.");

				// After reporting 504, the node record is still rewritten with the stored IDX and
				// the current token.
				util.setNode(context, appId, util.getApplicationPreference("IDX"), deviceToken);
			} else if (preference.contains("IDX") && appId.equals(getApplicationPreference("APPKEY")) && !deviceToken.equals(getApplicationPreference("TOKEN"))) {
				GCMConstants.showLog("change token");

				changeToken(isRegister, listener);
			} else if (util.getPackageName(context).equals(util.getFileValue(context, appId, "PACKAGE", 2)) && appId.equals(util.getFileValue(context, appId, "APP", 3))) {
				GCMConstants.showLog("xml chg");
				// 프로바이더 처리
				changeToken(isRegister, listener);
			} else {
				GCMConstants.showLog("set device");

				sendAPIkey(isRegister, listener);
			}

		} else {
			// Without isRegister the file-based check is skipped and no node record is written,
			// but the same already-registered, change-token or register choice is made.
			if (deviceToken.equals(getApplicationPreference("TOKEN")) && appId.equals(getApplicationPreference("APPKEY"))) {
				if (listener != null)
					listener.onError("504", "이미 등록된 토큰입니다.");
				GCMConstants.showLog("이미 등록된 토큰입니다.");
			} else if (preference.contains("IDX") && appId.equals(getApplicationPreference("APPKEY")) && !deviceToken.equals(getApplicationPreference("TOKEN"))) {
				GCMConstants.showLog("change token");

				changeToken(isRegister, listener);
			} else {
				GCMConstants.showLog("set device");

				sendAPIkey(isRegister, listener);
			}
		}

	}

	/**
	 * Turns push receipt on or off on the server. Checks, error codes and credential storage are
	 * the same as in initPush. Example: with ENABLE stored as true and isEnable true, the listener
	 * gets 201 and no request is sent. If ENABLE is not stored, as right after sendAPIkey removes
	 * it, the request goes out.
	 */
	protected void setPush(String appId, String secretKey, String projectNumber, String deviceToken, boolean isEnable,
							NetworkUtility.NetworkDataListener listener) {

		boolean isReceive = isEnable;

		if (appId == null || appId.trim().equals("")) {
			if (listener != null)
				listener.onError("904", "AppKey 정보가 없거나 잘못되었습니다.");
			return;
		}

		if (secretKey == null || secretKey.trim().equals("")) {
			if (listener != null)
				listener.onError("903", "AppSecretKey 정보가 없거나 잘못되었습니다.");
			return;
		}

		if (projectNumber == null || projectNumber.trim().equals("")) {
			if (listener != null)
				listener.onError("902", "구글 프로젝트 아이디 정보가 없거나 잘못되었습니다.");
			return;
		}

		if (deviceToken == null || deviceToken.trim().equals("")) {
			if (listener != null)
				listener.onError("901", "Push 토근 정보가 없거나 잘못되었습니다.");
			return;
		}

		GCMConstants.setProjectToken(context, deviceToken);
		GCMConstants.setProjectID(context, projectNumber);
		GCMConstants.setPushAppId(context, appId);
		GCMConstants.setPushAppSecretKey(context, secretKey);
		saveApplicationPreference(GCMConstants.vibKey, GCMConstants.vibYes);

		GCMConstants.showLog("사용자 수신여부 : " + isReceive);
		GCMConstants.showLog("저장된 수신여부 " + getApplicationPreference("ENABLE", false));
		GCMConstants.showLog("pref 저장 여부 : " + preference.contains("ENABLE"));

		// The contains check is needed because the boolean getter falls back to false. Without it,
		// a first call with isEnable false would look like a match and never reach the server.
		if (preference.contains("ENABLE") && isReceive == getApplicationPreference("ENABLE", false)) {
			if (listener != null)
				listener.onError("201", "이미 등록되어 있습니다.");
		} else {
			setAPIkey(isReceive, listener);
		}

	}

	/**
	 * Registers the device through NetworkUtility.setDevice with the stored credentials. key_reg
	 * records whether the server answered: false on error, true on any completion, even one with
	 * another return code.
	 */
	private void sendAPIkey(final boolean isRegister, final NetworkUtility.NetworkDataListener listener) {
		GCMConstants.showLog("projectId ::: " + GCMConstants.getProjectID(context));
		GCMConstants.showLog("token ::: " + GCMConstants.getProjectToken(context));
		GCMConstants.showLog("appId ::: " + GCMConstants.getPushAppId(context));
		GCMConstants.showLog("appSecret ::: " + GCMConstants.getPushAppSecretKey(context));

		NetworkUtility utility = new NetworkUtility(context);
		utility.setDevice(GCMConstants.getPushAppId(context),
				GCMConstants.getPushAppSecretKey(context),
				GCMConstants.getProjectToken(context),
				new NetworkUtility.NetworkDeviceListener() {
					@Override
					public void onError(String ErrorCode, String ErrorMessage) {
						saveApplicationPreference("key_reg", false);
						if (listener != null)
							listener.onError(ErrorCode, ErrorMessage);
					}

					@Override
					public void onComplete(String ReturnCode, String ReturnMessage, String idx) {
						saveApplicationPreference("key_reg", true);

						// 200, 201 and 504 all count as a usable registration. The returned idx,
						// token and app key are saved, and ENABLE is cleared so that the next
						// setPush call contacts the server.
						if (ReturnCode.equals("200") || ReturnCode.equals("201") || ReturnCode.equals("504")) {
							saveApplicationPreference("IDX", idx);
							saveApplicationPreference("TOKEN", GCMConstants.getProjectToken(context));
							saveApplicationPreference("APPKEY", GCMConstants.getPushAppId(context));
							removeApplicationPreference("ENABLE");

							if (isRegister)
								util.setNode(context, GCMConstants.getPushAppId(context), idx, GCMConstants.getProjectToken(context));
						}
						// The caller gets the return code and message on every completion, with no
						// data list and -1 for both counts.
						if (listener != null)
							listener.onComplete(ReturnCode, ReturnMessage, null, -1, -1);
					}

					@Override
					public void onCancel() {
						// The listener is checked for null here, as in the other callbacks.
						if (listener != null)
							listener.onCancel();
					}

				});
	}

	/**
	 * Asks the server to replace the device token for the stored IDX. If the default preferences
	 * hold no IDX, it is read from SPUtility's file for this app key, which lets initPush's
	 * file-based branch work without a stored IDX.
	 */
	private void changeToken(final boolean isRegister, final NetworkUtility.NetworkDataListener listener) {
		GCMConstants.showLog("token ::: " + GCMConstants.getProjectToken(context));
		GCMConstants.showLog("appId ::: " + GCMConstants.getPushAppId(context));
		GCMConstants.showLog("appSecret ::: " + GCMConstants.getPushAppSecretKey(context));
		GCMConstants.showLog("idx ::: " + getApplicationPreference("IDX"));

		final String strAppKey = GCMConstants.getPushAppId(context);
		final String strSecretKey = GCMConstants.getPushAppSecretKey(context);
		final String strToken = GCMConstants.getProjectToken(context);
		final String strIDX = preference.getString("IDX", util.getFileValue(context, strAppKey, "IDX", 4));

		Log.e("strAppKey", strAppKey);
		Log.e("strIDX", strIDX);
		Log.e("strToken", strToken);

		NetworkUtility utility = new NetworkUtility(context);
		utility.chgDeviceToken(strAppKey, strSecretKey, strToken, strIDX, new NetworkUtility.NetworkDeviceListener() {
			@Override
			public void onError(String ErrorCode, String ErrorMessage) {
				if (listener != null)
					listener.onError(ErrorCode, ErrorMessage);
			}

			@Override
			public void onComplete(String ReturnCode, String ReturnMessage, String idx) {
				// Only 200 and 201 count as success here. Unlike sendAPIkey, this does not touch
				// IDX, ENABLE or key_reg.
				if (ReturnCode.equals("200") || ReturnCode.equals("201")) {
					saveApplicationPreference("TOKEN", strToken);
					saveApplicationPreference("APPKEY", strAppKey);

					if (isRegister)
						util.setNode(context, GCMConstants.getPushAppId(context), idx, GCMConstants.getProjectToken(context));
				}
				if (listener != null)
					listener.onComplete(ReturnCode, ReturnMessage, null, -1, -1);
			}

			@Override
			public void onCancel() {
				if (listener != null)
					listener.onCancel();
			}

		});

	}

	/**
	 * Example: with key_reg unset or false and isReceive true, the device is registered through
	 * sendAPIkey without writing the node record. setBePushApp is not called, and ENABLE stays
	 * unset. Turning push off always goes to setBePushApp.
	 */
	private void setAPIkey(final boolean isReceive, final NetworkUtility.NetworkDataListener listener) {
		GCMConstants.showLog("projectId ::: " + GCMConstants.getProjectID(context));

		GCMConstants.showLog("token ::: " + GCMConstants.getProjectToken(context));
		GCMConstants.showLog("appId ::: " + GCMConstants.getPushAppId(context));
		GCMConstants.showLog("appSecret ::: " + GCMConstants.getPushAppSecretKey(context));

		if (!getApplicationPreference("key_reg", false) && isReceive) {
			sendAPIkey(false, listener);

		} else {

			NetworkUtility utility = new NetworkUtility(context);
			utility.setBePushApp(GCMConstants.getPushAppId(context),
					GCMConstants.getPushAppSecretKey(context),
					GCMConstants.getProjectToken(context),
					isReceive, new NetworkUtility.NetworkDataListener() {

						@Override
						public void onError(String ErrorCode, String ErrorMessage) {
							if (listener != null)
								listener.onError(ErrorCode, ErrorMessage);
						}

						@Override
						public void onComplete(String ReturnCode, String ReturnMessage, ArrayList<?> DataList,
												Integer TotalArticleCount, Integer CurrentPageNo) {
							// ENABLE is saved only on 200, so after any other reply a later
							// setPush with the same value still reaches the server.
							if (ReturnCode.equals("200")) {
								GCMConstants.showLog("푸시 수신 여부 : " + isReceive);
								saveApplicationPreference("ENABLE", isReceive);
							}
							if (listener != null)
								listener.onComplete(ReturnCode, ReturnMessage, DataList, TotalArticleCount, CurrentPageNo);
						}

						@Override
						public void onCancel() {
							if (listener != null)
								listener.onCancel();
						}

					});
		}
	}

	/**
	 * Integer and Boolean values are stored with their own types and anything else is cast to
	 * String, so callers must pass one of those three. A null or blank key, or a null value, is
	 * ignored. commit writes synchronously.
	 */
	protected final void saveApplicationPreference(String strkey, Object value) {
		if (strkey == null || strkey.trim().equals("") || value == null) return;
		if (value instanceof Integer) {
			preference.edit().putInt(strkey, (Integer) value).commit();

		} else if (value instanceof Boolean) {
			preference.edit().putBoolean(strkey, (Boolean) value).commit();
		} else {
			preference.edit().putString(strkey, (String) value).commit();
		}
	}

	/**
	 * A missing key reads as an empty string. On a fresh install the TOKEN and APPKEY comparisons
	 * in initPush are therefore simply false, because the checked token and app key are never
	 * blank.
	 */
	protected final String getApplicationPreference(String strkey) {
		return preference.getString(strkey, "");
	}

	protected final long getApplicationPreference(String strkey, long defValue) {
		return preference.getLong(strkey, defValue);
	}

	protected final boolean getApplicationPreference(String strkey, boolean defValue) {
		return preference.getBoolean(strkey, defValue);
	}

	protected final int getApplicationPreference(String strkey, int defValue) {
		return preference.getInt(strkey, defValue);
	}

	/**
	 * Removes the key with a synchronous commit, then logs whether it is still present.
	 */
	protected final void removeApplicationPreference(String strkey) {
		preference.edit().remove(strkey).commit();
		GCMConstants.showLog("saving pref " + preference.contains(strkey));
	}
}
