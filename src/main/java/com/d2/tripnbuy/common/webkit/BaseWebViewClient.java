/*
 * A WebViewClient that intercepts page loads, reads the "_sharetype" query parameter and turns
 * matching links into native screens, share dialogs or an external browser launch. Both
 * shouldOverrideUrlLoading overloads hand the URL and that parameter to dispatchShareType, which
 * compares it case-insensitively against the WebShareType tokens and returns whether the WebView
 * should skip the load. Most branches build an Intent and pass it to navigate. navigate applies
 * launch flags and checks the network. With a drawer it closes the drawer, delays the start by 300
 * ms and sends a page log. It then finishes the current activity unless that screen or page is
 * exempt. Shop and coupon links first fetch a POI asynchronously through showPoiByShopId. The
 * activity and optional drawer come from the constructor and are shared by every call.
 */
package com.d2.tripnbuy.common.webkit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.DrawerLayout;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.d2.tripnbuy.activity.BaseActivity;
import com.d2.tripnbuy.activity.CouponListActivity;
import com.d2.tripnbuy.activity.CustomerActivity;
import com.d2.tripnbuy.activity.CustomerDetailActivity;
import com.d2.tripnbuy.activity.DutyFreeActivity;
import com.d2.tripnbuy.activity.MainActivity;
import com.d2.tripnbuy.activity.MyPageActivity;
import com.d2.tripnbuy.activity.OnlineMallListActivity;
import com.d2.tripnbuy.activity.PlanDetailActivity;
import com.d2.tripnbuy.activity.PlanListActivity;
import com.d2.tripnbuy.activity.PoiDetailActivity;
import com.d2.tripnbuy.activity.PoiListActivity;
import com.d2.tripnbuy.activity.PoiListMapActivity;
import com.d2.tripnbuy.activity.ReservationActivity;
import com.d2.tripnbuy.activity.ScheduleActivity;
import com.d2.tripnbuy.activity.SearchActivity;
import com.d2.tripnbuy.activity.SettingActivity;
import com.d2.tripnbuy.activity.TalkListActivity;
import com.d2.tripnbuy.activity.TalkReplyListActivity;
import com.d2.tripnbuy.activity.ThemeDetailActivity;
import com.d2.tripnbuy.activity.ThemeListActivity;
import com.d2.tripnbuy.activity.WeatherActivity;
import com.d2.tripnbuy.common.BadgeHelper;
import com.d2.tripnbuy.common.ListType;
import com.d2.tripnbuy.common.TrackerTag;
import com.d2.tripnbuy.common.networking.ResponseCallback;
import com.d2.tripnbuy.common.networking.request.ApiRequest;
import com.d2.tripnbuy.common.networking.response.PoiResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.widget.ShareUrlDialog;
import com.jalbetro.framework.log.D2Log;

import retrofit2.Response;

public class BaseWebViewClient extends WebViewClient {
    private static String logTag = BaseWebViewClient.class.getSimpleName();

    /**
     * Each constant's value is the lowercase token carried in "_sharetype" and is matched with
     * equalsIgnoreCase. Not every constant has a dispatch branch. SHOP appears only as a page name
     * passed to navigate. QNA appears only in navigate's finish check.
     */
    public enum WebShareType {
        HOME("home"),
        COUPON("coupon"),
        SHOPPING("shopping"),
        COUPON_LIST("couponlist"),
        THEME_LIST("themelist"),
        SHOPPING_THEMELIST("shopping_themelist"),   // 온라인쇼핑몰 목록
        THEME("theme"),
        THEME_MAIN("theme_main"),
        POI("poi"),
        POI_LIST("poilist"),
        POI_MAP("poimap"),
        WIFI("wifi"),
        WIFI_LIST("wifilist"),
        SETTING("settings"),
        QNA("qna"),
        CUSTOMER("customer"),
        SHOP("shop"),
        RESERVATION("reservation"),
        JEJUDOTCOM("jejudotcom"),
        JEJUDOTCOM_AIR_PLAN("jejudotcom_airline"),
        JEJUDOTCOM_ACCOMMODATION("jejudotcom_accommodation"),
        JEJUDOTCOM_RENTCAR("jejudotcom_rentcar"),
        JEJUDOTCOM_TODAY_SALE("jejudotcom_timesale"),
        JEJUDOTCOM_GOLF("jejudotcom_golf"),
        JEJUPASS_RECTCAR("jejupass_rentcar"),  // 제주 패스
        BOOKMARK("bookmark"),
        BOOKMARK_GROUP("bookmark_group"),
        BOOKMARK_MY_GROUP("bookmark_mygroup"),
        BOOKMARK_GROUP_DETAIL("bookmark_group_detail"),
        MYPAGE("mypage"),
        SCHEDULE("schedule"),
        SEARCH("search"),
        REVIEW("reviews"),
        TALK("ttalk"),
        POP("pop"),
        JEJU_DUTY_FREE("jejudfs"), // 제주 면세점 리스트
        JEJU_DUTY_FREE_DETAIL("jejudfs_detail"),// 제주 면세점 상세
        WRONG_INFO("wronginfo");
        /**
         * Set once by the constructor and returned by getValue.
         */
        String value = null;

        WebShareType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    };

    // constructor
    public BaseWebViewClient(Activity activity) {
        // Without a drawer, drawerLayout stays null and navigate starts the target immediately,
        // without the delay or the page log.
        this.activity = activity;
    }

    /**
     * Supplying a drawer switches navigate to the close-drawer, 300 ms delayed path.
     */
    public BaseWebViewClient(Activity activity, DrawerLayout drawerLayout) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
    }

    /**
     * Every branch uses this activity. Tracker calls cast it to BaseActivity, so another Activity
     * type throws before navigation and the outer catch in dispatchShareType reports the load as
     * consumed.
     */
    protected Activity activity = null;
    protected DrawerLayout drawerLayout = null;

    /**
     * Shows progress, then queries the POI list endpoint with shop_id and opens PoiDetailActivity
     * for the first match. It bypasses navigate, so no flags, network check, page log or finish
     * are applied here.
     */
    private void showPoiByShopId(String shopId) {
        // Looks up the POI for the given shop id and opens its detail screen
        BadgeHelper.showProgress(activity);
        new ApiRequest (activity, new ResponseCallback<PoiResponse>() {
            @Override
            public void onResponse(Response<PoiResponse> response) {
                // Progress is hidden on both the response and the failure path, so the spinner
                // never outlives the request.
                BadgeHelper.hideProgress();

                // A missing body or an empty POI list opens nothing; the user stays on the current
                // page.
                if(response != null && response.body() != null) {
                    PoiResponse result = response.body();
                    if (result != null && !result.getPoiList().isEmpty()) {
                        // Only the first entry is used; any further POIs for the same shop id are
                        // ignored.
                        PoiData data = result.getPoiList().get(0);
                        int poiId = data.getPoiId();

                        Intent intent = new Intent(activity, PoiDetailActivity.class);
                        // poi_id is passed as a String, the same form the POI branch of
                        // dispatchShareType extracts from the URL.
                        intent.putExtra("poi_id", String.valueOf(poiId));
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                // Failure only hides progress; no message is shown.
                BadgeHelper.hideProgress();
            }
        }).setContext(activity)
                .addParam("shop_id", shopId)
                .poiList().build().execute();
    }

    /**
     * pageName drives four checks: which flags apply, whether the network check is skipped,
     * whether a page log is sent, and whether the current activity finishes. It is a log name and
     * does not always equal the share type, as in "config" for settings.
     */
    protected void navigate(final Intent intent, final String pageName) {
        // Every page except "theme" reuses an existing instance of the target and clears the
        // activities above it. Theme pages, which the theme list also passes, open as new
        // instances.
        if(!WebShareType.THEME.getValue().equalsIgnoreCase(pageName))
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        if(drawerLayout != null) {
            // The target is started 300 ms after closeDrawers rather than at once.
            drawerLayout.closeDrawers();

            // On failure this returns before posting, which also skips the finish check at the
            // end.
            if (!WebShareType.WIFI.getValue().equalsIgnoreCase(pageName) && !BadgeHelper.isNetworkConnected(activity)) {
                BadgeHelper.showToast(activity, activity.getString(R.string.msg_network_not_connected));
                return ;
            }

            // The finish check at the end of this method runs right after posting, before this
            // delayed start. The current activity may therefore finish first.
            drawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A page log is sent only on this drawer path and never for "home"; an empty
                    // page name is still sent.
                    if(!WebShareType.HOME.getValue().equalsIgnoreCase(pageName))
                        com.d2.tripnbuy.common.networking.PageLogSender.send(activity, pageName, "");

                    // Connectivity is checked again because it can change during the delay. A
                    // failure here only shows a toast, since the finish decision has already run.
                    if(!WebShareType.WIFI.getValue().equalsIgnoreCase(pageName) && !BadgeHelper.isNetworkConnected(activity)) {
                        BadgeHelper.showToast(activity, activity.getString(R.string.msg_network_not_connected));
                    }
                    else {
                        activity.startActivity(intent);
                        // The slide transition is requested right after startActivity so it
                        // applies to this launch.
                        activity.overridePendingTransition(R.anim.slide_end_enter, R.anim.slide_end_exit);
                    }
                }
            }, 300);
        }
        else {
            if (!WebShareType.WIFI.getValue().equalsIgnoreCase(pageName) && !BadgeHelper.isNetworkConnected(activity)) {
                BadgeHelper.showToast(activity, activity.getString(R.string.msg_network_not_connected));
                // Returning here skips the finish below, so the current screen stays open when
                // offline; the drawer path returns the same way before posting.
                return ;
            }

            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_end_enter, R.anim.slide_end_exit);
        }

        // The current activity finishes unless it is one of the listed screens or the page is
        // "qna" or "talk". For example, choosing search (page "search") from SettingActivity
        // finishes SettingActivity, while the same choice from MainActivity leaves it open.
        if( !(activity instanceof MainActivity)
                && !(activity instanceof CustomerDetailActivity)
                && !(activity instanceof SearchActivity)
                && !(activity instanceof ScheduleActivity)
                && !(activity instanceof MyPageActivity)
                && !(activity instanceof TalkListActivity)
                && !(activity instanceof TalkReplyListActivity)
                && !(activity instanceof WeatherActivity)
                && !(activity instanceof PoiDetailActivity)
                && !WebShareType.QNA.getValue().equalsIgnoreCase(pageName)
                && !"talk".equalsIgnoreCase(pageName)) {
            // ThemeListActivity stays open when opening a "theme" page, so it remains beneath the
            // theme detail screen; any other page finishes it.
            if (activity instanceof ThemeListActivity) {
                if (!WebShareType.THEME.getValue().equalsIgnoreCase(pageName))
                    activity.finish();
            } else {
                activity.finish();
            }
        }
    }

    /**
     * This API 21+ overload reads the URL from the request. Like the String overload, it passes a
     * null option, so the theme index defaults to 0.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        D2Log.i(logTag, "load url : " + request.getUrl().toString());
        String shareType = BadgeHelper.getQueryParameter(request.getUrl().toString(), "_sharetype");
        return dispatchShareType(request.getUrl().toString(), shareType, null);
    }

    /**
     * This is the older String overload, used by WebView versions that do not call the
     * request-based one.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        D2Log.i(logTag, "load url : " + url);
        return dispatchShareType(url, BadgeHelper.getQueryParameter(url, "_sharetype"), null);
    }

    /**
     * Returns true when the link was handled and the WebView must not load it. It returns false
     * when no branch matches, which includes a null shareType, since equalsIgnoreCase(null) is
     * false. option is read only by the theme branch, as an Integer index.
     */
    public boolean dispatchShareType(final String url, String shareType, Object option) {

        boolean isConsumed = false;
        try {
            // The page name "home" suppresses the page log in navigate.
            if (WebShareType.HOME.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuHomeMenu);
                Intent intent = new Intent(activity, MainActivity.class);
                navigate(intent, WebShareType.HOME.getValue());

                isConsumed = true;
            }
            else if (WebShareType.SETTING.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuSettingMenu);
                Intent intent = new Intent(activity, SettingActivity.class);
                navigate(intent, "config");

                isConsumed = true;
            }
            else if (WebShareType.COUPON_LIST.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuCouponMenu);
                Intent intent = new Intent(activity, CouponListActivity.class);
                // The coupon list is logged under the page name "shop".
                navigate(intent, WebShareType.SHOP.getValue());

                isConsumed = true;
            }
            else if (WebShareType.SHOPPING.getValue().equalsIgnoreCase(shareType)
                    || WebShareType.COUPON.getValue().equalsIgnoreCase(shareType)) {
                // The last path segment is the shop id
                int lastSlash = url.lastIndexOf("/") + 1;
                // Example: ".../shop/123?_sharetype=coupon" gives start just after the last '/',
                // end at '?', so the id is "123"; without a query the end is the string length. A
                // slash after '?' puts start past end, substring throws, and the outer catch
                // returns true.
                int lastQuestionMark = url.lastIndexOf("?");

                if (lastQuestionMark == -1)
                    lastQuestionMark = url.length();
                ;
                String shopId = url.substring(lastSlash, lastQuestionMark);
                // Navigation happens later in the async callback, so this branch returns before
                // any screen opens.
                showPoiByShopId(shopId);

                isConsumed = true;
            }
            else if (WebShareType.POI_LIST.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuPOIMenu);
                Intent intent = new Intent(activity, PoiListActivity.class);
                // An absent or empty grouping parameter falls back to ListType.SIGHTSEEING.
                String grouping = BadgeHelper.getQueryParameter(url, "grouping");
                if (grouping != null && !grouping.isEmpty())
                    intent.putExtra("group", grouping);
                else
                    intent.putExtra("group", ListType.SIGHTSEEING);

                navigate(intent, WebShareType.POI.getValue());

                isConsumed = true;
            }
            else if (WebShareType.POI.getValue().equalsIgnoreCase(shareType)) {
                // Same last-segment extraction as the shop branch; ".../poi/77?x=1" yields poi id
                // "77".
                int lastSlash = url.lastIndexOf("/") + 1;
                int lastQuestionMark = url.lastIndexOf("?");
                if (lastQuestionMark == -1)
                    lastQuestionMark = url.length();
                ;
                String poiId = url.substring(lastSlash, lastQuestionMark);
                Intent intent = new Intent(activity, PoiDetailActivity.class);
                intent.putExtra("poi_id", poiId);
                navigate(intent, WebShareType.POI.getValue());

                isConsumed = true;
            }
            else if (WebShareType.POI_MAP.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuMapMenu);
                Intent intent = new Intent(activity, PoiListMapActivity.class);
                navigate(intent, "poi_map_adr");

                isConsumed = true;
            }
            else if (WebShareType.THEME_LIST.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuThemeMenu);
                Intent intent = new Intent(activity, ThemeListActivity.class);
                navigate(intent, WebShareType.THEME.getValue());

                isConsumed = true;
            }
            else if (WebShareType.THEME.getValue().equalsIgnoreCase(shareType)
                    || WebShareType.THEME_MAIN.getValue().equalsIgnoreCase(shareType)) {
                // Passes the URL without its query string. For ".../theme/5?_sharetype=theme" the
                // extra is ".../theme/5".
                Intent intent = new Intent(activity, ThemeDetailActivity.class);
                int lastQuestionMark = url.lastIndexOf("?");
                if(lastQuestionMark == -1) lastQuestionMark = url.length();
                // An option that is not an Integer throws ClassCastException here; the outer catch
                // then reports the link as consumed.
                int index = option == null? 0:(Integer)option;

                intent.putExtra("url", url.substring(0, lastQuestionMark));
                intent.putExtra("index", index);
                // The page name "theme" skips the launch flags and keeps a ThemeListActivity open.
                navigate(intent, "theme");

                isConsumed = true;
            }
            else if (WebShareType.BOOKMARK_GROUP.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuTravelScheduleMenu);
                Intent intent = new Intent(activity, PlanListActivity.class);
                navigate(intent, "plan");

                isConsumed = true;
            }
            else if (WebShareType.BOOKMARK_GROUP_DETAIL.getValue().equalsIgnoreCase(shareType)) {
                try {
                    // The plan id comes from "idx", then from "poi_id"; if both are missing, null
                    // is passed as plan_id.
                    String planId = BadgeHelper.getQueryParameter(url, "idx");
                    if (planId == null || planId.isEmpty()) {
                        planId = BadgeHelper.getQueryParameter(url, "poi_id");
                    }

                    Intent intent = new Intent(activity, PlanDetailActivity.class);
                    intent.putExtra("plan_id", planId);

                    navigate(intent, "plan");
                } catch (Exception e) {
                    // A failure here is logged and the link still counts as consumed.
                    e.printStackTrace();
                }

                isConsumed = true;
            }
            else if (WebShareType.MYPAGE.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuMyPageMenu);
                Intent intent = new Intent(activity, MyPageActivity.class);
                navigate(intent, "mypage");

                isConsumed = true;
            }
            else if (WebShareType.SEARCH.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuSearchMenu);
                Intent intent = new Intent(activity, SearchActivity.class);
                navigate(intent, "search");

                isConsumed = true;
            }
            else if (WebShareType.WIFI.getValue().equalsIgnoreCase(shareType)
                    || WebShareType.WIFI_LIST.getValue().equalsIgnoreCase(shareType))
            {
                // Wi-Fi links are swallowed with no action, so tapping them does nothing.
                isConsumed = true;
            }
            else if (WebShareType.RESERVATION.getValue().equalsIgnoreCase(shareType)) {
                String tmpUrl = url;
                // The "_sharetype=…&" form is removed first so no stray '&' is left. Example:
                // "...?_sharetype=reservation&a=1" becomes "...?a=1". When it is the last
                // parameter, the bare form is removed instead, leaving "...?a=1&" from
                // "...?a=1&_sharetype=reservation".
                String param = "_sharetype=" + shareType +"&";
                if(tmpUrl.contains(param)) {
                    tmpUrl = tmpUrl.replace(param, "");
                }
                else {
                    param = "_sharetype=" + shareType;
                    tmpUrl = tmpUrl.replace(param, "");
                }

                new ShareUrlDialog(activity, tmpUrl, false).show();

                isConsumed = true;
            }
            else if (WebShareType.JEJUDOTCOM.getValue().equalsIgnoreCase(shareType)) {
                Intent intent = new Intent(activity, ReservationActivity.class);
                navigate(intent, "jejudotcom_adr");

                isConsumed = true;
            }
            else if ( WebShareType.JEJUDOTCOM_AIR_PLAN.getValue().equalsIgnoreCase(shareType)
                    || WebShareType.JEJUDOTCOM_ACCOMMODATION.getValue().equalsIgnoreCase(shareType)
                    || WebShareType.JEJUDOTCOM_RENTCAR.getValue().equalsIgnoreCase(shareType)
                    || WebShareType.JEJUDOTCOM_TODAY_SALE.getValue().equalsIgnoreCase(shareType)
                    || WebShareType.JEJUDOTCOM_GOLF.getValue().equalsIgnoreCase(shareType)
                    || WebShareType.JEJUPASS_RECTCAR.getValue().equalsIgnoreCase(shareType)
                    )
            {
                String tmpUrl = url;
                String param = "_sharetype=" + shareType + "&";
                // Only the "&"-terminated form is removed here. If "_sharetype" is the last
                // parameter nothing matches and the URL is passed unchanged.
                tmpUrl = tmpUrl.replace(param, "");

                new ShareUrlDialog(activity, tmpUrl, false).show();

                isConsumed = true;
            }
            else if(WebShareType.JEJU_DUTY_FREE.getValue().equalsIgnoreCase(shareType)) {
                Intent intent = new Intent(activity, DutyFreeActivity.class);
                navigate(intent, "jejuduryfree_adr");

                isConsumed = true;
            }
            else if(WebShareType.JEJU_DUTY_FREE_DETAIL.getValue().equalsIgnoreCase(shareType)) {
                String tmpUrl = url;
                String param = "_sharetype=" + shareType +"&";
                // Same "&"-terminated stripping as above. The dialog's third argument is true
                // here, unlike the reservation and jejudotcom branches.
                tmpUrl = tmpUrl.replace(param, "");

                new ShareUrlDialog(activity, tmpUrl, true).show();

                isConsumed = true;
            }
            else if(WebShareType.WRONG_INFO.getValue().equalsIgnoreCase(shareType)) {
                String tmpUrl = url;
                String param = "_sharetype=" + shareType +"&";
                tmpUrl = tmpUrl.replace(param, "");
                // The page name "qna" keeps the current activity open in navigate.
                Intent intent = new Intent(activity, CustomerDetailActivity.class);
                intent.putExtra("url", tmpUrl);
                // This branch leaves isConsumed false, so shouldOverrideUrlLoading returns false
                // and the WebView also proceeds with the load.
                navigate(intent, "qna");
            }
            else if (WebShareType.TALK.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuTalkMenu);
                Intent intent = new Intent(activity, TalkListActivity.class);
                // The page name "talk" keeps the current activity open in navigate.
                navigate(intent, "talk");

                isConsumed = true;
            }
            else if (WebShareType.POP.getValue().equalsIgnoreCase(shareType)) {
                // 외부 브라우져를 실행하여 POP팝업을 진행 한다.
                BadgeHelper.hideProgress();
                try {
                    // The full URL, including its "_sharetype" parameter, is handed to the system
                    // viewer in a new task. navigate is not used, so no network check or finish
                    // happens.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    browserIntent.setData(Uri.parse(url));
                    activity.startActivity(browserIntent);

                } catch(Exception e) {
                    // A launch failure, such as no app handling the URL, is caught here and the
                    // link is still consumed.
                    e.printStackTrace();
                }

                isConsumed = true;
            }
            else if(WebShareType.CUSTOMER.getValue().equalsIgnoreCase(shareType) ) {
                try {
                    ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuCustomerServiceMenu);

                    // The query string is dropped before the URL is passed on. The empty page name
                    // means the launch flags apply and the current activity may finish.
                    int index = url.lastIndexOf("?");
                    if (index == -1) index = url.length();
                    String tmpUrl = url.substring(0, index);
                    Intent intent = new Intent(activity, CustomerActivity.class);
                    intent.putExtra("url", tmpUrl);
                    navigate(intent, "");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                isConsumed = true;
            }
            else if(WebShareType.SHOPPING_THEMELIST.getValue().equalsIgnoreCase(shareType)) {
                ((BaseActivity) activity).sendEventTracker(TrackerTag.SideMenuOnlineMallMenu);
                Intent intent = new Intent(activity, OnlineMallListActivity.class);
                navigate(intent, "");

                isConsumed = true;
            }
            else if(WebShareType.SCHEDULE.getValue().equalsIgnoreCase(shareType)) {
                Intent intent = new Intent(activity, ScheduleActivity.class);
                // Unlike the customer and theme branches, the full URL with its query string is
                // passed.
                intent.putExtra("url", url);
                navigate(intent, "");

                isConsumed = true;
            }
        }
        catch (Exception e) {
            // Any runtime failure in a branch, such as the BaseActivity cast or a bad substring
            // range, is logged and reported as consumed, so the WebView does not load the link.
            e.printStackTrace();
            isConsumed = true;
        }

        // false only when no branch matched or the WRONG_INFO branch ran; every other outcome,
        // including caught exceptions, yields true.
        return isConsumed;
    }
}
