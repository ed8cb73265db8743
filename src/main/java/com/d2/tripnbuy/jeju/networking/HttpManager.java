/*
 * Builds and sends the app's backend HTTP calls, one public method per endpoint, all through a
 * single lazily created instance that the constructor switches to ASYNC mode. Each method except
 * weather reads the language, device id, GPS position and app info, and puts them as seven common
 * fields into a fresh map. It then adds its own arguments and wraps the map, URL, HTTP method,
 * response class and caller callback in a RequestToJson given to the inherited sendRequest. A few
 * methods return the built request and send it themselves only for RequestType.EACH, leaving other
 * request types to the caller. Most calls that read the profile from LoginManager send nothing
 * when it is null, and the profile id goes through Util.encrypt before it is added.
 */
package com.d2.tripnbuy.jeju.networking;

import android.content.Context;

import com.d2.tripnbuy.jeju.base.AppInfo;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.bookmark.component.CountType;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.response.AppVersionCheckResponse;
import com.d2.tripnbuy.jeju.networking.response.BannerListResponse;
import com.d2.tripnbuy.jeju.networking.response.BaseResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkGroupAddItemResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkGroupResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkResponse;
import com.d2.tripnbuy.jeju.networking.response.ChangeNotifyResponse;
import com.d2.tripnbuy.jeju.networking.response.CheckInJejuResponse;
import com.d2.tripnbuy.jeju.networking.response.DbVersionCheckResponse;
import com.d2.tripnbuy.jeju.networking.response.IpResponse;
import com.d2.tripnbuy.jeju.networking.response.JejuReservationResponse;
import com.d2.tripnbuy.jeju.networking.response.MainBannerResponse;
import com.d2.tripnbuy.jeju.networking.response.MainDataResponse;
import com.d2.tripnbuy.jeju.networking.response.NotificationResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiIdListResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.RegionResponse;
import com.d2.tripnbuy.jeju.networking.response.ReplyListResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.ShareResponse;
import com.d2.tripnbuy.jeju.networking.response.ShopResponse;
import com.d2.tripnbuy.jeju.networking.response.SignResponse;
import com.d2.tripnbuy.jeju.networking.response.TagResponse;
import com.d2.tripnbuy.jeju.networking.response.ThemeResponse;
import com.d2.tripnbuy.jeju.networking.response.UserInfoResponse;
import com.d2.tripnbuy.jeju.networking.response.WeatherResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.TalkRecommendTravelTheme;
import com.zennora.library.asynchttp.AsyncHttp;
import com.zennora.library.asynchttp.component.BaseRequest;
import com.zennora.library.asynchttp.component.HttpMethod;
import com.zennora.library.asynchttp.component.JsonAsyncHttpResponse;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;
import com.zennora.share.sns.base.Profile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Subclass of AsyncHttp, so setParameter, sendRequest and setMode come from that base class; this
 * class adds endpoint-specific parameter building on top of them.
 */
public class HttpManager extends AsyncHttp {
	/**
	 * Log tag for the D2Log calls below: the map dumps in the two POI detail builders and the
	 * "user id is null" and "profile is null" branches.
	 */
	private static final String TAG = HttpManager.class.getSimpleName();

	/**
	 * Volatile so that the unsynchronized first null check in getInstance cannot see a reference
	 * to an instance whose construction has not finished on another thread.
	 */
	private static volatile HttpManager instance = null;
	
	@SuppressWarnings("unused")
	private boolean DEBUG = false;
	
	/**
	 * Private so getInstance is the only way to obtain an instance; the mode is set once here,
	 * before the instance is published, so every caller starts in ASYNC mode.
	 */
	private HttpManager() {
		setMode(AsyncHttp.Mode.ASYNC);
	}
	
	/**
	 * Double-checked lazy creation: the outer null test skips locking once the instance exists,
	 * and the inner test under the class lock stops two threads that both saw null from each
	 * creating one. Example: threads A and B both pass the outer check; A enters the lock and
	 * creates the instance, then B enters, sees it is no longer null and returns A's object.
	 */
	public static HttpManager getInstance() {
		if(null == instance) {
			synchronized (HttpManager.class) {
				if(null == instance) {
					instance = new HttpManager();
				}
	        }
		}
		return instance;
	}
	
	/**
	 * Only delegates to the base class; since every caller shares one instance, changing the mode
	 * here changes it for all later requests made through getInstance.
	 */
	@Override
	public void setMode(Mode mode) {
		super.setMode(mode);
	}
	
	/**
	 * Builds the database version check request from the common fields alone. With
	 * RequestType.EACH it is sent at once; with any other request type it is only built and
	 * returned, so the caller must dispatch it, for example as part of a group of requests.
	 */
	public RequestToJson dbVersion(Context context, RequestType requestType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		// Language setting read from Config with "ch" passed as the default argument; it goes out
		// as the "lang" field.
		final String language = Config.getLanguage(context, "ch");
		// Device identifier from Util, sent as "uid"; this is separate from the logged-in user's
		// id, which later methods send as "userid".
		final String id = Util.getDeviceID(context);
		
		// Position is read from the GpsInfo singleton at call time and turned into text with
		// String.valueOf, so the request carries whatever coordinates GpsInfo holds at that
		// moment, not a fresh fix.
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		// A new map for each call keeps one request's parameters from leaking into another even
		// though the HttpManager instance is shared.
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        // The builder ties the URL, GET method, the response class the JSON is parsed into, and
        // the caller's callback to the parameter map; nothing is sent until sendRequest is called.
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/util/sqlite_ver2/all", HttpMethod.GET, DbVersionCheckResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
        // Sending is conditional: only EACH dispatches here, and the request object is returned in
        // every case.
        if(RequestType.EACH == requestType) {
        	sendRequest(requestToJson);
        }
        
        // Returned even after it has been sent, so the caller can keep a handle to it in either
        // case.
        return requestToJson;
	}
	
	/**
	 * Same parameters and send-or-return rule as dbVersion; only the endpoint path and the
	 * AppVersionCheckResponse result class differ.
	 */
	public RequestToJson appVersion(Context context, RequestType requestType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/util/app_ver_v2/a", HttpMethod.GET, AppVersionCheckResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
        if(RequestType.EACH == requestType) {
        	sendRequest(requestToJson);
        }
        
        return requestToJson;
	}
	
	/**
	 * Always sends and returns nothing, so the answer arrives only through the callback; the
	 * coordinates in the common fields are the only request-specific input.
	 */
	public void checkInJeju(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/util/geo/isjeju", HttpMethod.GET, CheckInJejuResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Shop list request with only the common fields; follows the same EACH send-or-return rule as
	 * dbVersion and returns the RequestToJson.
	 */
	public RequestToJson shopList(Context context, RequestType requestType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/shop/json_v9", HttpMethod.GET, ShopResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
        if(RequestType.EACH == requestType) {
        	sendRequest(requestToJson);
        }
        
        return requestToJson;
	}
	
	/**
	 * IP lookup request, built like the other common-field-only builders and parsed into
	 * IpResponse; sent here only for RequestType.EACH.
	 */
	public RequestToJson ip(Context context, RequestType requestType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/util/get_ip", HttpMethod.GET, IpResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
        if(RequestType.EACH == requestType) {
        	sendRequest(requestToJson);
        }
        
        return requestToJson;
	}
	
	/**
	 * Banner list request parsed into BannerListResponse; it uses a different path and result
	 * class from mainBanner further down, which sends at once instead of returning the request.
	 */
	public RequestToJson banner(Context context, RequestType requestType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/util/banner_v4", HttpMethod.GET, BannerListResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
        if(RequestType.EACH == requestType) {
        	sendRequest(requestToJson);
        }
        
        return requestToJson;
	}
	
	/**
	 * Pages through the main screen data five items at a time; for example page 3 asks the server
	 * for page 3 with page size "5".
	 */
	public void mainDataList(Context context, int page, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        // The page goes into the map as an int here, while poiList converts its page to a String
        // first; both are placed in the same Object-valued map.
        setParameter(map, "page", page);
        setParameter(map, "pagesize", "5");
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/main_jeju/list_v1", HttpMethod.GET, MainDataResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Region list request sent immediately; it carries no filter beyond the common fields.
	 */
	public void poiRegionsList(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/poi/json/get_regions_list", HttpMethod.GET, RegionResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
        
    	sendRequest(requestToJson);
	}
	
	/**
	 * Theme list request sent immediately and parsed into ThemeResponse, the same result class
	 * used by themeShopping and themeDetail.
	 */
	public void themeList(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/theme/jeju/json_v6", HttpMethod.GET, ThemeResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
        
    	sendRequest(requestToJson);
	}
	
	/**
	 * Shares ThemeResponse with themeList, so callers can handle both with the same parsing; only
	 * the endpoint path differs.
	 */
	public void themeShopping(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/theme/jeju/shopping/json_v6", HttpMethod.GET, ThemeResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
        
    	sendRequest(requestToJson);
	}
	
	/**
	 * Detail for one theme, selected by the caller's themeId sent as "theme_id".
	 */
	public void themeDetail(Context context, String themeId, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "theme_id", themeId);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/theme/jeju/detail_json_v5", HttpMethod.GET, ThemeResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
        
    	sendRequest(requestToJson);
	}
	
	/**
	 * Paged POI list filtered by grouping and region, sent as "grouping2" and "regions2", fifteen
	 * items per page.
	 */
	public void poiList(Context context, String grouping, String region, int page, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "grouping2", grouping);
        setParameter(map, "regions2", region);
        // Page is converted to text before it is stored; the page size is the fixed string "15".
        setParameter(map, "page", String.valueOf(page));
        setParameter(map, "pagesize", "15");

        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/poi/json/poi_list", HttpMethod.GET, PoiListResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
        
    	sendRequest(requestToJson);
	}
	
	/**
	 * Details for a set of POIs whose ids the caller has collected in a StringBuilder. The builder
	 * object itself is stored as "poi_id" without being converted to a String here. Sent only for
	 * RequestType.EACH and always returned.
	 */
	public RequestToJson poiDetailList(Context context, StringBuilder ids, RequestType requestType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "poi_id", ids);
        
        // Logs the whole parameter map, device id and coordinates included, through D2Log.
        D2Log.i(TAG, "poiDetailList : " + map.toString());
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/poi/json/poi_detail", HttpMethod.GET, PoiListResponse.class, jsonAsyncHttpResponse).
					addParameter(map).
					build();

        if(RequestType.EACH == requestType) {
        	sendRequest(requestToJson);
        }
        
        return requestToJson;
	}
	
    /**
     * Same parameters, log label and send-or-return rule as poiDetailList; only the endpoint path
     * differs (the "nosort" variant), and the result is still parsed into PoiListResponse.
     */
    public RequestToJson poiDetailListForFavirutes(Context context, StringBuilder ids, RequestType requestType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "poi_id", ids);
        
        D2Log.i(TAG, "poiDetailList : " + map.toString());
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/poi/json/poi_detail_nosort", HttpMethod.GET, PoiListResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
        
        if(RequestType.EACH == requestType) {
        	sendRequest(requestToJson);
        }
        
        return requestToJson;
	}
	
	/**
	 * Declared to return BaseRequest but builds a RequestToJson; the ids arrive as a plain String
	 * and are sent as "idx", with results parsed into PoiIdListResponse.
	 */
	public BaseRequest poiIdList(Context context, String ids, RequestType requestType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "idx", ids);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/shop/json/get_poi", HttpMethod.GET, PoiIdListResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
        
        if(RequestType.EACH == requestType) {
        	sendRequest(requestToJson);
        }
        
        return requestToJson;
	}
	
	/**
	 * Registers the push token for the stored user. It reads the user id from Config rather than
	 * from LoginManager, so it works off whatever id was last saved there.
	 */
	public void pushIdAdd(Context context, String pushId, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		// Empty string is passed as the default argument, so the isEmpty test below, not a null
		// test, decides whether a user id is present.
		String userId = Config.getUserId(context, "");
		
		// Without a stored user id nothing is built or sent and the callback is never invoked, so
		// callers waiting on it get no response at all.
		if(userId.isEmpty()) {
			D2Log.i(TAG, "user id is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "token", pushId);
	        // The device channel id is read from Config at call time and sent alongside the token.
	        setParameter(map, "channelid", Config.getDeviceChannelID(context));
	        // This user id is sent as read from Config, with no Util.encrypt call, unlike the
	        // profile-based calls that encrypt the id.
	        setParameter(map, "userid", userId);
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/appuser/add/token", HttpMethod.GET, BaseResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
			
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Paged notification list for the logged-in user, ten items per page; it needs a LoginManager
	 * profile to send anything.
	 */
	public void notificationList(Context context, int page, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		@SuppressWarnings("unused")
		String userId = Config.getUserId(context, "");
		Profile profile = LoginManager.getInstance().getProfile();
		
		// With no profile the request is skipped after a log line and the callback is never
		// called, the same gate used by the other profile-based calls.
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        // The profile id is encrypted and then trimmed before it is sent as "userid".
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        setParameter(map, "page", page);
	        setParameter(map, "pagesize", "10");
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/notification/mylist_v2", HttpMethod.GET, NotificationResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
	        
	    	sendRequest(requestToJson);
		}
		
	}
	
	/**
	 * Marks one notification as read by sending the int pushId as "idx". A profile must exist for
	 * the call to go out, although no profile field is added to the map.
	 */
	public void notificationReadCheck(Context context, int pushId, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "idx", pushId);
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/notification/read_check", HttpMethod.GET, BaseResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
	        
	    	sendRequest(requestToJson);
		}
		
	}
	
	/**
	 * Fetches one bookmark group by id; there is no profile check, so it can be called without a
	 * login.
	 */
	public void bookmarkGroupDetail(Context context, String groupId, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "idx", groupId);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/detail", HttpMethod.GET, BookmarkGroupResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Creates a bookmark group for the logged-in user from the fields of bookmarkGroupData;
	 * nothing is sent without a profile.
	 */
	public void bookmarkGroupAdd(Context context, BookmarkGroupData bookmarkGroupData, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        setParameter(map, "title", bookmarkGroupData.getTitle());
	        setParameter(map, "contents", bookmarkGroupData.getContents());
	        // The open flag becomes the text "1" or "0"; an open group sends privacy "1", a
	        // private one "0".
	        setParameter(map, "privacy", String.valueOf(bookmarkGroupData.isOpen() ? 1 : 0));
	        
	        // The POI list is added only when present, so a group created without one sends no
	        // "poi_list" field at all.
	        if(null != bookmarkGroupData.getPoiList())
	        	setParameter(map, "poi_list", bookmarkGroupData.getPoiList());
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/add", HttpMethod.GET, BaseResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
	        
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Same fields as bookmarkGroupAdd plus the group id as "idx", which selects the group to
	 * change; it also needs a profile.
	 */
	public void bookmarkGroupUpdate(Context context, BookmarkGroupData bookmarkGroupData, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        setParameter(map, "idx", bookmarkGroupData.getGroupId());
	        setParameter(map, "title", bookmarkGroupData.getTitle());
	        setParameter(map, "contents", bookmarkGroupData.getContents());
	        setParameter(map, "privacy", String.valueOf(bookmarkGroupData.isOpen() ? 1 : 0));
	        
	        if(null != bookmarkGroupData.getPoiList())
	        	setParameter(map, "poi_list", bookmarkGroupData.getPoiList());
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/update", HttpMethod.GET, null, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
	        
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Replaces the POI list of one group for the logged-in user. The list is joined into one
	 * comma-separated string before it is sent.
	 */
	public void bookmarkItemAdd(Context context, String groupId, ArrayList<String> poiList, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	      	setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        setParameter(map, "idx", groupId);
	        
	    	// A null or empty list adds no "poi_list" field, so the request then carries only the
	    	// user and group ids.
	    	if(null != poiList && !poiList.isEmpty()) {
	    		String poiArray = "";
	    		
	    		// A comma is added before every item except the first. Example: ["12", "7", "30"]
	    		// builds "12", then "12,7", then "12,7,30".
	    		for(int i = 0 ; i < poiList.size(); i++) {
	    			String poi = poiList.get(i);
	    			if(i > 0 && i < poiList.size()) {
	    				poiArray += ",";
	    			}
	    			poiArray += poi;
	    		}
	    		setParameter(map, "poi_list", poiArray);
	    	}
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/poi_list_update", HttpMethod.GET, BookmarkGroupAddItemResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
			
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Lists the user's own groups and returns whether a request was actually sent: false when
	 * there is no profile (the callback will not be called), true once sendRequest has been
	 * reached.
	 */
	public boolean bookmarkMyGroupList(Context context, String page, String privacy, String search, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		boolean ret = false;
		
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        setParameter(map, "privacy", privacy);
	        
	        // Search and paging exclude each other here: a non-empty search sends "searchvalue"
	        // with no page fields, while a null or empty search sends the page and a page size of
	        // "5".
	        if(null != search && !search.isEmpty()) {
	        	setParameter(map, "searchvalue", search);
	        } else {
	        	setParameter(map, "page", page);
		        setParameter(map, "pagesize", "5");
	        }
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/mylist", HttpMethod.GET, BookmarkGroupResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
	        
	    	sendRequest(requestToJson);
	    	// Set only on the sending branch, so the return value tells the caller whether to
	    	// expect a callback.
	    	ret = true;
		}
		
		return ret;
	}
	
	/**
	 * Lists public groups in the given order, five per page, without needing a login; unlike
	 * bookmarkMyGroupList, a search term here is added on top of the page fields rather than
	 * replacing them.
	 */
	public void bookmarkOpenGroupList(Context context, String page, String orderType, String search, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "ordertype", orderType);
        setParameter(map, "page", page);
        setParameter(map, "pagesize", "5");
        
        if(null != search && !search.isEmpty()) {
        	setParameter(map, "searchvalue", search);
        }
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/list", HttpMethod.GET, BookmarkGroupResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Records a share of a group, turning the caller's numeric share code into a share type
	 * string.
	 */
	public void bookmarkGroupShare(Context context, String groupId, int typeShare, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "idx", groupId);
        // Any code not listed in the switch, such as 7, leaves the type as "sms", the same value
        // code 6 gives.
        String type = "sms";
        // Codes 5, 6, 9 and 10 each map to their own type string; for example 5 gives "email".
        switch (typeShare) {
        case 5:
     	   type = "email";
     	   break;
        case 6:
     	   type = "sms";
     	   break;
        case 9:
     	   type = "kakaotalk";
     	   break;
        case 10:
     	   type = "facebook";
     	   break;
        }
        setParameter(map, "sharetype", type);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/share", HttpMethod.GET, ShareResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Increments one of four counters for a group, choosing the endpoint path from the CountType;
	 * no login is required.
	 */
	public void bookmarkGroupAddCount(Context context, String groupId, CountType countType, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "idx", groupId);
        
        // 좋아요, 공유, 댓글, 북마크 카운트
        String action = "/bookmark/group/likecount/add";
        // LIKE, SHARE, REVIEW and BOOKMARK each select their own path; any other constant keeps
        // the initial like-count path.
        switch (countType) {
        case LIKE:
        	action = "/bookmark/group/likecount/add";
        	break;
        case SHARE:
        	action = "/bookmark/group/sharecount/add";
        	break;
        case REVIEW:
        	action = "/bookmark/group/reviewcount/add";
        	break;
        case BOOKMARK:
        	action = "/bookmark/group/bookmarkcount/add";
        	break;
        }
        
        // The chosen path is appended to the fixed host prefix, so each path must start with "/".
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000" + action, HttpMethod.GET, null, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Deletes a group for the logged-in user; both the encrypted user id and the group id are
	 * sent, and nothing goes out without a profile.
	 */
	public void bookmarkGroupDelete(Context context, String groupId, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        setParameter(map, "idx", groupId);
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/del", HttpMethod.GET, BaseResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
	        
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Copies a group under the caller's new title, contents and privacy. Here privacy arrives as
	 * an int and is stored as given, unlike the add and update calls, which derive a "1"/"0"
	 * string from a boolean.
	 */
	public void bookmarkGroupCopy(Context context, String groupId, String title, String content, int privacy, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        setParameter(map, "idx", groupId);
	        setParameter(map, "title", title);
	        setParameter(map, "contents", content);
	        setParameter(map, "privacy", privacy);
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark/group/copy", HttpMethod.GET, BaseResponse.class, jsonAsyncHttpResponse).
	        		addParameter(map).
	        		build();
	        
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Paged comment list for one piece of content, twenty per page; the caller-supplied type goes
	 * out as "mtype".
	 */
	public void replyList(Context context, String replyId, String type, String page, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "c_id", replyId);
        setParameter(map, "mtype", type);
        setParameter(map, "page", page);
        setParameter(map, "pagesize", "20");
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/reviews/list", HttpMethod.GET, ReplyListResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
        
        sendRequest(requestToJson);
	}
	
	/**
	 * Paged replies to one review, twenty per page, with "mtype" fixed to "ttalk" and the id sent
	 * as "review_id" instead of "c_id".
	 */
	public void reviewReplyList(Context context, String replyId, String page, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "review_id", replyId);
        setParameter(map, "mtype", "ttalk");
        setParameter(map, "page", page);
        setParameter(map, "pagesize", "20");
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/review_reply/list", HttpMethod.GET, ReplyListResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
        
        sendRequest(requestToJson);
	}
	
	/**
	 * Posts a comment using the profile passed in rather than the one in LoginManager. It has no
	 * null check, so the caller must pass a non-null profile, and the encrypted id is sent without
	 * the trim the bookmark calls apply.
	 */
	public void replyWrite(Context context, String contentId, String content, String type, Profile profile, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "c_id", contentId);
        setParameter(map, "contents", content);
        setParameter(map, "mtype", type);
        setParameter(map, "userid", Util.encrypt(profile.getId()));
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/reviews/add", HttpMethod.POST, ReplyListResponse.class, jsonAsyncHttpResponse).
		        		addParameter(map).
		        		build();
		        
		sendRequest(requestToJson);
	}

	/**
	 * Posts a talk entry or a reply to the upload host with an optional image and an optional list
	 * of recommended themes. isTalkList picks both the endpoint and the name of the id field;
	 * profile and theme are used without null checks.
	 */
	public void TalkWrite(Context context, String talkType, String contentId, String content,
						  Profile profile, String imagePath, TalkRecommendTravelTheme theme,
						  boolean isTalkList, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "contents", content);
        setParameter(map, "mtype", talkType);
        setParameter(map, "userid", Util.encrypt(profile.getId()));

        // A non-empty path is sent as a File under "mphoto"; a null or empty path sends an empty
        // string under the same key, so the field is always present.
        if(null != imagePath && !imagePath.isEmpty()) {
           	 File file = new File(imagePath);
		       setParameter(map, "mphoto", file);
		} else {
			setParameter(map, "mphoto", "");
		}

		// Theme entries are flattened into numbered fields only when the theme holds any; an empty
		// theme adds none.
		if(!theme.isEmpty()) {
			// walk the theme entries from the last key to the first
	       	Set<Integer> keySet = theme.getTalkRecommendTravelThemeMap().keySet();
	       	ArrayList<Integer> scrapListKey = new ArrayList<Integer>(keySet);
	       	// The iterator starts after the last key of a list copied from the key set, so each
	       	// previous() call walks the keys from the end toward the front.
	       	ListIterator<Integer> iter = scrapListKey.listIterator(theme.getTalkRecommendTravelThemeMap().size());
	       	// The loop runs once per map entry, so together with the backward iterator the last
	       	// key in key-set order gets index 1. Example: keys in order [4, 8, 15] produce
	       	// ctype1/title1/cid1 from 15, the 2 fields from 8, and the 3 fields from 4.
	       	for (int i = 0; i < theme.getTalkRecommendTravelThemeMap().size(); i++) {
				if (iter.hasPrevious()) {
					int key = iter.previous();
					SearchData data = theme.getTalkRecommendTravelThemeMap().get(key);

					String title = data.getTitle();
					// A non-empty subtitle is appended after " - "; title "Beach" with subtitle
					// "North" is sent as "Beach - North", and a null or empty subtitle leaves the
					// title unchanged.
					if (null != data.getSubTitle() && !data.getSubTitle().isEmpty()) {
						title += " - " + data.getSubTitle();
					}

					// The suffix i + 1 gives 1-based field names such as "ctype1", "title1" and
					// "cid1".
					setParameter(map, "ctype" + (i + 1), data.getType());
					setParameter(map, "title" + (i + 1), title);
					setParameter(map, "cid" + (i + 1), data.getId());
				}
	       	}
		}

		RequestToJson requestToJson;
		// A talk list post sends the content id as "c_id" to the reviews add path; otherwise it
		// goes out as "review_id" to the reply add path. Both post to the upload host.
		if (isTalkList) {
			setParameter(map, "c_id", contentId);
			requestToJson = new RequestToJson.Builder("http://upload.tripguide.example:3000/reviews/add", HttpMethod.POST, ReplyListResponse.class, jsonAsyncHttpResponse).
					addParameter(map).
					build();
		} else {
			setParameter(map, "review_id", contentId);
			requestToJson = new RequestToJson.Builder("http://upload.tripguide.example:3000/review_reply/add_v2", HttpMethod.POST, ReplyListResponse.class, jsonAsyncHttpResponse).
					addParameter(map).
					build();
		}

        sendRequest(requestToJson);
	}

	/**
	 * Same as TalkWrite without the theme fields, with the arguments in a different order:
	 * isTalkList comes before profile here.
	 */
	public void replyTalkWrite(Context context, String talkType, String contentId, String content,
							   boolean isTalkList, Profile profile, String imagePath,
							   JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());

		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "contents", content);
        setParameter(map, "mtype", talkType);
        setParameter(map, "userid", Util.encrypt(profile.getId()));

        if(null != imagePath && !imagePath.isEmpty()) {
        	 File file = new File(imagePath);
		     setParameter(map, "mphoto", file);
		} else {
			setParameter(map, "mphoto", "");
		}

		RequestToJson requestToJson;
		if (isTalkList) {
			setParameter(map, "c_id", contentId);
			requestToJson = new RequestToJson.Builder("http://upload.tripguide.example:3000/reviews/add", HttpMethod.POST, ReplyListResponse.class, jsonAsyncHttpResponse).
					addParameter(map).
					build();
		} else {
			setParameter(map, "review_id", contentId);
			requestToJson = new RequestToJson.Builder("http://upload.tripguide.example:3000/review_reply/add_v2", HttpMethod.POST, ReplyListResponse.class, jsonAsyncHttpResponse).
					addParameter(map).
					build();
			// Only the reply branch sets the request params flag that forces a multipart content
			// type; the talk list branch leaves it as the builder made it.
			requestToJson.getRequestParams().setForceMultipartEntityContentType(true);
		}

        sendRequest(requestToJson);
	}
	
	/**
	 * Adds a like to one comment by id; it sends no user id and does not check for a profile.
	 */
	public void replyLike(Context context, String replyId, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "idx", replyId);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/reviews/addlike", HttpMethod.POST, ReplyListResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
        
        sendRequest(requestToJson);
	}
	
	/**
	 * Deletes a comment for the logged-in user, sending the comment id, its content id and type,
	 * and the trimmed encrypted user id; nothing is sent without a profile.
	 */
	public void replyDelete(Context context, String replyId, String contentId, String type, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "idx", replyId);
	        setParameter(map, "c_id", contentId);
	        setParameter(map, "mtype", type);
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/reviews/del", HttpMethod.POST, ReplyListResponse.class, jsonAsyncHttpResponse).
	                		addParameter(map).
	                		build();

	        sendRequest(requestToJson);
	    }
	}
	
	/**
	 * Reply counterpart of replyDelete: the content id is sent as "review_id", "mtype" is fixed to
	 * "ttalk", and the result is parsed into BaseResponse rather than ReplyListResponse.
	 */
	public void talkReplyDelete(Context context, String replyId, String contentId, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "idx", replyId);
	        setParameter(map, "review_id", contentId);
	        setParameter(map, "mtype", "ttalk");
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/review_reply/del", HttpMethod.POST, BaseResponse.class, jsonAsyncHttpResponse).
	                		addParameter(map).
	                		build();

	        sendRequest(requestToJson);
	    }
	}
	
	/**
	 * Paged total search, ten results per page; the SearchType enum supplies the "searchname" text
	 * and the int sort is sent as "ordertype".
	 */
	public void search(Context context, String searchValue, SearchResponse.SearchType type, int sort, int page, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "searchvalue", searchValue);
        setParameter(map, "searchname", type.getType());
        setParameter(map, "ordertype", sort);
        setParameter(map, "page", page);
        setParameter(map, "pagesize", "10");
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/search_jeju/total", HttpMethod.GET, SearchResponse.class, jsonAsyncHttpResponse).
        		addParameter(map).
        		build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Reservation data request with only the common fields, parsed into JejuReservationResponse.
	 */
	public void jejuReservation(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/external/jejucom", HttpMethod.GET, JejuReservationResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Parsed into the same JejuReservationResponse as jejuReservation, so both share one response
	 * type; only the endpoint path differs.
	 */
	public void jejuDutyFree(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/external/jejudfs", HttpMethod.GET, JejuReservationResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Sends the login with the caller's profile, which is used without a null check.
	 */
	public void login(Context context, Profile profile, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        // The id, name and photo are encrypted before sending, while the nickname and login type
        // go out as they are.
        setParameter(map, "userid", Util.encrypt(profile.getId()));
        setParameter(map, "username", Util.encrypt(profile.getName()));
        setParameter(map, "usernickname", profile.getNick());
        setParameter(map, "userprofile", Util.encrypt(profile.getPhoto()));
        setParameter(map, "logintype", profile.getType());
        setParameter(map, "loginstatus", 0); // 로그인 값은 0, 로그아웃시에는 1
        
        // The password is added only for the "direct" login type, matched without regard to case;
        // for any other type no "userpasswd" field is sent.
        if("direct".equalsIgnoreCase(profile.getType())) {
        	setParameter(map, "userpasswd", Util.encrypt(profile.getPassword()));
        }
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/appuser/login", HttpMethod.POST, UserInfoResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Backs up the caller's POI list string for the logged-in user; nothing is sent without a
	 * profile.
	 */
	public void bookmarkSave(Context context, String poiList, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        setParameter(map, "poi_list", poiList);
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark_backup/do", HttpMethod.GET, BaseResponse.class, jsonAsyncHttpResponse).
	        			addParameter(map).
	        			build();
	        
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Fetches the backed-up bookmark list for the logged-in user, parsed into BookmarkResponse; it
	 * needs a profile.
	 */
	public void bookmarkServerList(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()).trim());
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/bookmark_backup/list", HttpMethod.GET, BookmarkResponse.class, jsonAsyncHttpResponse).
	        			addParameter(map).
	        			build();
	        
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Sends the same profile fields as login with "loginstatus" 1 and no password; it uses the
	 * LoginManager profile and skips the request when that is null.
	 */
	public void logout(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()));
	        setParameter(map, "username", Util.encrypt(profile.getName()));
	        setParameter(map, "usernickname", profile.getNick());
	        setParameter(map, "userprofile", Util.encrypt(profile.getPhoto()));
	        setParameter(map, "logintype", profile.getType());
	        setParameter(map, "loginstatus", 1);
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/appuser/logout", HttpMethod.POST, UserInfoResponse.class, jsonAsyncHttpResponse).
	        			addParameter(map).
	        			build();
	    	sendRequest(requestToJson);
		}
		
	}
	
	/**
	 * Field for field the same request as logout, posted to the withdraw path; only the endpoint
	 * differs.
	 */
	public void leaveApp(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		Profile profile = LoginManager.getInstance().getProfile();
		
		if(null == profile) {
			D2Log.i(TAG, "profile is null");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
	        setParameter(map, "os", appInfo.getOSVersion());
	        setParameter(map, "appname", appInfo.getAppName());
	        setParameter(map, "appver", appInfo.getAppVersion());
	        setParameter(map, "lang", language);
	        setParameter(map, "uid", id);
	        setParameter(map, "lati", latitude);
	        setParameter(map, "long", longitude);
	        setParameter(map, "userid", Util.encrypt(profile.getId()));
	        setParameter(map, "username", Util.encrypt(profile.getName()));
	        setParameter(map, "usernickname", profile.getNick());
	        setParameter(map, "userprofile", Util.encrypt(profile.getPhoto()));
	        setParameter(map, "logintype", profile.getType());
	        setParameter(map, "loginstatus", 1);
	        
	        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/appuser/withdraw", HttpMethod.POST, UserInfoResponse.class, jsonAsyncHttpResponse).
	        			addParameter(map).
	        			build();
	    	sendRequest(requestToJson);
		}
	}
	
	/**
	 * Registers a new account from the current LoginManager profile, with the password always
	 * included, unlike login, which adds it only for the direct type.
	 */
	public void sign(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();

		// No null check follows, so a missing profile makes the first getId call below throw
		// NullPointerException before any request is built.
		Profile profile = LoginManager.getInstance().getProfile();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "userid", Util.encrypt(profile.getId()));
        setParameter(map, "username", Util.encrypt(profile.getName()));
        setParameter(map, "usernickname", profile.getNick());
        setParameter(map, "userprofile", Util.encrypt(profile.getPhoto()));
        setParameter(map, "userpasswd", Util.encrypt(profile.getPassword()));
        setParameter(map, "logintype", profile.getType());
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/appuser/join", HttpMethod.POST, SignResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
		
    	sendRequest(requestToJson);
	}

	/**
	 * Posts a profile image to the upload host, sending the user id, password and login type from
	 * the current profile, which is used without a null check.
	 */
	public void uploadProfile(Context context, String imagePath, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);

		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());

		AppInfo appInfo = AppInfo.getInstance();

		Profile profile = LoginManager.getInstance().getProfile();

		Map<String, Object> map = new HashMap<String, Object>();
		setParameter(map, "os", appInfo.getOSVersion());
		setParameter(map, "appname", appInfo.getAppName());
		setParameter(map, "appver", appInfo.getAppVersion());
		setParameter(map, "lang", language);
		setParameter(map, "uid", id);
		setParameter(map, "lati", latitude);
		setParameter(map, "long", longitude);
		setParameter(map, "userid", Util.encrypt(profile.getId()));
		setParameter(map, "userpasswd", Util.encrypt(profile.getPassword()));
		setParameter(map, "logintype", profile.getType());

		// With an image the File is sent and "profiletype" is empty; without one "mphoto" is empty
		// and "profiletype" is "default".
		if (null != imagePath && !imagePath.isEmpty()) {
			File file = new File(imagePath);
			setParameter(map, "mphoto", file);
			setParameter(map, "profiletype", "");
		} else {
			setParameter(map, "mphoto", "");
			setParameter(map, "profiletype", "default");
		}

		RequestToJson requestToJson = new RequestToJson.Builder("http://upload.tripguide.example:3000/appuser/upload_profile", HttpMethod.POST, UserInfoResponse.class, jsonAsyncHttpResponse).
				addParameter(map).
				build();

		sendRequest(requestToJson);
	}
	
	/**
	 * Password reset request: the email is encrypted and sent as "userid", and the login type is
	 * fixed to "direct".
	 */
	public void findPassword(Context context, String email, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        setParameter(map, "userid", Util.encrypt(email));
        setParameter(map, "logintype", "direct");
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/appuser/findpasswd", HttpMethod.POST, UserInfoResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
        
    	sendRequest(requestToJson);
	}
	
	/**
	 * Main screen banner request with only the common fields, sent at once and parsed into
	 * MainBannerResponse.
	 */
	public void mainBanner(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/main_jeju/banner_v1", HttpMethod.GET, MainBannerResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Tag list request with only the common fields, parsed into TagResponse.
	 */
	public void tagList(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/search_jeju/tag/list_v1", HttpMethod.GET, TagResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Paged theme search by tag, ten results per page, parsed into SearchResponse like the text
	 * search above.
	 */
	public void tagSearchList(Context context, int who, int what, int page, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        // Each filter is sent only when positive; with who = 0 and what = 3 only "what" = 3 is
        // sent, and with both at 0 the request has no tag filter.
        if(0 < who) {
        	setParameter(map, "who", who);
        }
        if(0 < what) {
        	setParameter(map, "what", what);
        }
        setParameter(map, "page", page);
        setParameter(map, "pagesize", "10");
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/search_jeju/search/theme/tag", HttpMethod.GET, SearchResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
		
    	sendRequest(requestToJson);
	}
	
	/**
	 * Condition request with only the common fields, parsed into ChangeNotifyResponse.
	 */
	public void changeNotify(Context context, JsonAsyncHttpResponse jsonAsyncHttpResponse) {
		final String language = Config.getLanguage(context, "ch");
		final String id = Util.getDeviceID(context);
		
		final String latitude = String.valueOf(GpsInfo.getInstance(context).getLatitude());
		final String longitude = String.valueOf(GpsInfo.getInstance(context).getLongitude());
		
		AppInfo appInfo = AppInfo.getInstance();
		
		Map<String, Object> map = new HashMap<String, Object>();
        setParameter(map, "os", appInfo.getOSVersion());
        setParameter(map, "appname", appInfo.getAppName());
        setParameter(map, "appver", appInfo.getAppVersion());
        setParameter(map, "lang", language);
        setParameter(map, "uid", id);
        setParameter(map, "lati", latitude);
        setParameter(map, "long", longitude);
        
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.tripguide.example:3000/main_jeju/condition", HttpMethod.GET, ChangeNotifyResponse.class, jsonAsyncHttpResponse).
        			addParameter(map).
        			build();
		
    	sendRequest(requestToJson);
	}
	
    /**
     * The only call without a Context: it adds no common fields and no map, and every query value
     * is fixed in the URL, so the device's GPS position does not affect the request.
     */
    public void weather(JsonAsyncHttpResponse jsonAsyncHttpResponse) {
        RequestToJson requestToJson = new RequestToJson.Builder("http://api.openweathermap.org/data/2.5/weather?id=1846266&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID", HttpMethod.GET, WeatherResponse.class, jsonAsyncHttpResponse).
        			build();
		
    	sendRequest(requestToJson);
	}
}
