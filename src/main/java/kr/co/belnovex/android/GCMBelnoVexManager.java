/*
 * Gives an app one object for talking to a push-message server. It loads the app key, secret and
 * Google project id from an asset properties file. Most public methods then pass those values plus
 * the current GCM registration id to NetworkUtility or GCMDeviceRegistration and hand the reply to
 * the caller's listener. setDevice starts GCM registration once and re-checks every two seconds
 * until a registration id exists, then registers the device with the server. startApp and stopApp
 * schedule Handler polls of the foreground task, and isActivityTop sends start or stop statistics
 * when the static isStopFlag shows the state has changed; other methods keep an XML file under
 * external storage recording, per package and app key, the device's index, token, model, OS and
 * SDK.
 */
package kr.co.belnovex.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.Xml;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import kr.co.belnovex.android.NetworkUtility.NetworkArrayListener;
import kr.co.belnovex.android.NetworkUtility.NetworkBitmapListener;
import kr.co.belnovex.android.NetworkUtility.NetworkContentListener;
import kr.co.belnovex.android.NetworkUtility.NetworkDataListener;
import kr.co.belnovex.android.NetworkUtility.NetworkObjectContentListener;
import kr.co.belnovex.android.NetworkUtility.NetworkObjectListener;
import kr.co.belnovex.android.dataset.DeviceInfo;
import kr.co.belnovex.android.dataset.PushContent;
import kr.co.belnovex.android.dataset.PushList;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The anonymous Handler subclasses held in instance fields trigger the lint leak warning, which is
 * suppressed for the whole class.
 */
@SuppressLint("HandlerLeak")
public class GCMBelnoVexManager {

	/**
	 * Its constant names, via toString, are sent as the type argument of getTagList: getDeviceTag
	 * sends "device" and getAllTag sends "app".
	 */
	public enum TagType {
		device,
		app
	}

	private static final String strDicName = "/.BelnoVex/";
	private static final String strFileName = "belnoVex.xml";

	private static GCMBelnoVexManager singleton = null;
	/**
	 * Static and overwritten by every getInstance call and by the deprecated constructor, so all
	 * methods use whichever context was passed last.
	 */
	private static Context mContext = null;
	/**
	 * Set true after stop statistics are sent and false after start statistics, so each transition
	 * is reported once; starting false means the first poll that finds the app in the background
	 * sends a stop, while the first poll that finds it on top sends nothing.
	 */
	protected static boolean isStopFlag = false;

	/**
	 * Filled by GetProperties; they stay "" when the asset cannot be read and are then sent as
	 * they are.
	 */
	private static String APP_KEY = "";
	private static String APP_SECRET = "";
	private static String GOOGLE_API_KEY = "";
	private static String GOOGLE_PROJECT_ID = "";

	/**
	 * Computed once when the class loads, giving "<external root>/.BelnoVex/"; strFilePath appends
	 * the file name to it.
	 */
	private static final String strDicPath = Environment.getExternalStorageDirectory().getAbsolutePath() + strDicName;
	private static final String strFilePath = strDicPath + strFileName;

	/**
	 * Replaced with a fresh NetworkInfo on every setDevice call, including the timed retries.
	 */
	private NetworkInfo networkInfo;

	/**
	 * Loads no properties, so an instance made this way relies on static keys already set by
	 * getInstance or the deprecated constructor.
	 */
	public GCMBelnoVexManager() {
	}

	/**
	 * Swaps in the given context on every call, but reads the properties only when the singleton
	 * is first created. The no-arg Handler fields bind to the calling thread's Looper, so the
	 * first call must come from a thread that has one, such as the main thread.
	 */
	public static GCMBelnoVexManager getInstance(Context c) {

		mContext = c;
		if (singleton == null) {
			singleton = new GCMBelnoVexManager();
			GetProperties();
		}
		return singleton;
	}

	/**
	 * Replaces the three markers by plain string replacement, so "a<br>b<quat>c" becomes a,
	 * newline, b, a double quote, c; origin must not be null.
	 */
	public String getText(String origin) {
		String result = origin;
		result = result.replace("<br>", "\n");
		result = result.replace("<bs>", "\\");
		result = result.replace("<quat>", "\"");
		return result;
	}

	/**
	 * Decodes the code as UTF-8, splits it on ';' and files each segment under the first of CD, IM
	 * or PT it contains; later segments of the same kind replace earlier ones. Each kept segment
	 * is split on ':' and its first two parts become key and value, so "CD:1;IM:0;PT:N" yields
	 * {"CD":"1","IM":"0","PT":"N"}. The key is the text before the colon as written, so "xCD:1" is
	 * stored under "xCD", and a value holding another colon keeps only its first part.
	 */
	public JSONObject getReceiveCode(final String code) {
		JSONObject object = new JSONObject();
		String CD[] = null;
		String IM[] = null;
		String PT[] = null;
		try {
			// A '+' decodes to a space, and a malformed % escape throws IllegalArgumentException
			// out to the caller.
			String resultCode[] = URLDecoder.decode(code, "UTF-8").split(";");
			for (int i = 0; i < resultCode.length; i++) {
				if (resultCode[i].contains("CD")) {
					GCMConstants.showLog("CD ::: " + resultCode[i]);
					CD = resultCode[i].split(":");
					GCMConstants.showLog("CD ::: " + CD);
				} else if (resultCode[i].contains("IM")) {
					GCMConstants.showLog("CD ::: " + resultCode[i]);
					IM = resultCode[i].split(":");
					GCMConstants.showLog("IM ::: " + IM);
				} else if (resultCode[i].contains("PT")) {
					GCMConstants.showLog("CD ::: " + resultCode[i]);
					PT = resultCode[i].split(":");
					GCMConstants.showLog("PT ::: " + PT);
				}
			}
			// A segment without a value is skipped: "CD:" splits to just ["CD"] because split
			// drops trailing empty strings, so the length test fails and no key is added.
			if (CD != null && CD.length > 1) object.put(CD[0], CD[1]);
			if (IM != null && IM.length > 1) object.put(IM[0], IM[1]);
			if (PT != null && PT.length > 1) object.put(PT[0], PT[1]);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * Scans the key iterator for an exact match and reports false if the scan throws.
	 */
	private boolean isObjectKey(JSONObject object, String obejctKey) {
		boolean result = false;
		try {
			Iterator i = object.keys();
			while (i.hasNext()) {
				String key = i.next().toString();
				if (key.equals(obejctKey)) {
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Re-checks every two seconds while the app's task is on top and stops polling once it is not;
	 * the stop statistic for that change is sent inside isActivityTop.
	 */
	private Handler stopApp_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (isActivityTop()) {
				stopApp_handler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	};

	/**
	 * Keeps checking every two seconds while the app is in the background and stops once it comes
	 * to the front, when isActivityTop sends the start statistic.
	 */
	private Handler startApp_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!isActivityTop()) {
				startApp_handler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	};

	/**
	 * Starts polling whether the app is in the foreground; start/stop stats are sent when the state changes.
	 */
	public void startApp() {
		// The first check runs ten seconds after the call.
		startApp_handler.sendEmptyMessageDelayed(0, 10000);
	}

	/**
	 * Waits ten seconds, then polls every two seconds while the app stays on top, so leaving the
	 * front is noticed within about two seconds.
	 */
	public void stopApp() {
		stopApp_handler.sendEmptyMessageDelayed(0, 10000);
	}

	/**
	 * Unlike getInstance, sets the static context and rereads the properties on each call, and the
	 * new object does not become the singleton.
	 */
	@Deprecated
	public GCMBelnoVexManager(Context context) {
		mContext = context;
		GetProperties();
	}

	/**
	 * Looks only at the topmost running task and treats the app as in front when that task's top
	 * activity class name contains the package name, e.g. "com.a.b.MainActivity" for package
	 * "com.a.b". Besides answering, it sends a start or stop statistic on each change of state,
	 * using GCMConstants' app id and secret rather than APP_KEY, and flips isStopFlag; the
	 * listeners only log the reply.
	 */
	private boolean isActivityTop() {
		ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Activity.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> info;
		info = activityManager.getRunningTasks(1);

		if (info != null && !info.isEmpty() && info.get(0).topActivity.getClassName().indexOf(mContext.getPackageName()) > -1) {
			GCMConstants.showLog(":::::::::::::" + info.get(0).topActivity.getClassName());
			if (isStopFlag) {
				GCMConstants.showLog("start");
				Statistics stats = new Statistics(mContext);
				stats.setAppStart(GCMConstants.getPushAppId(mContext), GCMConstants.getPushAppSecretKey(mContext),
						GCMRegistrar.getRegistrationId(mContext), new NetworkDataListener() {
							@Override
							public void onError(String code, String message) {
							}

							@Override
							public void onComplete(String code, String message, ArrayList<?> DataList, Integer TotalArticleCount, Integer CurrentPageNo) {
								GCMConstants.showLog("code ::: " + code + "\nmsg ::: " + message);
							}

							@Override
							public void onCancel() {
							}
						});
				isStopFlag = false;
				GCMConstants.showLog("stopApp call BelnoVexService.isStopFlag ::: " + isStopFlag);
			}
			return true;
		} else {
			GCMConstants.showLog("kr.co.belnovex.android.BelnoVexService ::: isActivityTop is null");
			if (!isStopFlag) {
				GCMConstants.showLog("stop");
				Statistics stats = new Statistics(mContext);
				stats.setAppStop(GCMConstants.getPushAppId(mContext), GCMConstants.getPushAppSecretKey(mContext),
						GCMRegistrar.getRegistrationId(mContext), new NetworkDataListener() {
							@Override
							public void onError(String code, String message) {
							}

							@Override
							public void onComplete(String code, String message, ArrayList<?> DataList, Integer TotalArticleCount, Integer CurrentPageNo) {
								GCMConstants.showLog("code ::: " + code + "\nmsg ::: " + message);
							}

							@Override
							public void onCancel() {
							}
						});
				isStopFlag = true;
				GCMConstants.showLog("stopApp call BelnoVexService.isStopFlag ::: " + isStopFlag);
			}
			return false;
		}
	}
	/**
	 * Reports a network error at once when offline. Otherwise it starts GCM registration on the
	 * first call, then either registers the device with the server using the stored keys and
	 * registration id, or schedules itself again in two seconds while the id is still empty.
	 */
	public void setDevice(NetworkDataListener listener) {
		GCMConstants.showLog("start Set Device");
			networkInfo = new NetworkInfo(mContext);
			if(!networkInfo.isConnectedNetwork())
				listener.onError("", "인터넷이 연결되지 않았습니다.");
			else {
				// GCM registration is requested only once
				if(!CallRes) {
					// Because CallRes is never reset, later calls, including those after the wait
					// has run out, only poll for the id without registering again.
					reg();
					CallRes = true;
				}
				// GCM registration finishes asynchronously, so the id can still be empty here for
				// a while after reg() has returned.
				if(GCMRegistrar.getRegistrationId(mContext) != null && !GCMRegistrar.getRegistrationId(mContext).equals("")) {
					GCMConstants.showLog("getReg Id Not Null");
						// Resetting the counter gives the next setDevice call a full wait budget.
						regWaitCount = 0;
						GCMDeviceRegistration reg = new GCMDeviceRegistration(mContext);
						// Passes true as the fifth argument, where the deprecated setDevice
						// overload passes false.
						reg.initPush(APP_KEY, APP_SECRET, GOOGLE_PROJECT_ID, GCMRegistrar.getRegistrationId(mContext), true, listener);

				} else {
					// With MAX_REG_WAITS at 30, the 31st check that still finds no id fails, after
					// 30 waits of two seconds, about one minute after the first call.
					GCMConstants.showLog("else");
					// No id after MAX_REG_WAITS waits of two seconds: registration failed, so the listener is told.
					if(++regWaitCount > MAX_REG_WAITS) {
						regWaitCount = 0;
						listener.onError("", "GCM 등록 ID를 받지 못했습니다.");
						return;
					}
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								GCMConstants.showLog("handler");
								// The retry repeats the whole method, network check included, so
								// losing the connection during the wait ends with the network
								// error instead.
								setDevice(listener);
							}
						}, 2000);
				}
			}
	}
	/*
	* 전송받은 메시지에 대한 항목 리스트
	 */
	public void getPushList(NetworkArrayListener listener) {
		// Uses the stored keys and the current registration id to identify this device.
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushList(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), listener);
	}

	public void getPushContent(String tag, String mode, NetworkObjectContentListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushContent(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), tag, mode, listener);
	}

	/**
	 * Takes the message tag and mode from a PushList entry instead of separate strings.
	 */
	public void getPushContent(PushList data, NetworkObjectContentListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushContent(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), data.msgTag, data.mode, listener);
	}

	/**
	 * The fixed "A" argument is the same in every checkPush variant here.
	 */
	public void checkPush(String messageIdx, String pushType, NetworkDataListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.checkPush(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), "A", messageIdx, pushType, listener);
	}

	public void checkPush(PushList data, NetworkDataListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.checkPush(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), "A", data.msgTag, data.mode, listener);
	}

	/**
	 * Reads the message tag from the "data.msgTag" extra and the mode from the PT entry of the
	 * decoded "data.code" extra; a missing PT gives "" through optString. Without an intent or
	 * extras, the listener, which must then be non-null, gets an error with an empty code.
	 */
	public void checkPush(Intent intent, NetworkDataListener listener) {
		if(intent != null && intent.getExtras() != null) {
			String msgIdx = intent.getStringExtra("data.msgTag");
			String mode = getReceiveCode(intent.getStringExtra("data.code")).optString("PT");
			NetworkUtility net = new NetworkUtility(mContext);
			net.checkPush(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), "A", msgIdx, mode, listener);
		} else {
			listener.onError("", "Intent 값이 null 입니다. 값을 확인바랍니다.");
		}
	}

	/**
	 * Sends the given on/off state with the stored keys and current registration id.
	 */
	public void setPushAlive(boolean isAlive, NetworkDataListener listener) {
		GCMDeviceRegistration reg = new GCMDeviceRegistration(mContext);
		reg.setPush(APP_KEY, APP_SECRET, GOOGLE_PROJECT_ID, GCMRegistrar.getRegistrationId(mContext), isAlive, listener);
	}

	/**
	 * Wraps the caller's listener so that a "200" reply with data first stores the returned
	 * identity and an ENABLE flag, true only when the activity field is "A"; a missing activity
	 * field reads as "" and stores false. The reply is then passed on unchanged, and a null
	 * listener is allowed.
	 */
	public void getDeviceInfo(final NetworkObjectListener listener) {
		final GCMDeviceRegistration reg = new GCMDeviceRegistration(mContext);
		NetworkUtility net = new NetworkUtility(mContext);
		net.getDeviceInfo(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), new NetworkObjectListener() {
			@Override
			public void onError(String code, String errorMessage) {
				if(listener != null)
					listener.onError(code, errorMessage);
			}

			@Override
			public void onComplete(String code, String resultMessage, JSONObject ObjectData, Integer TotalArticleCount, Integer CurrentPageNo) {
				if(code.equals("200") && ObjectData != null) {
					String activity = ObjectData.optString(DeviceInfo.ACTIVITY);
					String identity = ObjectData.optString(DeviceInfo.IDENTITY);
					reg.saveApplicationPreference("IDENTITY", identity);
					if(activity.equals("A"))
						reg.saveApplicationPreference("ENABLE", true);
					else
						reg.saveApplicationPreference("ENABLE", false);
				}

				if(listener != null)
					listener.onComplete(code, resultMessage, ObjectData, TotalArticleCount, CurrentPageNo);
			}

			@Override
			public void onCancel() {
				if(listener != null)
					listener.onCancel();
			}
		});
	}

	/**
	 * Tag calls use the stored keys and current registration id and pass the tag string through as
	 * given.
	 */
	public void setTag(String tag, NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.setTag(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), tag, listener);
	}

	public void removeTag(String tag, NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.removeTag(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), tag, listener);
	}

	public void getDeviceTag(NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getTagList(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), TagType.device.toString(), listener);
	}

	public void getAllTag(NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getTagList(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), TagType.app.toString(), listener);
	}

	/**
	 * Rejects locally with code "504" when the identity equals the stored IDENTITY preference and
	 * APP_KEY equals the stored APPKEY, so no request is made; only that path calls the listener
	 * without a null check, and identity must not be null. A "200" reply stores the identity, so
	 * repeating the same call afterwards is rejected without a request.
	 */
	public void setIdentity(final String identity, NetworkObjectListener listener) {
		final GCMDeviceRegistration reg = new GCMDeviceRegistration(mContext);
		NetworkUtility net = new NetworkUtility(mContext);
		if (identity.equals(reg.getApplicationPreference("IDENTITY")) && APP_KEY.equals(reg.getApplicationPreference("APPKEY"))) {
			listener.onError("504", "이미 등록된 ID입니다.");
		} else {
			net.setIdentity(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), identity, new NetworkObjectListener() {
				@Override
				public void onError(String code, String errorMessage) {
					if (listener != null)
						listener.onError(code, errorMessage);
				}

				@Override
				public void onComplete(String code, String resultMessage, JSONObject ObjectData, Integer TotalArticleCount, Integer CurrentPageNo) {
					if (code.equals("200"))
						reg.saveApplicationPreference("IDENTITY", identity);
					if (listener != null)
						listener.onComplete(code, resultMessage, ObjectData, TotalArticleCount, CurrentPageNo);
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
	 * The page number and page size are forwarded unchanged; no range check is made here.
	 */
	public void getPushListPage(int page, int listcnt, NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushListPage(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), page, listcnt, listener);
	}

	/**
	 * On a "200" reply removes the stored IDENTITY, which lets a later setIdentity with the same
	 * value reach the server again.
	 */
	public void removeIdentity(final NetworkObjectListener listener) {
		final GCMDeviceRegistration reg = new GCMDeviceRegistration(mContext);
		NetworkUtility net = new NetworkUtility(mContext);
		net.removeIdentity(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), new NetworkObjectListener() {
			@Override
			public void onError(String code, String errorMessage) {
				if (listener != null)
					listener.onError(code, errorMessage);
			}

			@Override
			public void onComplete(String code, String resultMessage, JSONObject ObjectData, Integer TotalArticleCount, Integer CurrentPageNo) {
				if (code.equals("200"))
					reg.removeApplicationPreference("IDENTITY");
				if (listener != null)
					listener.onComplete(code, resultMessage, ObjectData, TotalArticleCount, CurrentPageNo);
			}

			@Override
			public void onCancel() {
				if (listener != null)
					listener.onCancel();
			}
		});
	}

	/**
	 * Sends only the app key and secret, without the registration id.
	 */
	public void getAppReport(NetworkObjectListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getAppReport(APP_KEY, APP_SECRET, listener);
	}

	/*
	* 푸시 이미지 값이 들어오는 매개변수
	* @param JSONObject
	* */
	public void getAttatchedImageURL(JSONObject ObjectData, NetworkBitmapListener listener) {
		try {
			String imageURL = ObjectData.optString(PushContent.IMGURL);
			NetworkUtility net = new NetworkUtility(mContext);
			net.getPushImageURL(imageURL, listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getAttatchedImageURL(String imageURL, NetworkBitmapListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushImageURL(imageURL, listener);
	}

	/**
	 * True only when the trimmed tag is exactly "1": " 1 " gives true, while null, "", "0" or "2"
	 * give false.
	 */
	public boolean existImageURL(String imgTag) {
		boolean result = false;
		if (imgTag != null && !imgTag.trim().equals("") && imgTag.trim().equals("1")) {
			result = true;
		} else { result = false;
		}
		return result;
	}

	/** assets의 BelnoVex.properties 파일에서 key를 가져온다. **/
	private static void GetProperties() {
		try {
			InputStream inputStream = mContext.getResources().getAssets().open("BelnoVex.properties");
			Properties properties = new Properties();

			properties.load(inputStream);
			APP_KEY = properties.get("APP_KEY").toString();
			APP_SECRET = properties.get("APP_SECRET").toString();
			GOOGLE_API_KEY = properties.get("GOOGLE_API_KEY").toString();
			GOOGLE_PROJECT_ID = properties.get("GOOGLE_PROJECT_ID").toString();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the existing XML through SPUtility, appends a new element named after the package
	 * holding an APP element keyed by APP_KEY, and writes the file back. It appends without
	 * looking for an existing entry, so repeated calls add repeated package elements, and its SDK
	 * child is named ANDROID_SDK, which the update loop in createDirectory does not match.
	 */
	protected void insertPackageElements(String idx, String appKey) {
			SPUtility util = SPUtility.getInstance(mContext);
			String strPKName = util.getPackageName(mContext);
			String strTOKEN = util.getApplicationPreference("TOKEN");
			util.getDeviceModel();
			String strOS = util.getSdkVer();
			String strOSCode = util.getVerRelease();

			File xmlFile = util.getXmlFile();
			Document document = util.readFile();
			Element root = document.getDocumentElement();
			Element pkElement = document.createElement(strPKName);
			Element appElement = document.createElement("APP");
			appElement.setAttribute("key", APP_KEY);
			Element idxElement = document.createElement("IDX");
			idxElement.appendChild(document.createTextNode(idx));
			Element tokenElement = document.createElement("TOKEN");
			tokenElement.appendChild(document.createTextNode(strTOKEN));
			Element modelElement = document.createElement("MODEL");
			modelElement.appendChild(document.createTextNode(Build.MODEL));
			Element osElement = document.createElement("OS");
			osElement.appendChild(document.createTextNode(strOS));
			Element sdkElement = document.createElement("ANDROID_SDK");
			sdkElement.appendChild(document.createTextNode(strOSCode));

			appElement.appendChild(idxElement);
			appElement.appendChild(tokenElement);
			appElement.appendChild(modelElement);
			appElement.appendChild(osElement);
			appElement.appendChild(sdkElement);
			pkElement.appendChild(appElement);
			root.appendChild(pkElement);
			util.updateFile(document, xmlFile);
	}

	/**
	 * Looks only at the first element named after the package and returns true when one of its
	 * direct APP children has a key attribute equal to APP_KEY. When none matches it writes the
	 * unchanged document back to xmlFile with indentation and returns false; an APP child without
	 * a key attribute throws a NullPointerException that is caught, also giving false without a
	 * write.
	 */
	protected boolean checkAppkey(String packName, File xmlFile, Document doc) {
		boolean result = false;
		try {
			Node nodes = doc.getElementsByTagName(packName).item(0);
			if (nodes != null && packName.equals(nodes.getNodeName())) {
				NodeList list = nodes.getChildNodes();
				for (int i = 0; i < list.getLength(); i++) {
					Node node = list.item(i);
					if ("APP".equals(node.getNodeName())) {
						Log.e("getNodeName ::::::: ", node.getNodeName());
						if (node.getAttributes() != null && node.getAttributes().getNamedItem("key").getNodeValue().equals(APP_KEY)) {
							Log.e("", "" + node.getAttributes().getNamedItem("key").getNodeValue());
							return true;
						}
					}
				}

				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				StreamResult result2 = new StreamResult(xmlFile);
				DOMSource source = new DOMSource(doc);
				transformer.transform(source, result2);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
		return result;
	}

	// creates the directory and writes or updates the device info XML file
	protected void createDirectory() {
		// mkdir creates only the last folder, so the folders above it must already exist.
		File mDir = new File(strDicPath);
		if (!mDir.exists()) {
			mDir.mkdir();
		}

		try {
			// IDX, TOKEN and APPKEY come from the registration preferences, the model and release
			// from Build, and strOS is a fixed literal rather than a value read from the system.
			GCMDeviceRegistration reg = new GCMDeviceRegistration(mContext);
			String strPKName = mContext.getPackageName();
			String strAPPKEY = reg.getApplicationPreference("APPKEY");
			String strTOKEN = reg.getApplicationPreference("TOKEN");
			String strIDX = reg.getApplicationPreference("IDX");
			String strModel = Build.MODEL;
			String strOS = "롤리롤리롤리팝";
			String strOSCode = String.valueOf(Build.VERSION.RELEASE);

			File xmlFile = new File(strFilePath);

			// A new file is written in one piece: the serializer fills a StringWriter with
			// belnovex, the package, an APP keyed by the stored APPKEY preference and its five
			// children, and the bytes are then written to the file. The other branches key new APP
			// elements with APP_KEY from the properties instead.
			if (!xmlFile.isFile()) {
				xmlFile.createNewFile();
				FileOutputStream mFile = new FileOutputStream(xmlFile);
				XmlSerializer mSerializer = Xml.newSerializer();
				StringWriter writer = new StringWriter();

				mSerializer.setOutput(writer);
				mSerializer.startDocument(null, true);
				mSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
				mSerializer.startTag(null, "belnovex"); // parent ele
				mSerializer.startTag(null, strPKName); // package
				mSerializer.startTag(null, "APP"); // parent ele
				mSerializer.attribute("", "key", strAPPKEY);
				mSerializer.startTag(null, "IDX");
				mSerializer.text(strIDX);
				mSerializer.endTag(null, "IDX");
				mSerializer.startTag(null, "TOKEN");
				mSerializer.text(strTOKEN);
				mSerializer.endTag(null, "TOKEN");
				mSerializer.startTag(null, "MODEL");
				mSerializer.text(strModel);
				mSerializer.endTag(null, "MODEL");
				mSerializer.startTag(null, "OS");
				mSerializer.text(strOS);
				mSerializer.endTag(null, "OS");
				mSerializer.startTag(null, "SDK");
				mSerializer.text(strOSCode);
				mSerializer.endTag(null, "SDK"); // end of child element
				mSerializer.endTag(null, "APP"); // end of APP element
				mSerializer.endTag(null, strPKName); // end of PK element
				mSerializer.endTag(null, "belnovex"); // end of parent element
				mSerializer.endDocument();
				mSerializer.flush();

				mFile.write(writer.toString().getBytes()); // writing to file
				mFile.close();
			} else {
				// create or add node to XML
				DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
				DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
				docBuilder.parse(xmlFile); // parses the XML file to DOM document
				Document doc = docBuilder.parse(xmlFile);
				// Called for the log output, but when no APP key matches, checkAppkey also writes
				// the document back to the file.
				Log.e("3depth check ============= ", "" + checkAppkey(strPKName, xmlFile, doc));
				// Only the first element named after the package is used.
				Node nodes = doc.getElementsByTagName(strPKName).item(0);
				if (nodes != null && strPKName.equals(nodes.getNodeName())) {
					NodeList list = nodes.getChildNodes();
					for (int i = 0; i < list.getLength(); i++) {
						Node node = list.item(i);
						Log.e("", node.getLocalName() + "");
						if (node.getNodeName().equals("APP")) {

								// checkAppkey tests all APP children of the package, not this node
								// alone, so once any of them matches APP_KEY, every APP child has
								// its IDX, TOKEN, MODEL, OS and SDK texts replaced.
								if (checkAppkey(strPKName, xmlFile, doc)) {
									NodeList depth_3 = node.getChildNodes();
									for (int j = 0; j < depth_3.getLength(); j++) {
										Node node_3 = depth_3.item(j);
										Log.e("content ::::::: ", depth_3.item(j).getTextContent());
										if ("IDX".equals(node_3.getNodeName())) {
											node_3.setTextContent(strIDX);
										} else if ("TOKEN".equals(node_3.getNodeName())) {
											node_3.setTextContent(strTOKEN);
										} else if ("MODEL".equals(node_3.getNodeName())) {
											node_3.setTextContent(strModel);
										} else if ("OS".equals(node_3.getNodeName())) {
											node_3.setTextContent(strOS);
										} else if ("SDK".equals(node_3.getNodeName())) {
											node_3.setTextContent(strOSCode);
										}
									}
								} else {
									// No APP child matches: the file is parsed again, a new APP
									// element keyed by APP_KEY is added to the first package
									// element, and the file is written without indentation before
									// returning, so at most one APP is added per call.
									Log.e("", "키가 다른 경우!!!!!");
									DocumentBuilderFactory docFactory2 = DocumentBuilderFactory.newInstance();
									DocumentBuilder docBuilder2 = docFactory2.newDocumentBuilder();
									Document document = docBuilder2.parse(xmlFile); // parses the XML file to DOM document
									Element root = document.getDocumentElement(); // gets the root element
									Element pkElement = document.createElement(strPKName);
									NodeList newNodeList = root.getElementsByTagName(strPKName); // returns nodelist

									Element appElement = document.createElement("APP");
									appElement.setAttribute("key", APP_KEY);
									Element idxElement = document.createElement("IDX");
									idxElement.appendChild(document.createTextNode(strIDX));
									Element tokenElement = document.createElement("TOKEN");
									tokenElement.appendChild(document.createTextNode(strTOKEN));
									Element modelElement = document.createElement("MODEL");
									modelElement.appendChild(document.createTextNode(strModel));
									Element osElement = document.createElement("OS");
									osElement.appendChild(document.createTextNode(strOS));
									Element sdkElement = document.createElement("SDK");
									sdkElement.appendChild(document.createTextNode(strOSCode));

									appElement.appendChild(idxElement);
									appElement.appendChild(tokenElement);
									appElement.appendChild(modelElement);
									appElement.appendChild(osElement);
									appElement.appendChild(sdkElement);

									newNodeList.item(0).appendChild(appElement);

									DOMSource source = new DOMSource(document);
									Transformer transformer = TransformerFactory.newInstance().newTransformer();
									StreamResult result = new StreamResult(xmlFile);
									transformer.transform(source, result);
									return;
								}
						}
					}

					// Reached after updating, or when the package element has no APP children, in
					// which case the file is rewritten unchanged.
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					transformer.setOutputProperty(OutputKeys.INDENT, "yes");
					StreamResult result2 = new StreamResult(xmlFile);
					DOMSource source = new DOMSource(doc);
					transformer.transform(source, result2);
					return;
				}
				else{
					// No element carries the package name yet, so a package element holding a new
					// APP entry is appended to the root and written without indentation.
					Log.e("", "아무것도 없을 경우!!!!!");
					DocumentBuilderFactory docFactory2 = DocumentBuilderFactory.newInstance();
					DocumentBuilder docBuilder2 = docFactory2.newDocumentBuilder();
					Document document = docBuilder2.parse(xmlFile); // parses the XML file to DOM document
					Element root = document.getDocumentElement(); // gets the root element
					Element pkElement = document.createElement(strPKName);

					Element appElement = document.createElement("APP");
					appElement.setAttribute("key", APP_KEY);
					Element idxElement = document.createElement("IDX");
					idxElement.appendChild(document.createTextNode(strIDX));
					Element tokenElement = document.createElement("TOKEN");
					tokenElement.appendChild(document.createTextNode(strTOKEN));
					Element modelElement = document.createElement("MODEL");
					modelElement.appendChild(document.createTextNode(strModel));
					Element osElement = document.createElement("OS");
					osElement.appendChild(document.createTextNode(strOS));
					Element sdkElement = document.createElement("SDK");
					sdkElement.appendChild(document.createTextNode(strOSCode));

					appElement.appendChild(idxElement);
					appElement.appendChild(tokenElement);
					appElement.appendChild(modelElement);
					appElement.appendChild(osElement);
					appElement.appendChild(sdkElement);
					pkElement.appendChild(appElement);

					root.appendChild(pkElement);

					DOMSource source = new DOMSource(document);
					Transformer transformer = TransformerFactory.newInstance().newTransformer();
					StreamResult result = new StreamResult(xmlFile);
					transformer.transform(source, result);
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		}
	} // end-of-createDirectory Method

	/**
	 * checkDevice and checkManifest throw when the device or manifest is not set up for GCM;
	 * register only starts an asynchronous request, so the token saved after it may still be
	 * empty.
	 */
	private void reg()
	{
		GCMConstants.showLog("Start Registrar");
		GCMRegistrar.checkDevice(mContext);
		GCMRegistrar.checkManifest(mContext);
		GCMRegistrar.register(mContext, GOOGLE_PROJECT_ID);
		GCMConstants.setProjectToken(mContext, GCMRegistrar.getRegistrationId(mContext));
		GCMConstants.showLog("reg id : " + GCMRegistrar.getRegistrationId(mContext));
		GCMConstants.showLog("GOOGLE_PROJECT_ID : " + GOOGLE_PROJECT_ID);
	}

	/**
	 * Instance state for setDevice: CallRes marks that reg() has run, regWaitCount counts empty-id
	 * checks, and mHandler, bound to the creating thread's Looper, runs the two-second retries.
	 */
	private boolean CallRes = false;
	private static final int MAX_REG_WAITS = 30;
	private int regWaitCount = 0;
	private Handler mHandler = new Handler();
	/**
	 * Registers with caller-supplied values and false as the fifth argument, without a network
	 * check or GCM registration.
	 */
	@Deprecated
	public void setDevice(String appKey, String appSecret, String projectId, String token, NetworkDataListener listener) {
		GCMDeviceRegistration reg = new GCMDeviceRegistration(mContext);
		reg.initPush(appKey, appSecret, projectId, token, false, listener);
	}

	/**
	 * The deprecated overloads from here on take the keys and device token from the caller instead
	 * of the stored properties, except the two shorter ones that use the stored keys.
	 */
	@Deprecated
	public void setPushAlive(String appKey, String appSecret, String projectId, String token, boolean isAlive, NetworkDataListener listener) {
		GCMDeviceRegistration reg = new GCMDeviceRegistration(mContext);
		reg.setPush(appKey, appSecret, projectId, token, isAlive, listener);
	}

	/**
	 * Logs the token and message id before forwarding.
	 */
	@Deprecated
	public void checkPush(String appKey, String appSecret, String device_token, String message_id, String mode, NetworkDataListener listener) {
		GCMConstants.showLog("checkPush call device_token ::: " + device_token);
		GCMConstants.showLog("checkPush call message_id ::: " + message_id);
		NetworkUtility net = new NetworkUtility(mContext);
		net.checkPush(appKey, appSecret, device_token, "A", message_id, mode, listener);
	}

	@Deprecated
	public void getPushList(String appKey, String appSecret, String device, NetworkDataListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushList(appKey, appSecret, device, listener);
	}

	@Deprecated
	public void getPushList(String appKey, String appSecret, String device, NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushList(appKey, appSecret, device, listener);
	}

	@Deprecated
	public void getPushContent(String appKey, String appSecret, String device, String tag, String mode, NetworkContentListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushContent(appKey, appSecret, device, tag, mode, listener);
	}

	@Deprecated
	public void getPushContent(String appKey, String appSecret, String device, String tag, String mode, NetworkObjectContentListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushContent(appKey, appSecret, device, tag, mode, listener);
	}

	@Deprecated
	public void getDeviceInfo(String appKey, String appSecret, String device, NetworkDataListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getDeviceInfo(appKey, appSecret, device, listener);
	}

	@Deprecated
	public void getDeviceInfo(String appKey, String appSecret, String device, NetworkObjectListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getDeviceInfo(appKey, appSecret, device, listener);
	}

	@Deprecated
	public void getAttatchedImage(String appKey, String appSecret, String device, String tag, NetworkBitmapListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushImage(appKey, appSecret, device, tag, listener);
	}

	/**
	 * Same request built from the stored keys and current registration id.
	 */
	@Deprecated
	public void getAttatchedImage(String tag, NetworkBitmapListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushImage(APP_KEY, APP_SECRET, GCMRegistrar.getRegistrationId(mContext), tag, listener);
	}

	@Deprecated
	public void setTag(String appKey, String appSecret, String device, String tag, NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.setTag(appKey, appSecret, device, tag, listener);
	}

	@Deprecated
	public void removeTag(String appKey, String appSecret, String device, String tag, NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.removeTag(appKey, appSecret, device, tag, listener);
	}

	@Deprecated
	public void getTagList(String appKey, String appSecret, String device, String type, NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getTagList(appKey, appSecret, device, type, listener);
	}

	@Deprecated
	public void setIdentity(String appKey, String appSecret, String device, String identity, NetworkObjectListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.setIdentity(appKey, appSecret, device, identity, listener);
	}

	@Deprecated
	public void removeIdentity(String appKey, String appSecret, String device, NetworkObjectListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.removeIdentity(appKey, appSecret, device, listener);
	}

	@Deprecated
	public void getPushListPage(String appKey, String appSecret, String device, int page, int listcnt, NetworkDataListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushListPage(appKey, appSecret, device, page, listcnt, listener);
	}

	@Deprecated
	public void getPushListPage(String appKey, String appSecret, String device, int page, int listcnt, NetworkArrayListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getPushListPage(appKey, appSecret, device, page, listcnt, listener);
	}

	@Deprecated
	public void getAppInfo(String appKey, String appSecret, NetworkObjectListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getAppInfo(appKey, appSecret, listener);
	}

	/**
	 * Uses the stored keys; no registration id is sent.
	 */
	@Deprecated
	public void getAppInfo(NetworkObjectListener listener) {
		NetworkUtility net = new NetworkUtility(mContext);
		net.getAppInfo(APP_KEY, APP_SECRET, listener);
	}
	/**
	 * Calls setDevice only when write access to external storage is already granted. Otherwise it
	 * asks for it with request code 1000 in both branches, which requires context to be an
	 * Activity; the answer goes to that Activity's permission callback, and nothing here calls
	 * setDevice afterwards.
	 */
	private void checkPermission(final Context context, final NetworkDataListener listener) {
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			GCMConstants.showLog("permission true");
			setDevice(listener);
		} else {
			GCMConstants.showLog("permission false");
			if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				GCMConstants.showLog("권한 재요청 또는 사용자가 임의로 권한을 취소시킨 경우");
				ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
			} else {
				GCMConstants.showLog("최초로 권한 요청");
				ActivityCompat.requestPermissions((Activity)context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},  1000);
			}
		}
	}
}
