/*
 * A slide-out menu panel that inflates its layout, listens for taps on every menu entry, and maps
 * each entry to an Intent plus an analytics tag. A tap flows from onClick into startMenuActivity,
 * which checks the network, logs the tag, starts the target screen with a slide animation, and may
 * finish the host screen. The tag also changes behaviour: "home" is not logged, "wifi" skips the
 * network check, and "qna" or "talk" keep the host open. setActivity and setDrawerLayout must be
 * called before taps do anything. updateProfile fills the header from UserSession, and the region
 * code decides whether the reservation and mall entries show.
 */
package com.d2.tripnbuy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.d2.tripnbuy.activity.CouponListActivity;
import com.d2.tripnbuy.activity.CustomerActivity;
import com.d2.tripnbuy.activity.CustomerDetailActivity;
import com.d2.tripnbuy.activity.LoginBridgeActivity;
import com.d2.tripnbuy.activity.MainActivity;
import com.d2.tripnbuy.activity.MyPageActivity;
import com.d2.tripnbuy.activity.OnlineMallListActivity;
import com.d2.tripnbuy.activity.PlanListActivity;
import com.d2.tripnbuy.activity.PoiDetailActivity;
import com.d2.tripnbuy.activity.PoiListActivity;
import com.d2.tripnbuy.activity.PoiListMapActivity;
import com.d2.tripnbuy.activity.ReservationActivity;
import com.d2.tripnbuy.activity.SearchActivity;
import com.d2.tripnbuy.activity.TalkListActivity;
import com.d2.tripnbuy.activity.ThemeListActivity;
import com.d2.tripnbuy.activity.WifiListActivity;
import com.d2.tripnbuy.common.AppUtils;
import com.d2.tripnbuy.common.PoiCategory;
import com.d2.tripnbuy.common.Region;
import com.d2.tripnbuy.common.UserSession;
import com.d2.tripnbuy.common.analytics.Tracker;
import com.d2.tripnbuy.jeju.R;

import c.a.a.c_2;
import c.a.a.n.q.c.i_2;
import c.a.a.r.e_2;

public class SlideMenuView extends RelativeLayout implements OnClickListener {

    /**
     * Host screen used to start activities, show toasts, log events and finish itself; null until
     * setActivity is called.
     */
    private Activity activity = null;
    /**
     * While this is null, startMenuActivity returns at once, so every menu tap is ignored.
     */
    private DrawerLayout drawerLayout = null;
    private ImageView profileView = null;
    private TextView nickView = null;
    private TextView reservationView = null;
    private TextView couponView = null;
    private TextView placeView = null;
    private TextView mapView = null;
    private TextView talkView = null;
    private TextView planView = null;
    private TextView themeView = null;
    private TextView mallView = null;
    private TextView wifiView = null;
    private TextView customerView = null;

    /**
     * Views are inflated and wired here, so every view field is set before the setters run.
     */
    public SlideMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    /**
     * With a drawer and a host set, the target starts 300 ms later inside a posted Runnable; the
     * network is checked both before posting and again when it runs. The finish block below runs
     * only when neither path has returned early.
     */
    private void startMenuActivity(final Intent intent, final String tag) {

        if (drawerLayout != null) {

            if (intent != null && activity != null) {

                drawerLayout.f();

                // Checking before posting lets an offline tap show the toast and return before the
                // finish block, so the host screen stays open. For example, tapping "plan" while
                // offline shows only the toast.
                if (!"wifi".equalsIgnoreCase(tag) && !AppUtils.isNetworkAvailable(activity)) {
                    AppUtils.showToast(activity, activity.getString(R.string.msg_network_not_connected));

                    return;
                }

                // navigate once the drawer has had time to close
                drawerLayout.postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        // Every tag except "home" is sent to Tracker, with an empty second value.
                        if (!"home".equalsIgnoreCase(tag)) {
                            Tracker.logEvent(activity, tag, "");
                        }

                        // Connectivity is checked again because it can change during the 300 ms
                        // delay; the wifi list is still exempt.
                        if ("wifi".equalsIgnoreCase(tag) || AppUtils.isNetworkAvailable(activity)) {
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.slide_end_enter, R.anim.slide_end_exit);
                        } else {
                            AppUtils.showToast(activity, activity.getString(R.string.msg_network_not_connected));
                        }
                    }

                }, 300);
            } else {

                if ("wifi".equalsIgnoreCase(tag) || AppUtils.isNetworkAvailable(activity)) {
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_end_enter, R.anim.slide_end_exit);
                } else {
                    AppUtils.showToast(activity, activity.getString(R.string.msg_network_not_connected));

                    return;
                }
            }

            // Finishes the host screen so menu jumps do not pile up on the back stack. Main,
            // detail, search and my-page hosts are kept, as is any host when the target is qna or
            // talk. With the drawer, this runs at once, before the delayed start.
            if (!(activity instanceof MainActivity) && !(activity instanceof CustomerDetailActivity) && !(activity instanceof SearchActivity) && !(activity instanceof MyPageActivity) && !(activity instanceof PoiDetailActivity) && !"qna".equalsIgnoreCase(tag) && !"talk".equalsIgnoreCase(tag)) {

                // For a ThemeListActivity host, re-selecting "theme" returns and keeps that
                // screen, while any other tag finishes it. For example, tag "theme" keeps the host
                // and tag "plan" finishes it.
                if (activity instanceof ThemeListActivity) {

                    if ("theme".equalsIgnoreCase(tag)) {
                        return;
                    }

                    activity.finish();
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Inflates slide_menu_layout into this view itself, then registers this view as the click
     * listener for the home, search, header and all entry views.
     */
    private void initViews() {

        LayoutInflater.from(getContext()).inflate(R.layout.slide_menu_layout, this);

        setBackgroundColor(Color.WHITE);

        profileView = (ImageView) findViewById(R.id.profile_view);
        nickView = (TextView) findViewById(R.id.nick_view);

        this.findViewById(R.id.home_view).setOnClickListener(this);
        this.findViewById(R.id.search_view).setOnClickListener(this);
        this.findViewById(R.id.profile_view_layout).setOnClickListener(this);
        this.reservationView = (TextView) this.findViewById(R.id.reservation_view);
        this.reservationView.setOnClickListener(this);
        this.couponView = (TextView) this.findViewById(R.id.coupon_view);
        this.couponView.setOnClickListener(this);
        this.placeView = (TextView) this.findViewById(R.id.place_view);
        this.placeView.setOnClickListener(this);
        this.mapView = (TextView) this.findViewById(R.id.map_view);
        this.mapView.setOnClickListener(this);
        this.talkView = (TextView) this.findViewById(R.id.talk_view);
        this.talkView.setOnClickListener(this);
        this.planView = (TextView) this.findViewById(R.id.plan_view);
        this.planView.setOnClickListener(this);
        this.themeView = (TextView) this.findViewById(R.id.theme_view);
        this.themeView.setOnClickListener(this);
        this.mallView = (TextView) this.findViewById(R.id.mall_view);
        this.mallView.setOnClickListener(this);
        this.wifiView = (TextView) this.findViewById(R.id.wifi_view);
        this.wifiView.setOnClickListener(this);
        this.customerView = (TextView) this.findViewById(R.id.customer_view);
        this.customerView.setOnClickListener(this);

        nickView.setOnClickListener(this);

        // Called after nickView and profileView are found, because updateProfile writes to both.
        updateProfile();

        profileView.setOnClickListener(this);

        // The region code from AppUtils is mapped to a Region. Only Region.korea shows the mall
        // and reservation entries; any other region sets them to GONE, so they also take no space.
        Region mode = Region.from(AppUtils.getRegionCode(getContext()));

        if (mode == Region.korea) {

            this.mallView.setVisibility(View.VISIBLE);
            this.reservationView.setVisibility(View.VISIBLE);
        } else {

            this.mallView.setVisibility(View.GONE);
            this.reservationView.setVisibility(View.GONE);
        }
    }

    /**
     * Public, so the header can be refreshed from outside. It reads the login state and profile
     * data from UserSession on every call.
     */
    public void updateProfile() {

        if (UserSession.isLoggedIn(getContext())) {

            String nick = UserSession.getNickname(getContext());

            // The " >" suffix is added to the nickname shown as text.
            nickView.setText(nick + " >");

            String photoUrl = UserSession.getProfileImageUrl(getContext());

            // A null or empty photo URL skips the load, so the view keeps whatever image it
            // already shows.
            if (photoUrl != null && !photoUrl.isEmpty()) {

                e_2 options = new e_2();
                options.l();

                options.X(R.drawable.profile_default);
                options.h0(new i_2());

                c_2.v(getContext()).s(photoUrl).b(options).x(0.1f).p(profileView);
            }
        } else {
            nickView.setText(R.string.not_login_text);
            // The image is cleared in a Runnable posted to the view's queue, so it runs after work
            // already queued there rather than during this call.
            profileView.post(new Runnable() {

                @Override
                public void run() {

                    profileView.setImageDrawable(null);
                    profileView.invalidate();
                }

            });
        }
    }

    /**
     * Each known entry builds an Intent with CLEAR_TOP and SINGLE_TOP and a tag, then falls
     * through to the single startMenuActivity call at the end. Unknown view IDs return without
     * doing anything.
     */
    @Override
    public void onClick(View v) {

        Intent intent = null;
        String tag = "";

        switch (v.getId()) {

            case R.id.home_view:

                intent = new Intent(getContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                tag = "home";
                break;

            case R.id.reservation_view:

                intent = new Intent(getContext(), ReservationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Tags are the analytics event names, and several of them also steer the rules in
                // startMenuActivity.
                tag = "jejudotcom_adr";
                break;

            case R.id.place_view:

                intent = new Intent(getContext(), PoiListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // PoiListActivity receives the SIGHTSEEING category under the "poi_group" key.
                intent.putExtra("poi_group", PoiCategory.SIGHTSEEING);
                tag = "poi";
                break;

            case R.id.coupon_view:

                intent = new Intent(getContext(), CouponListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                tag = "shop";
                break;

            // The header image, nickname and layout all lead to the same place: the login screen
            // when logged out, or MyPage when logged in, checked at tap time. The tag is always
            // "mypage".
            case R.id.profile_view:
            case R.id.nick_view:
            case R.id.profile_view_layout:

                if (!UserSession.isLoggedIn(getContext())) {
                    intent = new Intent(getContext(), LoginBridgeActivity.class);
                } else {
                    intent = new Intent(getContext(), MyPageActivity.class);
                }

                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startMenuActivity(intent, "mypage");
                return;

            case R.id.map_view:

                intent = new Intent(getContext(), PoiListMapActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                tag = "poi_map_adr";
                break;

            case R.id.theme_view:

                intent = new Intent(getContext(), ThemeListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The "theme" tag is what lets a ThemeListActivity host stay open when its own
                // entry is tapped again.
                tag = "theme";
                break;

            case R.id.plan_view:

                intent = new Intent(getContext(), PlanListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                tag = "plan";
                break;

            case R.id.search_view:

                intent = new Intent(getContext(), SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                tag = "search";
                break;

            case R.id.mall_view:

                intent = new Intent(getContext(), OnlineMallListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                tag = "online_mall";
                break;

            case R.id.wifi_view:

                intent = new Intent(getContext(), WifiListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The "wifi" tag bypasses both network checks, so this list opens even when
                // offline.
                tag = "wifi";
                break;

            case R.id.customer_view:

                intent = new Intent(getContext(), CustomerActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                tag = "customer";
                break;

            case R.id.talk_view:

                intent = new Intent(getContext(), TalkListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The "talk" tag keeps any host screen from being finished.
                tag = "talk";
                break;

            default:
                return;
        }

        startMenuActivity(intent, tag);
    }

    /**
     * Must be called before any tap, together with setDrawerLayout.
     */
    public void setActivity(Activity activity) {

        this.activity = activity;
    }

    /**
     * A null value here makes startMenuActivity ignore every tap.
     */
    public void setDrawerLayout(DrawerLayout drawerLayout) {

        this.drawerLayout = drawerLayout;
    }
}
