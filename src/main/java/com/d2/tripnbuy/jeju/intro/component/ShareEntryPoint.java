/*
 * Routes a launch intent that came from a push notification or a shared link. Entry first reports
 * an opened push (its seq and mode) to GCMBelnoVexManager, logging only the outcome, and then
 * reads the intent's data URI independently of that report. The URI's type selects a detail
 * screen, matched case-insensitively against the ShareEntryType strings, and the screen is started
 * 200 ms later through startActivity. A type that matches no branch goes to
 * BaseWebViewClient.checkType with the link's url.
 */
package com.d2.tripnbuy.jeju.intro.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.coupon.CouponDetailActivity;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.reservation.JejuDutyFreeActivity;
import com.d2.tripnbuy.jeju.reservation.JejuReservationActivity;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.theme.ThemeShoppingListActivity;
import com.d2.tripnbuy.jeju.util.D2Log;

import java.util.ArrayList;
import java.util.Iterator;

import kr.co.belnovex.android.GCMBelnoVexManager;
import kr.co.belnovex.android.NetworkUtility;

public class ShareEntryPoint {
    private static final String TAG = ShareEntryPoint.class.getSimpleName();

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one, such as the main thread. A null intent starts nothing.
     */
    private static void startActivity(final Activity activity, final Intent intent) {
        if (intent != null) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                }
            }, 200);
        }
    }

    /**
     * Each string is the value that Entry compares with the URI's type parameter. "bookmark" and
     * "bookmark_group_detail" open the same screen. MAIN has no branch of its own, so "main"
     * reaches the web view fallback.
     */
    public enum ShareEntryType {
        MAIN("main"),
        POI("poi"),
        COUPON("coupon"),
        THEME("theme"),
        BOOKMARK_GROUP("bookmark"),
        BOOKMARK_GROUP_DETAIL("bookmark_group_detail"),
        JEJU_DOT_COM("jejudotcom"),
        JEJU_DUTY_FREE("jejudutyfree"),
        ONLINE_MALL("onlinemall");

        String type = null;

        ShareEntryType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 푸시 확인 및 공유 링크 진입 처리
     */
    public static void Entry(final Activity activity, final Intent intent) {
        // The intent is dereferenced here, so a null intent throws before any routing.
        D2Log.i(TAG, intent.toString());
        Intent startIntent = null;

        boolean isPush = false;
        Bundle push = intent.getBundleExtra("push");
        // isPush is true only when the bundle exists and its own "push" flag is true; a missing
        // flag counts as false.
        if (push != null) isPush = push.getBoolean("push", false);

        if (isPush) {
            // Seq, Mode
            String seq = push.getString("push_seq");
            String mode = push.getString("push_mode");
            // The check runs asynchronously and its listener only logs, so routing below goes
            // ahead whether the report succeeds or fails.
            GCMBelnoVexManager.getInstance(activity).checkPush(seq, mode, new NetworkUtility.NetworkDataListener() {
                @Override
                public void onComplete(String strMeg, String push_msg, ArrayList<?> DataList, Integer Outer_count, Integer Now_page) {
                    D2Log.i(TAG, "onComplete : " + push_msg);
                }

                @Override
                public void onError(String strMsg, String exception) {
                    D2Log.i(TAG, "onError : " + exception);
                }

                @Override
                public void onCancel() {

                }
            });
        }


        Uri data = intent.getData();
        D2Log.i(TAG, "" + data);

        if (data != null) {
            String type = data.getQueryParameter("content_type");
            // An empty content_type counts as absent. If neither parameter is set, type stays
            // null, every equalsIgnoreCase below returns false, and control reaches the final
            // else.
            if (type == null || type.isEmpty()) type = data.getQueryParameter("type");

            // This one value serves as the shop id, the poi id, the theme url extra and the group
            // id, depending on the branch taken.
            String id = data.getQueryParameter("poi_id");

            if (ShareEntryType.COUPON.getType().equalsIgnoreCase(type)) {
                TripNBuy application = (TripNBuy) activity.getApplication();
                ShopData shopData = null;

                // The loop is a linear scan in which the first shop whose id equals poi_id wins.
                // With no shop list or no match, shopData stays null.
                if (application.getShopList() != null) {
                    for (ShopData data1 : application.getShopList()) {
                        D2Log.i(TAG, "shop id : + " + data1.getShopId() + ", id : " + id);
                        if (data1.getShopId().equals(id)) {
                            shopData = data1;
                            break;
                        }

                    }
                }

                // When no shop matches, no screen is opened for a coupon link.
                if (shopData == null) {
                    D2Log.i(TAG, "shopData is null");
                } else {
                    // "url" is preferred and "link" is the fallback. For example, a link whose
                    // host differs from the host of the shop's detail page is replaced by the
                    // shop's page.
                    String detailUrl = data.getQueryParameter("url");
                    if (detailUrl == null || detailUrl.isEmpty())
                        detailUrl = data.getQueryParameter("link");
                    // the link's page only on the host of the shop's own page, else the shop's page
                    if (detailUrl == null || !Uri.parse(shopData.getDetailUrl()).getHost().equals(Uri.parse(detailUrl).getHost()))
                        detailUrl = shopData.getDetailUrl();

                    startIntent = new Intent(activity, CouponDetailActivity.class);
                    startIntent.putExtra("detailUrl", detailUrl);
                    startIntent.putExtra("shop_id", id);
                    // The shop's poi id is sent as a String, not as a number.
                    startIntent.putExtra("poiId", String.valueOf(shopData.getPoiData().getPoiId()));

                    startActivity(activity, startIntent);
                }
            } else if (ShareEntryType.POI.getType().equalsIgnoreCase(type)) {
                startIntent = new Intent(activity, PoiDetailActivity.class);
                startIntent.putExtra("poi_id", id);
                // The poi id is passed as given; it is not checked against any loaded data.
                startIntent.putExtra("popup", false);

                startActivity(activity, startIntent);
            } else if (ShareEntryType.THEME.getType().equalsIgnoreCase(type)) {
                startIntent = new Intent(activity, ThemeDetailActivity.class);
                // The theme screen receives the poi_id value under the key "url".
                startIntent.putExtra("url", id);

                startActivity(activity, startIntent);
            } else if (ShareEntryType.BOOKMARK_GROUP.getType().equalsIgnoreCase(type) || ShareEntryType.BOOKMARK_GROUP_DETAIL.getType().equalsIgnoreCase(type)) {
                startIntent = new Intent(activity, BookmarkGroupDetailActivity.class);
                startIntent.putExtra("group_id", id);

                startActivity(activity, startIntent);
            } else if (ShareEntryType.JEJU_DOT_COM.getType().equalsIgnoreCase(type)) {
                // This screen and the two that follow get no extras from the link.
                startIntent = new Intent(activity, JejuReservationActivity.class);

                startActivity(activity, startIntent);
            } else if (ShareEntryType.JEJU_DUTY_FREE.getType().equalsIgnoreCase(type)) {
                startIntent = new Intent(activity, JejuDutyFreeActivity.class);

                startActivity(activity, startIntent);
            } else if (ShareEntryType.ONLINE_MALL.getType().equalsIgnoreCase(type)) {
                startIntent = new Intent(activity, ThemeShoppingListActivity.class);

                startActivity(activity, startIntent);
            } else {
                // The link is looked up the same way as in the coupon branch. Both url and type
                // may still be null when they are handed to checkType.
                String url = data.getQueryParameter("url");
                if (url == null || url.isEmpty()) url = data.getQueryParameter("link");


                BaseWebViewClient webViewClient = new BaseWebViewClient(activity);
                webViewClient.checkType(url, type, null);
            }
        }
    }
}
