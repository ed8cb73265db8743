/*
 * Shows the user's bookmarked places as a list sorted by distance from the current GPS position.
 * Bookmark ids come from the local database, requestPoiList fetches the place details from the
 * server, and the reply refills the list held by BookmarkDataProvider on the UI thread before the
 * adapter redraws. The activity registers as a BookmarkChange observer in onCreate and removes
 * itself in onDestroy, so bookmarkChanged reloads the list while the screen exists. A map button
 * opens MapActivity with the bookmarked ids, a search dialog works on the same list, and the add
 * row and toolbar appear only for Korean.
 */
package com.d2.tripnbuy.jeju.bookmark;

import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkDataProvider;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkListAdapter;
import com.d2.tripnbuy.jeju.bookmark.component.PoiBookmarkAddDialog;
import com.d2.tripnbuy.jeju.bookmark.component.SearchBookmarkDialog;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkChange;
import com.d2.tripnbuy.jeju.observer.bookmark.component.BookmarkChangedObserver;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.ControllableAppBarLayout;
import com.d2.tripnbuy.jeju.widget.component.FlingBehavior;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BookmarkListActivity extends BaseActivity implements BookmarkChangedObserver {
    private final String TAG = BookmarkListActivity.class.getSimpleName();

    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private LinearLayout mMenuLayout = null;

    private RecyclerView mListView = null;
    private BookmarkListAdapter mAdapter = null;
    /**
     * Holds the list shared by the adapter and the search dialog; it is created in initListView,
     * so click listeners set up earlier read it only when clicked.
     */
    private BookmarkDataProvider mDataProvider = null;

    private Toolbar mToolbar = null;
    private View mBookmarkAddLayout = null;

    private TextView mSearchView = null;
    private LinearLayout mEmptyView = null;
    private TextView mEmptyText = null;
    private boolean isMapClick = false;

    private ImageButton mTopButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_list_activity_layout);
        BookmarkChange.getInstance().registerObserver(this);
        initialize();
    }

    @Override
    protected void onDestroy() {
        // Removing the observer here pairs with the registration in onCreate; otherwise the
        // singleton would keep calling bookmarkChanged on a destroyed activity.
        BookmarkChange.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.BookmarkList.getScreenName();
    }

    /**
     * The order matters. initToolbar must run before initButtonEvent, which sets the toolbar's
     * visibility. initEmptyView must run before initListView, which may show the empty view at
     * once when no bookmarks are stored. initAppBarLayout comes after initListView because its
     * fling listener moves mTopButton, which initListView sets up.
     */
    @Override
    protected void initialize() {
        super.initialize();
        setTitleImage(R.drawable.title_bookmark);

        initMenu();
        initToolbar();
        initButtonEvent();
        initEmptyView();
        initListView();
        initAppBarLayout();
    }

    private void initMenu() {
        mMenuDrawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView)findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout)findViewById(R.id.menu_drawer);

        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);
        initMapButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isMapClick = true;

                if (isMapClick) {
                    sendEventTracker(TrackerTag.BookmarkListMap);

                    isMapClick = false;
                    Intent intent = new Intent(BookmarkListActivity.this, MapActivity.class);
                    intent.putExtra("map_type", MapType.FAVORITES_TOUR);
                    if (mDataProvider.getPoiDatas() != null) {
                        // Builds an id filter for the map screen from the ids in list order, for
                        // example ids 5, 9 and 12 give '5' or id = '9' or id = '12'.
                        String poiIds = "";
                        for (int i=0; i<mDataProvider.getCount(); i++) {
                            PoiData poi = (PoiData)mDataProvider.getItem(i).getData();
                            // Adds the separator before every id except the first.
                            if (i > 0 && i < mDataProvider.getCount()) {
                                poiIds += " or id = ";
                            }

                            poiIds += "'" + poi.getPoiId() + "'";
                        }

                        // When the provider's list is empty, the loop adds nothing and an empty
                        // string is passed.
                        intent.putExtra("poi_list", poiIds);
                    }

                    startActivity(intent);
                }
            }
        });

        refreshSideMenu();
    }

    private void initToolbar() {
        mToolbar = (Toolbar)findViewById(R.id.toolbar_pin);
    }

    private void initButtonEvent() {
        ImageView search = (ImageView)findViewById(R.id.bookmark_search_button);
        mBookmarkAddLayout = findViewById(R.id.bookmark_add_layout);
        LinearLayout bookmarkAdd = (LinearLayout)findViewById(R.id.bookmark_add);

        // The language falls back to "ch" when unset; only "ko", in any letter case, shows the add
        // row and the toolbar. The same check runs again in languageChanged.
        String language = Config.getLanguage(getApplicationContext(), "ch");
        if (language.equalsIgnoreCase("ko") == false) {
            mBookmarkAddLayout.setVisibility(View.GONE);
            mToolbar.setVisibility(View.GONE);
        } else {
            mBookmarkAddLayout.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
        }

        mSearchView = (TextView)findViewById(R.id.search_text_view);
        mSearchView.setText(getString(R.string.search_text));
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEventTracker(TrackerTag.BookmarkListSearch);

                // The dialog receives the provider's list at click time, so it works on whatever
                // the last reply put there.
                SearchBookmarkDialog search = new SearchBookmarkDialog(BookmarkListActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mDataProvider.getPoiDatas());
                search.show();
            }
        });

        bookmarkAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendEventTracker(TrackerTag.BookmarkListAdd);

                PoiBookmarkAddDialog dialog = new PoiBookmarkAddDialog(BookmarkListActivity.this, android.R.style.Theme_Translucent_NoTitleBar, null);
                dialog.show();
            }
        });
    }

    private void initTopButtonView() {
        mTopButton = (ImageButton) findViewById(R.id.top_button);
        mTopButton.setVisibility(View.VISIBLE);
        mTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first row.
                mListView.smoothScrollToPosition(0);
            }
        });
    }

    private void initListView() {
        mListView = (RecyclerView)findViewById(R.id.listview);
        mDataProvider = new BookmarkDataProvider();
        mAdapter = new BookmarkListAdapter(this, mDataProvider);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);

        initTopButtonView();

        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Glide image loads are paused while the list is dragged or flinging and resumed
                // once it comes to rest.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(BookmarkListActivity.this).pauseRequests();
                } else {
                    Glide.with(BookmarkListActivity.this).resumeRequests();
                }
            }
        });

        // A null or empty id string means there are no bookmarks, so the empty view is shown
        // without any network request.
        String poiIds = DataBaseForTripNBuy.getInstance(getApplicationContext()).refreshFavoritesList();
        if (poiIds != null && poiIds.isEmpty() == false) {
            D2Log.i(TAG, "poi : " + poiIds);
            requestPoiList(poiIds);
        } else {
            mMapButton.setVisibility(View.GONE);

            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    private void initEmptyView() {
        mEmptyView = (LinearLayout)findViewById(R.id.empty_layout);
        mEmptyText = (TextView)findViewById(R.id.empty_text);
    }

    private void initAppBarLayout() {
        ControllableAppBarLayout controllableAppBarLayout = (ControllableAppBarLayout) findViewById(R.id.appBarLayout);
        CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) controllableAppBarLayout.getLayoutParams();
        FlingBehavior behavior = (FlingBehavior) p.getBehavior();
        behavior.setOnFlingListener(new FlingBehavior.OnFlingListener() {
            @Override
            public void flingUp(float scrollY) {
                // View.animate() needs API 12, so older versions use a zero-length
                // TranslateAnimation with fillAfter to leave the button shifted down 200 pixels.
                if(Build.VERSION.SDK_INT <= 11) {
                    TranslateAnimation anim = new TranslateAnimation(0, 0, 200, 200);
                    anim.setFillAfter(true);
                    anim.setDuration(0);
                    mTopButton.startAnimation(anim);
                } else {
                    // Cancelling first stops a slide still running from flingDown before the
                    // button slides 300 pixels down.
                    mTopButton.animate().cancel();
                    mTopButton.animate().translationY(300);
                }
            }

            @Override
            public void flingDown(float scrollY) {
                // The reverse of flingUp: the button returns to its resting position.
                if(Build.VERSION.SDK_INT <= 11) {
                    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, 0);
                    anim.setFillAfter(true);
                    anim.setDuration(0);
                    mTopButton.startAnimation(anim);
                } else {
                    mTopButton.animate().cancel();
                    mTopButton.animate().translationY(0);
                }
            }
        });
    }

    /**
     * Returns false only when LoginManager gives no service. Otherwise it returns true at once,
     * without waiting for the profile callback, whose handlers do nothing.
     */
    private boolean isLogged() {
        boolean isLogged = true;
        SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);
        if (sns == null) {
            isLogged = false;
        } else {
            sns.profile(new ProfileResponse() {
                @Override
                public void onSuccess(Profile profile) {

                }

                @Override
                public void onFail(Exception e) {

                }
            });
        }

        return isLogged;
    }

    private void login() {
        try {
            // The login screen class is found by name at run time from the package name; any
            // failure, such as a missing class, is printed and no screen opens.
            String className = ".member.LoginActivity";
            Intent intent = new Intent(this, Class.forName(getPackageName() + className));
            // Opens the login screen with the "popup" extra set to true.
            intent.putExtra("popup", true);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestPoiList(final String poiIds) {
        StringBuilder sb = new StringBuilder(poiIds);
        // The ids are sent as a StringBuilder, and the reply is handled in onCompleted. All view
        // changes from there are posted with runOnUiThread.
        HttpManager.getInstance().poiDetailList(getApplicationContext(), sb , RequestType.EACH, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                PoiListResponse result = (PoiListResponse)requestToJson.getDeserializeObject();
                // A reply that cannot be deserialized leaves the list and the views as they were.
                if (result == null) {
                    return;
                }
                ArrayList<PoiData> list = result.getResponse();
                TripNBuy tripnbuy = (TripNBuy)getApplication();

                // The places are prepared in a local list here. The shared list is cleared and
                // then refilled in place on the UI thread. Both the adapter and the search dialog
                // hold this same list, so it is never replaced with a new one.
                final ArrayList<PoiData> poiDatas = new ArrayList<PoiData>();
                if (list != null && list.isEmpty() == false) {
                    for (PoiData poi : list) {
                        // Meters from the current GPS position, rounded to the nearest whole
                        // meter, for example 1234.6 becomes 1235.
                        double distance = distanceTo(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
                        poi.setDistance((int)Math.round(distance));
                        // The coupon flag comes from Util.isCoupon, checked against the
                        // application's shop list.
                        boolean isCoupon = Util.isCoupon(String.valueOf(poi.getPoiId()), tripnbuy.getShopList());
                        poi.setCoupon(isCoupon);
                        poiDatas.add(poi);
                    }

                    // The sort runs only when the reply held places. An empty or null reply leaves
                    // the local list empty, which empties the shared list below.
                    Collections.sort(poiDatas, new Comparator<PoiData>() {
                        @Override
                        public int compare(final PoiData obj1, final PoiData obj2) {
                            // Sorts nearest first. Places at equal distances keep their reply
                            // order because Collections.sort is stable.
                            return obj1.getDistance() < obj2.getDistance() ? -1: obj1.getDistance() > obj2.getDistance()? 1:0;
                        }
                    });
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDataProvider.getPoiDatas().clear();
                        mDataProvider.getPoiDatas().addAll(poiDatas);

                        // The provider is refreshed from the filled list before the adapter is
                        // notified. Otherwise the adapter could draw stale rows.
                        mDataProvider.refreshData();

                        // No places after the refill hides the map button and the list and shows
                        // the empty view instead.
                        if (mDataProvider.getPoiDatas().isEmpty()) {
                            mMapButton.setVisibility(View.GONE);

                            mEmptyView.setVisibility(View.VISIBLE);
                            mListView.setVisibility(View.GONE);
                        } else {
                            mMapButton.setVisibility(View.VISIBLE);

                            mEmptyView.setVisibility(View.GONE);
                            mListView.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }

                        // The progress dialog is dismissed in both branches once the views match
                        // the data.
                        Util.dismissProgressDialog();
                    }
                });
            }
        });
    }

    private double distanceTo(double latitude, double longitude) {
        // Point A is the last position from GpsInfo and point B is the place, and
        // Location.distanceTo gives the distance between them in meters.
        Location locationA = new Location("point A");
        locationA.setLatitude(GpsInfo.getInstance(getApplicationContext()).getLatitude());
        locationA.setLongitude(GpsInfo.getInstance(getApplicationContext()).getLongitude());

        Location locationB = new Location("point B");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        double distance = locationA.distanceTo(locationB);

        return distance;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open side menu first and leaves the screen only when the menu is closed.
        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void languageChanged() {
        super.languageChanged();
        // Texts are reloaded in the new language, and notifyDataSetChanged rebinds the rows so
        // they pick up their strings again.
        mEmptyText.setText(getString(R.string.bookmark_empty_text));
        mSearchView.setText(getString(R.string.search_text));

        mAdapter.notifyDataSetChanged();

        String language = Config.getLanguage(getApplicationContext(), "ch");
        if (language.equalsIgnoreCase("ko") == false) {
            mBookmarkAddLayout.setVisibility(View.GONE);
            mToolbar.setVisibility(View.GONE);
        } else {
            mBookmarkAddLayout.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bookmarkChanged() {
        // Reloads the same way as the first load, and requestPoiList updates the views itself.
        String poiIds = DataBaseForTripNBuy.getInstance(getApplicationContext()).refreshFavoritesList();
        if (poiIds != null && poiIds.isEmpty() == false) {
            D2Log.i(TAG, "poi : " + poiIds);
            requestPoiList(poiIds);
        } else {
            // With no bookmarks left, the shared list is cleared on the UI thread, whichever
            // thread sent the notice, and the adapter is told so no removed rows stay on screen.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDataProvider.getPoiDatas().clear();
                    mAdapter.notifyDataSetChanged();

                    mMapButton.setVisibility(View.GONE);

                    mEmptyView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                }
            });
        }
    }
}
