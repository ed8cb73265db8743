package com.galbetro.mea.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.galbetro.mea.dto.SessionDto;

/**
 * Helper class that holds parameters for Mea.
 *
 */
public class MTrackerManagerHelper {
	
	/**
	 * Held in a volatile field so the double-checked lock in getInstance never hands another
	 * thread a partly built helper.
	 */
	private static volatile MTrackerManagerHelper mTrackerManagerHelper = null;

	/**
	 * Application context. This cannot be NULL.
	 */
	private Context context = null;
	
	/**
	 * Array of Google project numbers.
	 */
	private String[] projectNumbers = null;
	
	/**
	 * Activity (context) name.
	 */
	private String activityName = null;
	
	/**
	 * If 'true' dispatching runtime execution; if 'false' doesn't dispatch execution.
	 * Defaults to 'true'.
	 */
	private boolean shouldDispatchExecution = true;
	
	/**
	 * 푸쉬 발송을 위한 registrationID. 디폴트로 null.
	 */
	private String registrationID = null;
	
	/**
	 * registrationID 발급 버전.
	 */
	private int registeredVersion = 0;
	
	/**
	 * 현재 버전. 앱 버전이 아니라 android:versionCode 기준임.
	 */
	private int currentVersion = 0;
	
	/**
	MeA 회원 번호
	 */
	private String memberNo = null;
	
	/**
	MeA 폰 번호
	 */
	private String deviceNo = null;
	
	/**
	 * 플레이타임 시작 시간(나노초), 디폴트로 0
	 */
	private long startPlayTimeNs = 0;
	
	/**
	 * 세션 정보
	 */
	private SessionDto sessionDto = null;

	/**
	 * PlayTime in second
	 */
	private long playTimeSec = 0;
	
    /**
	 * Google Play Service AdvertisingId
	 */
	private String advertisingId = null;

	/**
	 * DK = AdvertisingId
	 */
	private String deviceKey = null;
	
	/**
	 * 메타데이터 MTRACKER_SDK_KEY 로 설정된 Key
	 */
	private String appKey = null;
	
	private String contentType = null;

	// 디바이스 정보
	/**
	 * 언어
	 */
	private String language = null;
	
	// 화면 사이즈
	/**
	 * 디바이스 화면 너비
	 */
	private int displayW = 0;

	/**
	 * 디바이스 화면 높이
	 */
	private int displayH = 0;

	/**
	 * 디바이스 모델
	 */
	private String model = null;

	/**
	 * 통신사
	 */
	private String telecom = null;

	/**
	 * 네트워크 연결 상태
	 */
	private String network = null;

	/**
	 * OS 버전
	 */
	private String osVer = null;
	
	/**
	 * 멤버쉽타입(유저가 직접 알 수 있는 타입)
	 */
	private int memberType = 0;

	/**
	 * 나이
	 */
	private int age = 0;

	/**
	 * 성별
	 */
	private String sex = null;
	
	/**
	 * 계정 ID
	 */
	private String accountCode = null;

	/**
	 * 주문 별명
	 */
	private String orderTag = null;

	/**
	 * 구매 액수
	 */
	private String price = null;
	
	/**
	 * 구매 수량
	 */
	private String quantity = null;

	/**
	 * 리퍼러 정보
	 */
	private String referrer = null;
	
	/**
	 * 딥링크 URL
	 */
	private String deepLinkURL = null;
	
	//-----------------MTrackerExtend에 쓰이는 것들---------------
	//pixel_id
	private String pixel_id = null;
	//product_id
	private String product_id = null;
	//action_type
	private String action_type = null;
	//currency
	private String currency = null;
	
	//actionflag ->xml에서 정해주는  MTrackerDeviceInfoFlag
	private int mTrackerDeviceInfoFlag = 0;
	
	//send session time  ->xml에서 정해주는 sessionTime
	private int sessionTimeSec = 30*60;
	
	//actionflag ->xml에서 정해주는  MTrackerPlaytimeFlag
	private int mTrackerPlaytimeFlag = 0;
	
	//cherry picker time  ->xml에서 정해주는 cherryPickerTimeSec
	private int cherryPickerTimeSec = 5;
	
	/**
	 * Singleton 방식으로 외부에서 호출
	 * default constructor
	 */
	private MTrackerManagerHelper(Context context) {
		// Every later lookup (package metadata, ad ID, window, connectivity) uses this context, so
		// it must be set before initMTrackerManagerHelper runs.
		MTrackerManagerHelper.this.context = context;
		// Model and OS version are read once here and never change for the life of this instance.
		model = android.os.Build.MODEL;
		osVer = android.os.Build.VERSION.RELEASE;
		initMTrackerManagerHelper(context);
	}	
	
	/**
	 * double-checked Singleton getInstance
	 */
	public static MTrackerManagerHelper getInstance(Context context) {
		// Only the first call builds the instance. Contexts passed on later calls are ignored, so
		// the first caller's context is the one kept for the rest of the process.
		if (mTrackerManagerHelper == null) {
			synchronized (MTrackerManagerHelper.class) {
				if (mTrackerManagerHelper == null) {
					// The constructor runs all device and package lookups inside the lock. A slow
					// ad ID lookup therefore blocks every other thread waiting in getInstance.
					mTrackerManagerHelper = new MTrackerManagerHelper(context);
				}
			}
		}
		return mTrackerManagerHelper;
	}
	
	/**
	 * setter for projectNumbers
	 * @param (String...) projectNumbers
	 */
	public void setProjectNumbers(String... projectNumbers) {
		this.projectNumbers = projectNumbers;
	}
	
	/**
	 * setter for activityName
	 * @param (String) contextName
	 */
	public void setActivityName(String contextName) {
		this.activityName = contextName;
	}
	
	/**
	 * setter for shouldDispatchExecution
	 * @param (boolean) shouldDispatchExecution
	 */
	public void setShouldDispatchExecution(boolean shouldDispatchExecution) {
		this.shouldDispatchExecution = shouldDispatchExecution;
	}
	
	/**
	 * setter for registrationID
	 * @param (String) registrationID
	 */
	public void setRegistrationID(String registrationID) {
		this.registrationID = registrationID;
	}
	
	/**
	 * setter for registeredVersion
	 * @param (int) registeredVersion
	 */
	public void setRegisteredVersion(int registeredVersion) {
		this.registeredVersion = registeredVersion;
	}
	
	/**
	 * setter for mNo
	 * @param (String) mNo
	 */
	public void setMNo(String mNo) {
		this.memberNo = mNo;
	}
	
	/**
	 * setter for dNo
	 * @param (String) dNo
	 */
	public void setDNo(String dNo) {
		this.deviceNo = dNo;
	}
	
	/**
	 * setter for startPlayTimeNs
	 * @param (long) startPlayTimeNs
	 */
	public void setStartPlayTimeNs(long startPlayTimeNs) {
		this.startPlayTimeNs = startPlayTimeNs;
	}
	
	/**
	 * setter for sessionDto
	 * @param (SessionDto) sessionDto
	 */
	public void setSessionDto(SessionDto sessionDto) {
		this.sessionDto = sessionDto;
	}
	
	/**
	 * setter for playTimeSec
	 * @param (long) playTimeSec
	 */
	public void setPlayTimeSec(long playTimeSec) {
		this.playTimeSec = playTimeSec;
	}
	
	/**
	 * getter for context
	 * @return {@link #context}
	 */
	public Context getContext() {
		return this.context;
	}
	
	/**
	 * getter for projectNumbers
	 * @return {@link #projectNumbers}
	 */
	public String[] getProjectNumbers() {
		return this.projectNumbers;
	}
	
	/**
	 * getter for activityName
	 * @return {@link #activityName}
	 */
	public String getActivityName() {
		return this.activityName;
	}
	
	/**
	 * getter for shouldDispatchExecution
	 * @return {@link #shouldDispatchExecution}
	 */
	public boolean getShouldDispatchExecution() {
		return this.shouldDispatchExecution;
	}
	
	/**
	 * getter for registrationID
	 * @return {@link #registrationID}
	 */
	public String getRegistrationID() {
		return this.registrationID;
	}
	
	/**
	 * getter for registeredVersion
	 * @return {@link #registeredVersion}
	 */
	public int getRegisteredVersion() {
		return this.registeredVersion;
	}
	
	/**
	 * getter for currentVersion
	 * @return {@link #currentVersion}
	 */
	public int getCurrentVersion() {
		return this.currentVersion;
	}
	
	/**
	 * getter for mNo
	 * @return {@link #memberNo}
	 */
	public String getMNo() {
		return this.memberNo;
	}
	
	/**
	 * getter for dNo
	 * @return {@link #deviceNo}
	 */
	public String getDNo() {
		return this.deviceNo;
	}
	
	/**
	 * getter for startPlayTimeNs
	 * @return {@link #startPlayTimeNs}
	 */
	public long getStartPlayTimeNs() {
		return this.startPlayTimeNs;
	}
	
	/**
	 * getter for sessionDto
	 * @return {@link #sessionDto}
	 */
	public SessionDto getSessionDto() {
		return this.sessionDto;
	}
	
	/**
	 * getter for playTimeSec
	 * @return {@link #playTimeSec}
	 */
	public long getPlayTimeSec() {
		return this.playTimeSec;
	}

	/**
	 * getter for model
	 * @return {@link #model}
	 */
	public String getModel() {
		return model;
	}

	/**
	 * getter for osVer
	 * @return {@link #osVer}
	 */
	public String getOsVer() {
		return osVer;
	}
	
	
	/**
	 * setter for memberType
	 * @param (int) memberType
	 */
	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	/**
	 * setter for age
	 * @param (int) age
	 */
	public void setAge(int age) {
		this.age = age;
	}

	/**
	 * setter for sex
	 * @param (String) sex
	 */
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	/**
	 * getter for memberType
	 * @return {@link #memberType}
	 */
	public int getMemberType() {
		return this.memberType;
	}

	/**
	 * getter for age
	 * @return {@link #age}
	 */
	public int getAge() {
		return this.age;
	}

	/**
	 * getter for sex
	 * @return {@link #sex}
	 */
	public String getSex() {
		return this.sex;
	}
	
	/**
	 * setter for accountCode(A/C)
	 * @param (String) ac
	 */
	public void setAc(String ac) {
		this.accountCode = ac;
	}

	/**
	 * setter for orderTag
	 * @param (String) orderTag
	 */
	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}

	/**
	 * setter for price
	 * @param (String) price
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 * setter for quantity
	 * @param (String) quantity
	 */
	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}
	
	/**
	 * getter for accountCode(A/C)
	 * @return {@link #accountCode}
	 */
	public String getAc() {
		return this.accountCode;
	}

	/**
	 * getter for orderTag
	 * @return {@link #orderTag}
	 */
	public String getOrderTag() {
		return this.orderTag;
	}

	/**
	 * getter for price
	 * @return {@link #price}
	 */
	public String getPrice() {
		return this.price;
	}

	/**
	 * getter for quantity
	 * @return {@link #quantity}
	 */
	public String getQuantity() {
		return this.quantity;
	}

	
	/**
	 * setter for referrer
	 * @param (String) referrer
	 */
	public void setReferrer(String referrer) {
		this.referrer = referrer;
	}

	
	/**
	 * getter for referrer
	 * @return {@link #referrer}
	 */
	public String getReferrer() {
		return this.referrer;
	}


	/**
	 * initialize metadata
	 * @param (Context) context
	 */
	private void initMTrackerManagerHelper(Context context) {
		// Package metadata and the version code share one try block. If any step throws, the
		// fields after it keep their defaults: sessionTimeSec 1800 and cherryPickerTimeSec 5.
		try {
			/**
			 * ApplicationInfo 메타데이터와 versionCode 셋팅
			 */
		    PackageManager packageManager = context.getPackageManager();
		    // GET_META_DATA is required; without it appinfo.metaData is null and the reads below
		    // throw into the catch.
		    ApplicationInfo appinfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		    if (appinfo != null) {
		    	// If the application has no meta-data at all, metaData is null. The
		    	// NullPointerException is caught below, and appKey and every flag keep their
		    	// defaults.
		    	appKey = appinfo.metaData.getString("MTRACKER_SDK_KEY");
		    	mTrackerDeviceInfoFlag = appinfo.metaData.getInt("MTRACKER_DEVICE_INFO_FLAG");

		    	// The current value is passed as the fallback, so an absent MTRACKER_SESSION_TIME
		    	// keeps the 30*60 default. The same applies to
		    	// MTRACKER_CHERRY_PICKER_TIME and its default of 5.
		    	sessionTimeSec = appinfo.metaData.getInt("MTRACKER_SESSION_TIME", sessionTimeSec);
		    	mTrackerPlaytimeFlag = appinfo.metaData.getInt("MTRACKER_PLAYTIME_FLAG");
		    	cherryPickerTimeSec = appinfo.metaData.getInt("MTRACKER_CHERRY_PICKER_TIME", cherryPickerTimeSec);
		    }
		    
		    PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		    if (packageInfo != null) {
		    	// versionCode is the integer android:versionCode, not the display version name.
		    	// registeredVersion is compared against this value.
		    	currentVersion = packageInfo.versionCode;
		    }
		}
	    catch (Exception e) {
	    	MTrackerCommonHelper.dispatchError("MTrackerManagerHelper.initMTrackerManagerHelper setPackageManager:", e, this);
	    }
		
		try {
			// An unavailable Play Services is only reported. The ad ID lookup below is still
			// attempted, and its failure is caught separately.
			if (!MTrackerCommonHelper.checkPlayServices(context)) {
				MTrackerCommonHelper.dispatchError("MTrackerManagerHelper.setAdvertisingId isGooglePlayServiceAvailable is false", null, this);
			}
	        // getAdvertisingIdInfo blocks and throws when called on the main thread. In that case
	        // the catch reports the error and advertisingId stays null, so getInstance should
	        // first be reached off the main thread if an ID is needed.
	        AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
	        if (adInfo != null) {
	        	advertisingId = adInfo.getId();
	        }
		} catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerManagerHelper.initMTrackerManagerHelper setAdvertisingIdInfo:", e, this);
		}
		
		try {
			// The device key is simply the advertising ID. It is null whenever the ad ID lookup
			// failed.
			deviceKey = advertisingId;
		} catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerManagerHelper.initMTrackerManagerHelper makeDk:", e, this);
		}
		// The window and connectivity lookups catch their own exceptions, so a failure above never
		// stops screen size or network state from being filled.
		setWindowManager(context);
		setConnectivityManager(context);
	}

	/**
	 *
	 * @return cherryPickerTimeSec
	 */
	public int getCherryPickerTimeSec() {
		return this.cherryPickerTimeSec;
	}

	/**
	 *
	 * @return mTrackerDeviceInfoFlag
	 */
	public int getMTrackerDeviceInfoFlag() {
		return this.mTrackerDeviceInfoFlag;
	}

	/**
	 *
	 * @return sessionTime
	 */
	public int getSessionTimeSec() {
		return this.sessionTimeSec;
	}

	/**
	 *
	 * @return mTrackerPlaytimeFlag
	 */
	public int getMTrackerPlaytimeFlag() {
		return this.mTrackerPlaytimeFlag;
	}



	/**
	 * getter for advertisingId
	 * @return {@link #advertisingId}
	 */
	public String getAdvertisingId() {
		return this.advertisingId;
	}

	/**
	 * getter for dk
	 * @return {@link #deviceKey}
	 */
	public String getDk() {
		return this.deviceKey;
	}

	/**
	 * getter for ak
	 * @return {@link #appKey}
	 */
	public String getAk() {
		return this.appKey;
	}
	
	/**
	 * getter for lan
	 * @return {@link #language}
	 */
	public String getLan() {
		return this.language;
	}
	
	/**
	 * getter for telecom
	 * @return {@link #telecom}
	 */
	public String getTelecom() {
		return this.telecom;
	}
	
	/**
	 * getter for network
	 * @return {@link #network}
	 */
	public String getNetwork() {
		return this.network;
	}

	/**
	 * getter for displayW
	 * @return {@link #displayW}
	 */
	public int getDisplayW() {
		return this.displayW;
	}

	/**
	 * getter for for displayH
	 * @return {@link #displayH}
	 */
	public int getDisplayH() {
		return this.displayH;
	}
	
	/**
	 * Window 정보 관련
	 * 	1. displayW
	 *  2. displayH
	 * @param (Context) context
	 */
	private void setWindowManager(Context context) {
		try {
			// The size is read once at construction. Later rotation or resizing is not reflected
			// in displayW and displayH.
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if (windowManager != null) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				// getMetrics reports the usable display area, which can exclude system
				// decorations, so it may be smaller than the panel resolution.
				windowManager.getDefaultDisplay().getMetrics(displayMetrics); 	
				displayW = displayMetrics.widthPixels;
				displayH = displayMetrics.heightPixels;	
			}
		} catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerManagerHelper.setWindowManager", e, this);
		}
	}

	/**
	 * ConnectivityManager 네트워크 연결 상태 관련
	 *  1. network
	 * @param (Context) context
	 */
	private void setConnectivityManager(Context context) {
		boolean mobileConnected = false;
		boolean wifiConnected = false;
		try {
			// Without ACCESS_NETWORK_STATE nothing below runs and network stays null, as distinct
			// from "0", which means checked and not connected.
			int checkPermState = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
			boolean isPermissionGranted = (checkPermState == PackageManager.PERMISSION_GRANTED);
			if (isPermissionGranted) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (connectivityManager != null) {
					NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //데이터
					NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					// isConnectedOrConnecting also counts a link that is still being set up as
					// connected.
					mobileConnected = mobileInfo != null && mobileInfo.isConnectedOrConnecting();
					wifiConnected = wifiInfo != null && wifiInfo.isConnectedOrConnecting();
				}
				
				// Mobile data is checked first. When both links are up, network is "1", never "2".
				if (mobileConnected) {
					network = "1";	
				} else if (wifiConnected) {
					network = "2";
				} else {
					network = "0";
				}
			}
		} catch (Exception e) {
			// After any exception network is "0", even if permission was granted and a link
			// exists.
			network = "0";
			MTrackerCommonHelper.dispatchError("MTrackerManagerHelper.setConnectivityManager", e, this);
		}
	}

	@Override
	public String toString() {
		// This string includes the member number, ad ID, device key, app key and purchase fields.
		// projectNumbers prints as an array reference, not its contents.
		return "MTrackerManagerHelper ["
				+ "context=" + context 
				+ ", projectNumbers=" + projectNumbers 
				+ ", activityName=" + activityName
				+ ", shouldDispatchExecution=" + shouldDispatchExecution
				+ ", registrationID=" + registrationID
				+ ", registeredVersion=" + registeredVersion
				+ ", currentVersion=" + currentVersion
				+ ", mNo=" + memberNo
				+ ", dNo=" + deviceNo
				+ ", " + ", startPlayTimeNs=" + startPlayTimeNs
				+ ", sessionDto=" + sessionDto 
				+ ", playTimeSec=" + playTimeSec 
				+ ", advertisingId=" + advertisingId 
				+ ", dk=" + deviceKey 
				+ ", ak=" + appKey 
				+ ", mTrackerDeviceInfoFlag=" + mTrackerDeviceInfoFlag
				+ ", sessionTimeSec=" + sessionTimeSec
				+ ", mTrackerPlaytimeFlag=" + mTrackerPlaytimeFlag
				+ ", lan=" + language
				+ ", displayW=" + displayW 
				+ ", displayH=" + displayH 
				+ ", model=" + model 
				+ ", telecom=" + telecom 
				+ ", network=" + network
				+ ", osVer=" + osVer
				+ ", memberType=" + memberType
				+ ", age=" + age
				+ ", sex=" + sex
				+ ", ac=" + accountCode
				+ ", orderTag=" + orderTag
				+ ", price=" + price
				+ ", quantity=" + quantity
				+ ", referrer=" + referrer
				+ ", cherryPickerTimeSec=" + cherryPickerTimeSec
				+ "]";
	}
	
	
	//----------------------------------------------------------------------------MTrackerExtend-------------------------------------------------------------------------------------------------------------------------------../
	public String getDeepLinkURL() {
		return this.deepLinkURL;
	}
	
	public void setDeepLinkURL(String deepLinkURL) {
		this.deepLinkURL = deepLinkURL;
	}
		
	public String getPixel_id() {
		return this.pixel_id;
	}
	
	public void setPixel_id(String pixel_id) {
		this.pixel_id = pixel_id;
	}
	
	public String getProduct_id() {
		return this.product_id;
	}
	
	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}
	
	public String getAction_type() {
		return this.action_type;
	}
	
	public void setAction_type(String action_type) {
		this.action_type = action_type;
	}
	
	public String getCurrency() {
		return this.currency;
	}
	
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	/**
	 * Ct is the short accessor name for contentType, the same way Ac maps to accountCode and Dk to
	 * deviceKey.
	 */
	public String getCt() {
		return this.contentType;
	}
	
	public void setCt(String ct) {
		this.contentType = ct;
	}
	
}
