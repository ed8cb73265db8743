/*
 * Holds shared settings for the push client: preference key names, the REST endpoint addresses,
 * and static getters and setters for the project token, project ID, app key and app secret. Those
 * four values are read and written through SPUtility's application preferences for a given
 * Context. Each endpoint address is built once at class load by appending a page name to WEB_URL,
 * which itself appends a path to WEB_Domain. Logging through showLog is off unless isLogView is
 * true.
 */
package kr.co.belnovex.android;

import android.content.Context;
import android.util.Log;

/**
 * ---------------------------------------------------------------------------
 * Servcie ConstantsClass
 * ---------------------------------------------------------------------------
 *
 */
public class GCMConstants {
	public final static int REQUESTPERMISSIONCODE = 10001;
	
	// DeviceToken
	private static final String PROJECT_TOKEN = "belnovex_project_token";
	// Project ID
	private static final String PROJECT_ID = "belnovex_project_id";
	// APPID
	private static final String APP_KEY = "belnovex_app_key";
	// Secret Key
	private static final String APP_SECRET = "belnovex_app_secret";
	// LogTag
	protected static final String GCM_TAG = "GCMService";
	
	/**
	 * Push and vibration setting keys and values; GCMDeviceRegistration writes vibKey with vibYes
	 * into its default preferences on every initPush and setPush call.
	 */
	protected static final String pushKey = "GCM_PUSH_RECEIVE";
	protected static final String pushKey_init = "GCM_PUSH_RECEIVE_INIT";
	protected static final String pushNo = "GCM_NO";
	protected static final String pushYes = "GCM_YES";
	protected static final String pushYes_init = "GCM_YES_INIT";

	protected static final String vibKey = "GCM_VIB_RECEIVE";
	protected static final String vibNo = "GCM_VIB_NO";
	protected static final String vibYes = "GCM_VIB_YES";

	// Domain
	protected static String WEB_Domain = "https://www.belnovex.com";
	/**
	 * These concatenations run once, in declaration order, during class initialization. Assigning
	 * WEB_Domain or WEB_URL later does not change any address already built from them.
	 */
	protected static String WEB_URL = WEB_Domain + "/rest/v2/";

	// 푸시 디바이스 등록
	protected static String WEB_SETDEVICE_URL = WEB_URL + "setDevice.jsp";
	// 푸시 리스트 출력
	protected static String WEB_GETPUSHLIST_URL = WEB_URL + "getPushList.jsp";
	// 푸시 정보 출력
	protected static String WEB_GETPUSHCONTENT_URL = WEB_URL + "getPushContent.jsp";
	// 핑거푸시 푸시 체크
	protected static String WEB_CHECKPUSH_URL = WEB_URL + "checkPush.jsp";
	// 핑거푸시 Open App 등록
	protected static String WEB_OPENAPP_URL = WEB_URL + "openApp.jsp";
	// 핑거푸시 Close App 등록
	protected static String WEB_CLOSEAPP_URL = WEB_URL + "closeApp.jsp";

	// 핑거푸시 앱 푸시 유무
	protected static String WEB_SETBEPUSH_URL = WEB_URL + "setBePush.jsp";
	// 핑거푸시 디바이스 정보 값 가져오기
	protected static String WEB_GETDEVICEINFO_URL = WEB_URL + "getDeviceInfo.jsp";
	// 핑거푸시 푸시 첨부 이미지 가져오기
	protected static String WEB_ATTACHEDIMAGE_URL = WEB_URL + "getPushImg.jsp";
	// 핑거푸시 푸시 태그 등록
	protected static String WEB_SETTAG_URL = WEB_URL + "setTag.jsp";
	// 핑거푸시 PUSH 태그 삭제
	protected static String WEB_REMOVETAG_URL = WEB_URL + "removeTag.jsp";
	// 핑거푸시 PUSH 태그 리스트
	protected static String WEB_GETTAGLIST_URL = WEB_URL + "getTagList.jsp";
	// 푸시 식별자 설정
	protected static String WEB_SETIDENTITY_URL = WEB_URL + "setIdentity.jsp";
	// 푸시 확대 리스트
	protected static String WEB_GETPUSHLISTPAGE_URL = WEB_URL + "getPushListPage.jsp";
	// 푸시 식별자 삭제
	protected static String WEB_REMOVEIDENTITY_URL = WEB_URL + "removeIdentity.jsp";
	// 앱 상세 정보
	protected static String WEB_GETAPPINFO_URL = WEB_URL + "getAppInfo.jsp";
	// 앱 정보
	protected static String WEB_GETAPPREPORT_URL = WEB_URL + "getAppReport.jsp";
	// 토큰 변경
	protected static String WEB_CHGDEVICETOKEN_URL = WEB_URL + "chgDeviceToken.jsp";

	/**
	 * Private and given no other value in this class, so showLog writes nothing while this stays
	 * false.
	 */
	private static boolean isLogView = false;
	private static String TAG = "Belnovex Log TAB";


	/**
	 * Stores the Google project number under the PROJECT_ID key; getProjectID reads it back by the
	 * same key.
	 */
	public static void setProjectID(Context context, String ProjectNumber) {
		SPUtility.getInstance(context).saveApplicationPreference(PROJECT_ID,
				ProjectNumber);
	}

	public static String getProjectID(Context context) {
		return SPUtility.getInstance(context).getApplicationPreference(PROJECT_ID);
	}

	/**
	 * Stores the device push token under PROJECT_TOKEN; GCMDeviceRegistration saves it before any
	 * server call and reads it back to send it.
	 */
	public static void setProjectToken(Context context, String DeviceToken) {
		SPUtility.getInstance(context).saveApplicationPreference(PROJECT_TOKEN,
				DeviceToken);
	}

	public static String getProjectToken(Context context) {
		return SPUtility.getInstance(context).getApplicationPreference(PROJECT_TOKEN);
	}

	public static void setPushAppId(Context context, String appKey) {
		SPUtility.getInstance(context).saveApplicationPreference(APP_KEY,
				appKey);
	}

	public static String getPushAppId(Context context) {
		return SPUtility.getInstance(context).getApplicationPreference(APP_KEY);
	}

	/**
	 * The app secret goes into the same application preferences as the other three values, under
	 * the APP_SECRET key.
	 */
	public static void setPushAppSecretKey(Context context, String appSecret) {
		SPUtility.getInstance(context).saveApplicationPreference(APP_SECRET,
				appSecret);
	}

	public static String getPushAppSecretKey(Context context) {
		return SPUtility.getInstance(context).getApplicationPreference(APP_SECRET);
	}

	/**
	 * Writes at error level under TAG only when isLogView is true. The caller still builds the
	 * message string even when nothing is written.
	 */
	public static void showLog(String str) {
		if (isLogView)
			Log.e(TAG, str);
	}
}
