/*
 * Static entry points of the tracking SDK: each tracking call builds a new AsyncTask service and
 * starts it with the caller's arguments. deeplink reads the launching intent's data URI. When its
 * randing_url value is an http or https URL, deeplink records it through MTrackerDeepLinkService
 * and returns it; otherwise it falls back to a default URL from application meta-data. A ct
 * parameter in the same URI also starts the referrer service through deep_link_install_referrer.
 * Deep link failures are reported through MTrackerCommonHelper.dispatchError, not thrown.
 */
package com.galbetro.mea.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.service.MTrackerActionService;
import com.galbetro.mea.service.MTrackerDeepLinkReferrerService;
import com.galbetro.mea.service.MTrackerDeepLinkService;
import com.galbetro.mea.service.MTrackerEndActivityService;
import com.galbetro.mea.service.MTrackerMemberService;
import com.galbetro.mea.service.MTrackerProductService;
import com.galbetro.mea.service.MTrackerStartActivityService;

public class MTrackerManager {
	
	/**
	 * 开始时的情况，设置起来。
	 */
	public static void startActivityAnalyze(Context context) {
		// A fresh task is created per call because an AsyncTask instance can be executed only
		// once.
		MTrackerStartActivityService mTrackerAnalyzeActivityService = new MTrackerStartActivityService();
		mTrackerAnalyzeActivityService.execute(context);
	}
	
	/**
	 * 开始时的情况，设置起来
	 *
	 * @param projectNumbers 项目编号
	 */
	public static void startActivityAnalyze(Context context, String... projectNumbers) {
		MTrackerStartActivityService mTrackerAnalyzeActivityService = new MTrackerStartActivityService();
		mTrackerAnalyzeActivityService.execute(context, projectNumbers);
	}
	
	/**
	 * 结束时的情况（Session label为E），自动记录。
	 */
	public static void endActivityAnalyze(Context context) {
		MTrackerEndActivityService mTrackerEndActivityService = new MTrackerEndActivityService();
		mTrackerEndActivityService.execute(context);
	}
	
	/**
	 * 设置会员信息
	 *
	 * @param memberType 会员类型
	 * @param age        年龄
	 * @param sex        性别
	 */
	public static void analyzeToMember(int memberType, int age, String sex, Context context) {
		MTrackerMemberService mTrackerMemberService = new MTrackerMemberService();
		mTrackerMemberService.execute(memberType, age, sex, context);
	}
	
	/**
	 * 设置购买信息的情况
	 *
	 * @param buyTag   商品信息 String
	 * @param price    单价 Integer
	 * @param quantity 数量 Integer
	 */
	public static void analyzeToProduct(String buyTag, int price, int quantity, Context context) {
		MTrackerProductService mTrackerProductService = new MTrackerProductService();
		// The int overload converts both numbers to strings so both overloads reach the service
		// with the same argument types; price 1200 and quantity 3 arrive as "1200" and "3".
		mTrackerProductService.execute(buyTag, String.valueOf(price), String.valueOf(quantity), context);
	}
	
	/**
	 * 设置购买信息的情况
	 *
	 * @param buyTag   商品信息 String
	 * @param price    单价 String
	 * @param quantity 数量 String
	 */
	public static void analyzeToProduct(String buyTag, String price, String quantity, Context context) {
		MTrackerProductService mTrackerProductService = new MTrackerProductService();
		mTrackerProductService.execute(buyTag, price, quantity, context);
	}
	
	/**
	 * 设置Action信息
	 *
	 * @param ac
	 */
	public static void analyzeToAction(String ac, Context context) {
		MTrackerActionService mTrackerActionService = new MTrackerActionService();
		mTrackerActionService.execute(ac, context);
	}
	
	/**
	 * 获取DeepLinkURL
	 *
	 * @param intent intent
	 * @param context
	 * @return url
	 */
	public static String deeplink(Intent intent, Context context, String url) {
		Uri lastURL = intent.getData();
		String MTRACKER_DEFAULT_URL = null;
		try {
			// With a null action neither meta-data nor the URI is read, so the method returns the
			// url argument as given.
			if (intent.getAction() != null) {
				final PackageManager manager = context.getPackageManager();
				final ApplicationInfo info = manager
						.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (info != null && info.metaData != null) {
					// The default comes from the application meta-data key
					// MTRACKER_WEB_VIEW_DEFAULT_URL; when the app has no meta-data, metaData is
					// null and no default is read.
					MTRACKER_DEFAULT_URL = info.metaData.getString("MTRACKER_WEB_VIEW_DEFAULT_URL");
				}
				
				if (lastURL != null) {
					/**
					 * 将URL解析成URI对象，获取其中的参数
					 */
					Uri uri = Uri.parse(lastURL.toString());
					String deepLinkURL = uri.getQueryParameter("randing_url");
					// An absent randing_url leaves the caller's url in place; a present value with
					// another scheme, such as ftp, replaces it with the meta-data default.
					if (deepLinkURL != null) {
						if (deepLinkURL != null && isHttpUrl(deepLinkURL)) {
							MTrackerDeepLinkService mTrackerDeepLinkService = new MTrackerDeepLinkService();
							mTrackerDeepLinkService.execute(context, deepLinkURL);
							url = deepLinkURL;
						}
						else {
							url = MTRACKER_DEFAULT_URL;
						}
					}
					String ct = uri.getQueryParameter("ct");
					if (ct != null) {
						// The ct parameter is handled independently of randing_url, so a URI
						// carrying only ct still starts the referrer service.
						deep_link_install_referrer(intent, context, ct);
					}
				}
			}
			// A non-null url from the caller or from randing_url is kept; only a null one is
			// replaced by the default.
			if (url == null) {
				url = MTRACKER_DEFAULT_URL;
			}
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerManagerDeepLink.run:", e, null);
		}
		// If anything threw, url is returned as it stood at that moment.
		return url;
	}
	
	/**
	 * 判断URL是否为http或https
	 */
	private static boolean isHttpUrl(String value) {
		// Trimming keeps leading spaces from hiding the scheme; a value without a scheme yields
		// null and fails, and case is ignored, so HTTPS passes.
		String scheme = Uri.parse(value.trim()).getScheme();
		return scheme != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
	}
	
	/**
	 * 发送Deep Link的referrer信息
	 *
	 * @param intent intent
	 * @param context
	 * @param ct
	 */
	public static void deep_link_install_referrer(Intent intent, Context context, String ct) {
		// Errors from creating or starting the task are reported here rather than thrown back into
		// deeplink.
		try {
			MTrackerDeepLinkReferrerService mTrackerDeepLinkReferrerService = new MTrackerDeepLinkReferrerService();
			mTrackerDeepLinkReferrerService.execute(context, intent, ct);
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerManager.deep_link_install_referrer", e, null);
		}
	}
}
