/*
 * Intercepts URLs loaded in an app WebView and turns those carrying a _sharetype query parameter
 * into native screens or dialogs. shouldOverrideUrlLoading reads that parameter and hands it to
 * checkType, which matches it case-insensitively against the WebShareType strings, builds an
 * Intent with extras cut from the URL and passes it to startActivity; some types show a dialog
 * directly instead. startActivity sets intent flags, closes the optional drawer first, logs menu
 * tracking and refuses to launch while offline. Coupon and shopping links run two HTTP requests to
 * find the nearest POI before their detail screen opens. After each page load the app language is
 * pushed into the page through a JavaScript call, and activity results are forwarded to the last
 * reply dialog.
 */
package com.d2.tripnbuy.jeju.base;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupListActivity;
import com.d2.tripnbuy.jeju.bookmark.BookmarkListActivity;
import com.d2.tripnbuy.jeju.coupon.CouponDetailActivity;
import com.d2.tripnbuy.jeju.coupon.CouponListActivity;
import com.d2.tripnbuy.jeju.customer.CustomerActivity;
import com.d2.tripnbuy.jeju.customer.CustomerDetailActivity;
import com.d2.tripnbuy.jeju.main.MainActivity;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.member.MyPageActivity;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiIdListResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.poi.PoiListActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.reservation.JejuDutyFreeActivity;
import com.d2.tripnbuy.jeju.reservation.JejuReservationActivity;
import com.d2.tripnbuy.jeju.reservation.component.JejuDutyFreeReservationDialog;
import com.d2.tripnbuy.jeju.reservation.component.JejuReservationDialog;
import com.d2.tripnbuy.jeju.search.SearchActivity;
import com.d2.tripnbuy.jeju.setting.SettingActivity;
import com.d2.tripnbuy.jeju.theme.ScheduleDetailActivity;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.theme.ThemeListActivity;
import com.d2.tripnbuy.jeju.theme.ThemeShoppingListActivity;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.ReplyDialog;
import com.d2.tripnbuy.jeju.widget.ReservationDialog;
import com.d2.tripnbuy.jeju.wifi.WifiListActivity;
import com.zennora.library.asynchttp.component.BaseRequest;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;
import com.zennora.library.asynchttp.component.RequestsResponse;
import com.zennora.library.asynchttp.component.SyncRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BaseWebViewClient extends WebViewClient {

	private static String TAG = BaseWebViewClient.class.getSimpleName();

	/**
	 * Each constant's string is the value a page puts in the _sharetype query parameter; checkType
	 * compares it with equalsIgnoreCase.
	 */
	public enum WebShareType {
		HOME("home"), COUPON("coupon"), SHOPPING("shopping"), COUPON_LIST("couponlist"), THEME_LIST("themelist"), SHOPPING_THEMELIST("shopping_themelist"), THEME("theme"), THEME_MAIN("theme_main"), POI("poi"), POI_LIST("poilist"), POI_MAP("poimap"), WIFI("wifi"), WIFI_LIST("wifilist"), SETTING("settings"), QNA("qna"), CUSTOMER("customer"), SHOP("shop"), RESERVATION("reservation"), JEJUDOTCOM("jejudotcom"), JEJUDOTCOM_AIR_PLAN(
				"jejudotcom_airline"), JEJUDOTCOM_ACCOMMODATION("jejudotcom_accommodation"), JEJUDOTCOM_RENTCAR("jejudotcom_rentcar"), JEJUDOTCOM_TODAY_SALE("jejudotcom_timesale"), JEJUDOTCOM_GOLF("jejudotcom_golf"), BOOKMARK("bookmark"), BOOKMARK_GROUP("bookmark_group"), BOOKMARK_MY_GROUP("bookmark_mygroup"), BOOKMARK_GROUP_DETAIL("bookmark_group_detail"), MYPAGE("mypage"), SCHEDULE("schedule"), SEARCH(
				"search"), REVIEW("reviews"), POP("pop"), JEJU_DUTY_FREE("jejudfs"), JEJU_DUTY_FREE_DETAIL("jejudfs_detail"), WRONG_INFO("wronginfo");

		String shareType = null;

		WebShareType(String type) {
			shareType = type;
		}

		public String getType() {
			return shareType;
		}
	}

	private Activity mContext = null;
	private DrawerLayout mDrawerLayout = null;
	/**
	 * Written by the second request's callback in the coupon branch and read in requestFinished,
	 * so both callbacks and the final check see the same instance field.
	 */
	private PoiData poiData = null;
	/**
	 * Holds the most recent review dialog so onActivityResult can forward results to it; null
	 * until a REVIEW link is handled.
	 */
	private ReplyDialog mReplyDialog = null;

	/**
	 * With no drawer, startActivity launches at once instead of waiting for a drawer to close.
	 */
	public BaseWebViewClient(Activity context) {
		this.mContext = context;
	}

	/**
	 * When a drawer is given, startActivity and the review branch close it before showing the next
	 * screen, and launches wait 300 ms for it.
	 */
	public BaseWebViewClient(Activity context, DrawerLayout mDrawerLayout) {
		this.mContext = context;
		this.mDrawerLayout = mDrawerLayout;
	}

	public BaseWebViewClient(Activity context, boolean isSNSShare) {
		this.mContext = context;
		this.isSNSShare = isSNSShare;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		D2Log.i(TAG, "load url : " + url);
		String type = Util.getParameterValue(url, "_sharetype");
		// The boolean from checkType becomes the WebView decision: true stops the WebView from
		// loading the URL itself, false lets it load normally.
		return checkType(url, type, null);
	}

	public boolean checkType(String url, String type, Object object) {
		try {
			D2Log.i(TAG, "checkType url : " + url);
			// A null type matches no branch, because equalsIgnoreCase(null) is false, so the
			// method falls through to return false. The casts to BaseActivity for event tracking
			// throw ClassCastException if the host is not one; the outer catch then returns true
			// without opening anything.
			if (WebShareType.HOME.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuHome);
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent, "home");
				return true;
			} else if (WebShareType.COUPON_LIST.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuCoupon);
				Intent intent = new Intent(mContext, CouponListActivity.class);
				startActivity(intent, "shop");
				return true;
			} else if (WebShareType.COUPON.getType().equalsIgnoreCase(type) || WebShareType.SHOPPING.getType().equalsIgnoreCase(type)) {
				// Look up the POIs of this shop, pick the nearest one and open the coupon detail for it
				Intent intent = new Intent(mContext, CouponDetailActivity.class);
				int si = url.lastIndexOf("/");
				int ei = url.lastIndexOf("?");
				if (ei == -1) {
					ei = url.length();
				}
				final String poiId = url.substring(si + 1, ei);
				// The same builder object is handed to request2 below, and request1's callback
				// fills it, so request2 carries the ids only as they stand when it reads the
				// builder.
				final StringBuilder poiIds = new StringBuilder();
				poiData = null;
				BaseRequest request1 = HttpManager.getInstance().poiIdList(mContext, poiId, RequestType.WITH, new JsonResponse() {
					@Override
					public void onCompleted(RequestToJson requestToJson) {
						PoiIdListResponse poiIdListResponse = (PoiIdListResponse) requestToJson.getDeserializeObject();
						if (poiIdListResponse != null) {
							ArrayList<String> poiList = poiIdListResponse.getPoiIdList();
							
							if (poiList != null && !poiList.isEmpty()) {
								// Joins the ids with commas before every element but the first,
								// e.g. ["7", "9"] becomes "7,9".
								for (int i = 0; i < poiList.size(); i++) {
									if (i != 0 && i < poiList.size()) {
										poiIds.append(",");
									}
									poiIds.append(poiList.get(i));
								}
							}
						}
					}
				});
				
				BaseRequest request2 = HttpManager.getInstance().poiDetailList(mContext, poiIds, RequestType.WITH, new JsonResponse() {

					@Override
					public void onCompleted(RequestToJson requestToJson) {
						PoiListResponse poiListResponse = (PoiListResponse) requestToJson.getDeserializeObject();
						if (poiListResponse != null) {
							ArrayList<PoiData> poiList = poiListResponse.getResponse();
							if (poiList != null && !poiList.isEmpty()) {
								
								for (PoiData poi : poiList) {
									// Distance is in meters from the device's GPS position,
									// rounded to a whole int before storing.
									double distance = distanceTo(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
									poi.setDistance((int) Math.round(distance));
								}

								// Ascending order puts the nearest POI at index 0; equal rounded
								// distances compare as 0.
								Collections.sort(poiList, new Comparator<PoiData>() {
									@Override
									public int compare(PoiData obj1, PoiData obj2) {
										int result = 0;
										result = (obj1.getDistance() < obj2.getDistance()) ? -1 : ((obj1.getDistance() > obj2.getDistance()) ? 1 : 0);

										return result;
									}
								});
								// poiData is a field, not a local. It is cleared before each lookup,
								// so if this lookup finds no POIs it stays null and
								// requestFinished opens nothing.
								poiData = poiList.get(0);
							}
						}

					}

					// Reads the current coordinates from the GpsInfo singleton;
					// Location.distanceTo returns the distance in meters.
					private double distanceTo(double latitude, double longitude) {
						Location locationA = new Location("point A");
						locationA.setLatitude(GpsInfo.getInstance(mContext).getLatitude());
						locationA.setLongitude(GpsInfo.getInstance(mContext).getLongitude());

						Location locationB = new Location("point B");
						locationB.setLatitude(latitude);
						locationB.setLongitude(longitude);

						double distance = locationA.distanceTo(locationB);

						return distance;
					}
				});

				final String finalUrl = url;
				// Both requests are registered on one SyncRequests builder, request1 first, and
				// requestFinished opens the detail screen only if a nearest POI was stored.
				new SyncRequests.Builder(HttpManager.getInstance(), new RequestsResponse() {

					@Override
					public void requestFinished() {
						if (poiData != null) {
							// detailUrl keeps the full original URL, poiId is the nearest POI
							// found, and shop_id is the segment cut from the URL path.
							intent.putExtra("detailUrl", finalUrl);
							intent.putExtra("poiId", String.valueOf(poiData.getPoiId()));
							intent.putExtra("shop_id", poiId);
							startActivity(intent, "");
						}
					}
				}).addRequest(request1).addRequest(request2).build().sendRequest();

				// Returns true at once; the screen opens later, from requestFinished, or never if
				// no POI was found.
				return true;
			} else if (WebShareType.THEME_LIST.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuThemeTravel);
				Intent intent = new Intent(mContext, ThemeListActivity.class);
				startActivity(intent, "theme");
				return true;
			} else if (WebShareType.SHOPPING_THEMELIST.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuOnlineMall);
				Intent intent = new Intent(mContext, ThemeShoppingListActivity.class);
				startActivity(intent, "theme_shopping");
				return true;
			} else if (WebShareType.THEME.getType().equalsIgnoreCase(type) || WebShareType.THEME_MAIN.getType().equalsIgnoreCase(type)) {
				Intent intent = new Intent(mContext, ThemeDetailActivity.class);
				int ei = url.lastIndexOf("?");
				if (ei == -1) {
					ei = url.length();
				}
				String tempUrl = url.substring(0, ei);
				intent.putExtra("url", tempUrl);
				startActivity(intent, "theme");
				return true;
			} else if (WebShareType.POI_LIST.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuMyAround);
				Intent intent = new Intent(mContext, PoiListActivity.class);
				// The grouping filter is optional and is put only when present and non-empty.
				String group = Util.getParameterValue(url, "grouping");
				if (group != null && !group.isEmpty())
					intent.putExtra("group", group);
				startActivity(intent, "poi");
				return true;
			} else if (WebShareType.POI.getType().equalsIgnoreCase(type)) {
				int si = url.lastIndexOf("/");
				int ei = url.lastIndexOf("?");
				String poiId = "";
				if (ei == -1) {
					ei = url.length();
				}
				// Same last-path-segment extraction as the coupon branch, with the same fallback
				// to the URL's end when there is no '?'.
				poiId = url.substring(si + 1, ei);
				Intent intent = new Intent(mContext, PoiDetailActivity.class);
				intent.putExtra("poi_id", poiId);
				intent.putExtra("popup", false);
				startActivity(intent, "poi");

				return true;
			} else if (WebShareType.POI_MAP.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuMap);
				String center = "";
				// The map opens with an empty region and the single group code "all" in the click
				// list.
				ArrayList<String> groupCodeList = new ArrayList<String>();
				groupCodeList.add("all");
				Intent intent = new Intent(mContext, MapActivity.class);
				intent.putExtra("map_type", MapType.TOUR);
				intent.putExtra("region", center);
				intent.putStringArrayListExtra("group_click_list", groupCodeList);
				startActivity(intent, "poimap");
				return true;
			} else if (WebShareType.WIFI.getType().equalsIgnoreCase(type) || WebShareType.WIFI_LIST.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuWifi);
				Intent intent = new Intent(mContext, WifiListActivity.class);
				startActivity(intent, "wifi");
				return true;
			} else if (WebShareType.SETTING.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuSetting);
				Intent intent = new Intent(mContext, SettingActivity.class);
				startActivity(intent, "config");
				return true;
			} else if (WebShareType.CUSTOMER.getType().equalsIgnoreCase(type)) {
				// The inner catch prints the error and the branch still returns true, so a failure
				// here does not let the WebView load the URL.
				try {
					((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuCustomerService);
					int ei = url.lastIndexOf("?");
					if (ei == -1) {
						ei = url.length();
					}
					String tempUrl = url.substring(0, ei);
					Intent intent = new Intent(mContext, CustomerActivity.class);
					intent.putExtra("url", tempUrl);
					startActivity(intent, "customer");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.RESERVATION.getType().equalsIgnoreCase(type)) {
				// Removes the share parameter only when another parameter follows it, e.g.
				// "...?_sharetype=reservation&id=5" becomes "...?id=5"; if it is the last
				// parameter it stays in the URL passed to the dialog.
				String tempUrl = url.replace("_sharetype=" + type + "&", "");
				ReservationDialog reservationDialog = new ReservationDialog(mContext, android.R.style.Theme_Translucent_NoTitleBar, tempUrl);
				reservationDialog.show();
				return true;
			} else if (WebShareType.JEJUDOTCOM.getType().equalsIgnoreCase(type)) {
				try {
					Intent intent = new Intent(mContext, JejuReservationActivity.class);
					startActivity(intent, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.JEJUDOTCOM_AIR_PLAN.getType().equalsIgnoreCase(type) || WebShareType.JEJUDOTCOM_ACCOMMODATION.getType().equalsIgnoreCase(type)
					|| WebShareType.JEJUDOTCOM_RENTCAR.getType().equalsIgnoreCase(type) || WebShareType.JEJUDOTCOM_TODAY_SALE.getType().equalsIgnoreCase(type)
					|| WebShareType.JEJUDOTCOM_GOLF.getType().equalsIgnoreCase(type)) {
				try {
					String tempUrl = url.replace("_sharetype=" + type + "&", "");
					JejuReservationDialog jejuReservationDialog = new JejuReservationDialog(mContext, android.R.style.Theme_Translucent_NoTitleBar, tempUrl);
					jejuReservationDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.JEJU_DUTY_FREE.getType().equalsIgnoreCase(type)) {
				try {
					Intent intent = new Intent(mContext, JejuDutyFreeActivity.class);
					startActivity(intent, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.JEJU_DUTY_FREE_DETAIL.getType().equalsIgnoreCase(type)) {
				try {
					String tempUrl = url.replace("_sharetype=" + type + "&", "");

					JejuDutyFreeReservationDialog jejuDutyFreeReservationDialog = new JejuDutyFreeReservationDialog(mContext, android.R.style.Theme_Translucent_NoTitleBar, tempUrl);
					jejuDutyFreeReservationDialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.BOOKMARK.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuBookmark);
				Intent intent = new Intent(mContext, BookmarkListActivity.class);
				startActivity(intent, "bookmark");
				return true;
			} else if (WebShareType.BOOKMARK_GROUP.getType().equalsIgnoreCase(type)) {
				try {
					((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuTravelSchedule);
					Intent intent = new Intent(mContext, BookmarkGroupListActivity.class);
					// Both bookmark group types open the same screen and differ only in this index
					// extra, 0 here and 1 in the next branch.
					intent.putExtra("index", 0);
					startActivity(intent, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.BOOKMARK_MY_GROUP.getType().equalsIgnoreCase(type)) {
				try {
					((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuMyTravelSchedule);
					Intent intent = new Intent(mContext, BookmarkGroupListActivity.class);
					intent.putExtra("index", 1);
					startActivity(intent, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.BOOKMARK_GROUP_DETAIL.getType().equalsIgnoreCase(type)) {
				try {
					// Uses idx when present and non-empty, otherwise falls back to the poi_id
					// parameter.
					String groupId = Util.getParameterValue(url, "idx");
					if (groupId == null || groupId.isEmpty()) {
						groupId = Util.getParameterValue(url, "poi_id");
					}
					Intent intent = new Intent(mContext, BookmarkGroupDetailActivity.class);
					intent.putExtra("group_id", groupId);
					startActivity(intent, "");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.MYPAGE.getType().equalsIgnoreCase(type)) {
				((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuMyPage);
				Intent intent = new Intent(mContext, MyPageActivity.class);
				startActivity(intent, "mypage");
				return true;
			} else if (WebShareType.SEARCH.getType().equalsIgnoreCase(type)) {
				try {
					((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuIntegratedSearch);
					Intent intent = new Intent(mContext, SearchActivity.class);
					intent.putExtra("entry_type", SearchResponse.SearchType.ALL);
					startActivity(intent, "search");
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (WebShareType.SCHEDULE.getType().equalsIgnoreCase(type)) {
				Intent intent = new Intent(mContext, ScheduleDetailActivity.class);
				// Unlike the theme branch, the full URL including its query string is passed on.
				intent.putExtra("url", url);
				startActivity(intent, "schedule");
				return true;
			} else if (WebShareType.REVIEW.getType().equalsIgnoreCase(type)) {
				String id = Util.getParameterValue(url, "c_id");
				String m_type = Util.getParameterValue(url, "mtype");
				String title = Util.getParameterValue(url, "title");
				D2Log.i(TAG, "id : " + id);

				// The talk tracker event is sent only when mtype is "ttalk"; other review types
				// are not tracked here.
				if ("ttalk".equalsIgnoreCase(m_type)) {
					((BaseActivity) mContext).sendEventTracker(TrackerTag.SlideMenuTalk);
				}

				// A dialog does not go through startActivity, so the drawer is closed here.
				if (mDrawerLayout != null) {
					mDrawerLayout.closeDrawers();
				}
				mReplyDialog = new ReplyDialog(mContext, android.R.style.Theme_Translucent_NoTitleBar, id, m_type, title);
				mReplyDialog.show();

				return true;
			} else if (WebShareType.POP.getType().equalsIgnoreCase(type)) {
				// Hands the URL to an external viewer with ACTION_VIEW, bypassing the
				// startActivity helper, so no flags, tracking or network check apply. This branch
				// and the next do not return inside, so the method reaches the final return false
				// after launching.
				Util.dismissProgressDialog();
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				mContext.startActivity(intent);
			} else if (WebShareType.WRONG_INFO.getType().equalsIgnoreCase(type)) {
				String tempUrl = url.replace("_sharetype=" + type + "&", "");
				Intent intent = new Intent(mContext, CustomerDetailActivity.class);
				intent.putExtra("url", tempUrl);
				startActivity(intent, "qna");
			}
			
			
		} catch (Exception e) {
			// Any exception from a branch is reported as handled, so the WebView does not load the
			// URL.
			e.printStackTrace();
			return true;
		}

		// Reached when no type matched, and after the POP and WRONG_INFO branches.
		return false;
	}

	boolean isSNSShare = false;

	/**
	 * Launch helper: tracking is the menu name logged for the launch and also selects the flags,
	 * the logging skip and the offline exemption.
	 */
	protected void startActivity(final Intent intent, final String tracking) {

		// Most screens reuse an existing instance in the back stack via CLEAR_TOP with SINGLE_TOP;
		// only "subway" starts in a new task.
		if(!"subway".equalsIgnoreCase(tracking)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (mDrawerLayout != null) {
			mDrawerLayout.closeDrawers();
			// The 300 ms delay lets the drawer close before the next screen is shown; tracking and
			// the network check run when the delay ends.
			mDrawerLayout.postDelayed(new Runnable() {

				@Override
				public void run() {
					// "home" launches are not logged as menu tracking.
					if (!"home".equalsIgnoreCase(tracking)) {
						LogTracking.sendMenuTrackingInfo(mContext, tracking, "");
					}

					// The wifi list is the only screen exempt from the offline check; every other
					// launch shows the not-connected message instead of starting.
					if (!"wifi".equalsIgnoreCase(tracking) && !Util.isNetworkState(mContext)) {
						Util.showPopUpMessage(mContext, mContext.getString(R.string.msg_network_not_connected));
					} else {
						mContext.startActivity(intent);
						mContext.overridePendingTransition(R.anim.slide_end_enter, R.anim.slide_end_exit);
					}
				}
			}, 300);
		} else {
			// Same steps as the delayed path, run immediately when there is no drawer.
			if (!"home".equalsIgnoreCase(tracking)) {
				LogTracking.sendMenuTrackingInfo(mContext, tracking, "");
			}

			if (!"wifi".equalsIgnoreCase(tracking) && !Util.isNetworkState(mContext)) {
				Util.showPopUpMessage(mContext, mContext.getString(R.string.msg_network_not_connected));
			} else {
				mContext.startActivity(intent);
				mContext.overridePendingTransition(R.anim.slide_end_enter, R.anim.slide_end_exit);
			}
		}
	}

	@Override
	public void onPageFinished(WebView webView, String url) {
		super.onPageFinished(webView, url);
		// Falls back to "ch" when no language is stored.
		String language = Config.getLanguage(mContext, "ch");
		// Calls the page's CallfromApp_setMenuLbl function with the language and the flag 'y' once
		// each page has loaded.
		webView.loadUrl("javascript:CallfromApp_setMenuLbl('" + language + "', 'y')");
	}

	private void showAlertDialog() {
	}

	/**
	 * Forwards results to the last review dialog, which may have started an activity for a result;
	 * does nothing before a REVIEW link has been handled.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mReplyDialog != null) {
			mReplyDialog.onActivityResult(requestCode, resultCode, data);
		}

	}

}
