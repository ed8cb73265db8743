/*
 * Each public method names an event code and the fields it reads from the helper, then passes them
 * to dispatchByGet or dispatchByPost. Those prepend ec, ak and dk and hand the result to a new GET
 * or POST helper. Callers set the fields on the shared helper first, so the values sent are the
 * ones held at the moment of the call. GET values are URI-encoded, with null sent as an empty
 * value. POST values go into a JSONObject as given.
 */
package com.galbetro.mea.service;

import android.net.Uri;

import com.galbetro.mea.helper.MTrackerConstantsHelper;
import com.galbetro.mea.helper.MTrackerDispatchByGetHelper;
import com.galbetro.mea.helper.MTrackerDispatchByPostHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the tracker's events to the collection server with the app key (ak) and device key (dk): short
 * ones as a GET query, those carrying an id, URL or referrer as a POST body.
 *
 */
public class MTrackerHttpSendService {

	/**
	 * Action（ac）送信
	 */
	public static void dispatchAction(MTrackerManagerHelper mTrackerManagerHelper) {
		// ac is read from the helper at call time. tt is the only field that tells an action apart
		// from a product, since both share the action event code.
		dispatchByGet(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_ACTION_EVENT_CODE,
				"tt", MTrackerConstantsHelper.MTRACKER_ACTION_ACTION_TT,
				"ac", mTrackerManagerHelper.getAc());
	}

	/**
	 * 購入商品送信
	 */
	public static void dispatchProduct(MTrackerManagerHelper mTrackerManagerHelper) {
		// Price and quantity are already strings and are only encoded. A null among them still
		// appears in the query, as an empty value.
		dispatchByGet(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_ACTION_EVENT_CODE,
				"tt", MTrackerConstantsHelper.MTRACKER_ACTION_PRODUCT_TT,
				"orderTag", mTrackerManagerHelper.getOrderTag(),
				"price", mTrackerManagerHelper.getPrice(),
				"quantity", mTrackerManagerHelper.getQuantity());
	}

	/**
	 * PlayTime（秒）送信
	 */
	public static void dispatchPlayTime(MTrackerManagerHelper mTrackerManagerHelper) {
		// The seconds value is turned into text with String.valueOf before encoding.
		dispatchByGet(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_PLAY_TIME_EVENT_CODE,
				"playTime", String.valueOf(mTrackerManagerHelper.getPlayTimeSec()));
	}

	/**
	 * 実行（新しいセッション）送信
	 */
	public static void dispatchExecution(MTrackerManagerHelper mTrackerManagerHelper) {
		// Sends nothing beyond ec, ak and dk.
		dispatchByGet(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_EXECUTION_EVENT_CODE);
	}

	/**
	 * デバイス情報送信
	 */
	public static void dispatchDeviceInfo(MTrackerManagerHelper mTrackerManagerHelper) {
		// The display sizes are numbers turned into text. A null string field here, for example a
		// missing telecom name, is sent as telecom= rather than left out.
		dispatchByGet(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_DEVICE_EVENT_CODE,
				"lan", mTrackerManagerHelper.getLan(),
				"displayW", String.valueOf(mTrackerManagerHelper.getDisplayW()),
				"displayH", String.valueOf(mTrackerManagerHelper.getDisplayH()),
				"model", mTrackerManagerHelper.getModel(),
				"telecom", mTrackerManagerHelper.getTelecom(),
				"network", mTrackerManagerHelper.getNetwork(),
				"osVer", mTrackerManagerHelper.getOsVer());
	}

	/**
	 * 会員情報送信
	 */
	public static void dispatchMember(MTrackerManagerHelper mTrackerManagerHelper) {
		// memberType and age are converted with String.valueOf. sex is taken as it is, so a null
		// sex goes out empty.
		dispatchByGet(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_MEMBER_EVENT_CODE,
				"memberType", String.valueOf(mTrackerManagerHelper.getMemberType()),
				"age", String.valueOf(mTrackerManagerHelper.getAge()),
				"sex", mTrackerManagerHelper.getSex());
	}

	/**
	 * Activity名送信
	 */
	public static void dispatchActivity(MTrackerManagerHelper mTrackerManagerHelper) {
		dispatchByGet(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_ACTIVITY_TRACKING_EVENT_CODE,
				"activityName", mTrackerManagerHelper.getActivityName());
	}

	/**
	 * GCM registrationID送信
	 */
	public static void dispatchRegistrationGCM(MTrackerManagerHelper mTrackerManagerHelper) throws JSONException {
		// Sent as a JSON body. The JSONException declared here comes from the put calls in
		// dispatchByPost.
		dispatchByPost(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_REG_GCM_EVENT_CODE,
				"registrationID", mTrackerManagerHelper.getRegistrationID());
	}

	/**
	 * Deep Link URL送信
	 */
	public static void dispatchDeepLink(MTrackerManagerHelper mTrackerManagerHelper) throws JSONException {
		dispatchByPost(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_DEEP_LINK_EVENT_CODE,
				"deepLinkURL", mTrackerManagerHelper.getDeepLinkURL());
	}

	/**
	 * インストールReferrer送信
	 */
	public static void dispatchInstallReferrer(MTrackerManagerHelper mTrackerManagerHelper) throws JSONException {
		// Shares the install event code with dispatchDeepLinkInstall. Only the field name,
		// referrer or ct, tells the two apart.
		dispatchByPost(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_INSTALL_EVENT_CODE,
				"referrer", mTrackerManagerHelper.getReferrer());
	}

	/**
	 * Deep Link（ct）によるインストール送信
	 */
	public void dispatchDeepLinkInstall(MTrackerManagerHelper mTrackerManagerHelper) throws JSONException {
		// Unlike the other senders this is an instance method, so a caller needs an
		// MTrackerHttpSendService object to use it.
		dispatchByPost(mTrackerManagerHelper, MTrackerConstantsHelper.MTRACKER_INSTALL_EVENT_CODE,
				"ct", mTrackerManagerHelper.getCt());
	}

	/**
	 * ec, ak, dk and the given name/value pairs as a GET query; a missing value is sent empty.
	 */
	private static void dispatchByGet(MTrackerManagerHelper mTrackerManagerHelper, String ec, String... nameValues) {
		StringBuilder query = new StringBuilder();
		query.append("ec=").append(ec);
		query.append("&ak=").append(encode(mTrackerManagerHelper.getAk()));
		query.append("&dk=").append(encode(mTrackerManagerHelper.getDk()));
		// Reads the arguments as name/value pairs. With three arguments, i=0 appends one pair,
		// then i=2 stops because 3 < 3 fails, so a trailing name without a value is dropped.
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			// Only values pass through encode. Names are appended exactly as written.
			query.append('&').append(nameValues[i]).append('=').append(encode(nameValues[i + 1]));
		}
		// A new helper is made for each event, and the finished query string is its only argument.
		MTrackerDispatchByGetHelper mTrackerDispatchByGetHelper = new MTrackerDispatchByGetHelper();
		mTrackerDispatchByGetHelper.execute(query.toString());
	}

	/**
	 * ec, ak, dk and the given name/value pairs as a JSON POST body.
	 */
	private static void dispatchByPost(MTrackerManagerHelper mTrackerManagerHelper, String ec, String... nameValues) throws JSONException {
		JSONObject jObj = new JSONObject();
		jObj.put("ec", ec);
		jObj.put("ak", mTrackerManagerHelper.getAk());
		jObj.put("dk", mTrackerManagerHelper.getDk());
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			// org.json removes the key when the value is null, so a null field is left out of the
			// body, unlike the GET path.
			jObj.put(nameValues[i], nameValues[i + 1]);
		}
		MTrackerDispatchByPostHelper mTrackerDispatchByPostHelper = new MTrackerDispatchByPostHelper();
		mTrackerDispatchByPostHelper.execute(jObj);
	}

	private static String encode(String value) {
		// Null becomes an empty string, so the pair still reads name=. Uri.encode escapes
		// characters such as & and =, so a value cannot split the query.
		return (value == null) ? "" : Uri.encode(value);
	}
}
