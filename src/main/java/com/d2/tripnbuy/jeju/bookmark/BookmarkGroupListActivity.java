/*
 * Shows a paged list of bookmark groups under two tabs: public groups when mCurrentIndex is 0, and
 * the signed-in user's own groups for any other value. Every trigger (tab click, swipe refresh,
 * sort choice, a new intent, a group-change notification, a finished group write) sets mPage to 1
 * and isRefresh to true, clears the adapter data, re-enables load-more and calls
 * requestOpenGroupList or requestMyGroupList. Scrolling to the end increments mPage and requests
 * the next page. Each response is handled on the UI thread, where items are appended, load-more is
 * turned off on a short page, the refresh and load-more flags are cleared and the empty view is
 * toggled. The tab, page, sort and flag fields are shared by all the listeners and network
 * callbacks, so each trigger must set them before it sends its request.
 */
package com.d2.tripnbuy.jeju.bookmark;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupDataProvider;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupGuideDialog;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupListAdapter;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupSortDialog;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkGroupResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.observer.bookmark.component.BookmarkGroupChangedObserver;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.search.SearchActivity;
import com.d2.tripnbuy.jeju.talk.TalkActivity;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreRecyclerView;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;
import com.d2.tripnbuy.jeju.widget.refresh.CustomSwipeRefreshLayout;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;

/**
 * Acts as an observer of BookmarkGroupChange, so edits made on other screens reload this list. It
 * also acts as an app bar offset listener, which gates pull-to-refresh.
 */
public class BookmarkGroupListActivity extends BaseActivity implements BookmarkGroupChangedObserver, AppBarLayout.OnOffsetChangedListener {
    private final String TAG = BookmarkGroupListActivity.class.getSimpleName();

    private ImageView mTitleImageView = null;
    private ImageButton mMenuButton = null;
    private DrawerLayout mMenuDrawer = null;
    private WebView mMenuWebView = null;
    private LinearLayout mMenuLayout = null;
    private Button mOpendBookmarkGroup = null;
    private Button mMyBookmarkGroup = null;
    private CustomSwipeRefreshLayout mSwipeRefreshLayout = null;
    private LoadMoreRecyclerView mListView = null;
    private BookmarkGroupListAdapter mAdapter = null;
    private BookmarkGroupDataProvider mDataProvider = null;
    private TextView mSortTextView = null;
    private LinearLayout mEmptyLayout = null;
    /**
     * 0 selects the public-group tab and anything else selects the my-group tab. It is read from
     * the "index" intent extra, and a missing extra gives 0.
     */
    private int mCurrentIndex = 0;
    /**
     * One-based page number sent with each request. loadMore increments it, and a failed
     * public-list load-more decrements it again.
     */
    private int mPage = 1;
    /**
     * Order parameter for the public list: 0 for newest, 1 for interest (the default and tab reset
     * value) and 2 for recommended, as mapped from the sort dialog's string resource.
     */
    private int mOrder = 1;
    /**
     * Privacy filter for the my-group list: 2 for all, 1 for open and 0 for closed, as mapped from
     * the sort dialog.
     */
    private int mPrivacy = 2;
    /**
     * Starts true, so the first request made from initialize is treated as a refresh. Response
     * handlers use it to redraw the cleared list and to stop the swipe-refresh animation, then
     * reset it.
     */
    private boolean isRefresh = true;
    /**
     * Set only by the load-more listener, so that the response handler knows to call
     * onLoadMoreCompleted and, on a public-list failure, to roll mPage back.
     */
    private boolean isLoadMore = false;
    private boolean isFirstLoad = true;
    private ImageButton mTopButton = null;
    private ImageButton mSearchButton = null;


    /**
     * Overwritten with the profile nick before each my-group request.
     */
    private String mNickName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initialize, because every init method looks its views up with
        // findViewById.
        setContentView(R.layout.bookmark_group_list_activity_layout);
        // Paired with removeObserver in onDestroy. Without that pairing the singleton would keep
        // notifying a dead activity.
        BookmarkGroupChange.getInstance().registerObserver(this);
        initialize();

        // display Guide
        if (Config.isTravelPlanGuideVisible(getApplicationContext(), true)) {
            // Created after initialize, so the dialog opens over a list that has already begun
            // loading.
            BookmarkGroupGuideDialog dialog = new BookmarkGroupGuideDialog(this);
            dialog.show();
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, so bookmarkGroupChanged cannot run against views
        // of a destroyed activity.
        BookmarkGroupChange.getInstance().removeObserver(this);
        super.onDestroy();
    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.TravelSchedule.getScreenName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when an existing instance is reused for a new launch. The tab is re-read from the
        // new intent, and a missing "index" falls back to the public tab.
        mCurrentIndex = intent.getIntExtra("index", 0);

        if (mCurrentIndex == 0) {
            mOpendBookmarkGroup.setSelected(true);
            mMyBookmarkGroup.setSelected(false);

        } else {
            mOpendBookmarkGroup.setSelected(false);
            mMyBookmarkGroup.setSelected(true);
        }

        // Paging is reset before the clear and the request, so the response handler treats the
        // result as page 1 of a refresh.
        mPage = 1;
        isRefresh = true;
        mListView.setLoadMoreEnabled(true);

        // The existing provider is emptied in place, unlike the tab clicks, which build a new
        // provider and adapter.
        mAdapter.clear(mDataProvider);
        if (mCurrentIndex == 0) {
            requestOpenGroupList(mPage);
        } else {
            requestMyGroupList(mPage);
        }
    }

    @Override
    protected void initialize() {
        super.initialize();

        // The order of these calls matters. initTabMenu sets mCurrentIndex before initSortMenu
        // reads it to choose the label. initListView and initEmptyView must run before the first
        // request, because the handlers, and the logged-out path of requestMyGroupList, touch
        // mAdapter, mListView and mEmptyLayout.
        setTitleImage(R.drawable.title_calendar_list);

        initMenu();
        initTabMenu();
        initSwipeRefresh();
        initSortMenu();
        initSearchButton();
        initGroupAddButton();
        initListView();
        initEmptyView();


        // The first load uses the field defaults, which are page 1, isRefresh true, order 1 and
        // privacy 2.
        if (mCurrentIndex == 0) {
            requestOpenGroupList(mPage);
        } else {
            requestMyGroupList(mPage);
        }

    }


    private void initMenu() {
        mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        mMenuWebView = (WebView) findViewById(R.id.menu_webview);
        mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

        // Hands the drawer, its panel and the menu web view to the inherited initMenuButton, then
        // refreshes the side menu content.
        initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);

        refreshSideMenu();
    }

    private void initTabMenu() {
        mOpendBookmarkGroup = (Button) findViewById(R.id.opend_bookmark_group_button);
        mMyBookmarkGroup = (Button) findViewById(R.id.my_bookmark_group_button);

        View talkButton = findViewById(R.id.talk_button);

        // Switching to the public tab rebuilds the list adapter and provider. It also resets the
        // sort label to interest and mOrder to 1, so the label and the order parameter agree
        // again.
        mOpendBookmarkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookmarkGroupListActivity.this.sendEventTracker(TrackerTag.TravelScheduleAll);

                Util.showProgressDialog(BookmarkGroupListActivity.this);

                // initListView replaces mDataProvider and mAdapter with new instances, so the
                // clear and notify below work on the fresh pair.
                initListView();
                mSortTextView.setText(R.string.sort_interest_text);
                isRefresh = true;

                mListView.setLoadMoreEnabled(true);
                mOpendBookmarkGroup.setSelected(true);
                mMyBookmarkGroup.setSelected(false);
                mCurrentIndex = 0;
                mOrder = 1;
                mPage = 1;
                mAdapter.clear(mDataProvider);
                mAdapter.notifyDataSetChanged();

                requestOpenGroupList(mPage);

            }
        });

        // Switching to the my-group tab resets the label to "all" and mPrivacy to 2, which keeps
        // them consistent. mOrder is left unchanged because only the public list sends it.
        mMyBookmarkGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BookmarkGroupListActivity.this.sendEventTracker(TrackerTag.TravelScheduleMy);

                Util.showProgressDialog(BookmarkGroupListActivity.this);

                initListView();
                mSortTextView.setText(R.string.sort_all_text);
                isRefresh = true;

                mListView.setLoadMoreEnabled(true);
                mOpendBookmarkGroup.setSelected(false);
                mMyBookmarkGroup.setSelected(true);
                mCurrentIndex = 1;
                mPrivacy = 2;
                mPage = 1;
                mAdapter.clear(mDataProvider);
                mAdapter.notifyDataSetChanged();

                requestMyGroupList(mPage);
            }
        });


        // Opens the talk screen. CLEAR_TOP with SINGLE_TOP brings an existing TalkActivity forward
        // instead of stacking a new one.
        talkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkGroupListActivity.this.sendEventTracker(TrackerTag.TravelSchedulTalk);
                LogTracking.sendMenuTrackingInfo(getApplicationContext(), "ttalk", "");
                Intent intent = new Intent(getApplicationContext(), TalkActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        // The tab index is taken from the launch intent here. initSortMenu and the first request
        // in initialize both depend on it being set at this point.
        mCurrentIndex = getIntent().getIntExtra("index", 0);

        // Selected state marks the active tab button. The two buttons are always set as opposites.
        if (mCurrentIndex == 0) {
            mOpendBookmarkGroup.setSelected(true);
            mMyBookmarkGroup.setSelected(false);

        } else {
            mOpendBookmarkGroup.setSelected(false);
            mMyBookmarkGroup.setSelected(true);
        }

    }

    private void initSwipeRefresh() {
        mSwipeRefreshLayout = (CustomSwipeRefreshLayout) findViewById(R.id.refresh_layout);

        // A pull reloads page 1 of the current tab with the current mOrder or mPrivacy, so a
        // chosen sort survives a refresh.
        mSwipeRefreshLayout.setOnRefreshListener(new CustomSwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mListView.setLoadMoreEnabled(true);
                // Setting isRefresh makes the response handler call onRefreshingComplete, which
                // stops the spinner.
                isRefresh = true;
                mPage = 1;
                mAdapter.clear(mDataProvider);
                mAdapter.notifyDataSetChanged();

                if (mCurrentIndex == 0) {
                    requestOpenGroupList(mPage);
                } else {
                    requestMyGroupList(mPage);
                }
            }
        });
    }

    private void initSortMenu() {
        RelativeLayout sortLayout = (RelativeLayout) findViewById(R.id.sort_layout);
        mSortTextView = (TextView) findViewById(R.id.sort_text);

        // The initial label depends on mCurrentIndex, which initTabMenu has already set from the
        // intent.
        if (mCurrentIndex == 0) {
            mSortTextView.setText(R.string.sort_interest_text);
        } else {
            mSortTextView.setText(R.string.sort_all_text);
        }

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog receives the current tab index along with the translucent no-title
                // theme.
                BookmarkGroupSortDialog dialog = new BookmarkGroupSortDialog(
                        BookmarkGroupListActivity.this
                        , android.R.style.Theme_Translucent_NoTitleBar
                        , mCurrentIndex
                );

                // The chosen string resource id serves both as the new label and as the key for
                // the request parameter. An id that matches no branch leaves the previous mOrder
                // or mPrivacy as it was.
                dialog.setOnBookmarkSortSelectedListener(new BookmarkGroupSortDialog.OnBookmarkSortSelectedListener() {
                    @Override
                    public void onSelected(int resId) {
                        mSortTextView.setText(resId);
                        // Any new sort restarts from page 1 with an empty list and re-enables
                        // load-more, because the earlier short page may have disabled it.
                        isRefresh = true;
                        mPage = 1;
                        mAdapter.clear(mDataProvider);
                        mAdapter.notifyDataSetChanged();
                        mListView.setLoadMoreEnabled(true);

                        if (mCurrentIndex == 0) {
                            // Public tab mapping. For example, choosing sort_recommend_text sets
                            // mOrder to 2, and the request then sends order "2" for page "1".
                            if (resId == R.string.sort_new_text) {
                                mOrder = 0;
                            } else if (resId == R.string.sort_interest_text) {
                                mOrder = 1;
                            } else if (resId == R.string.sort_recommend_text) {
                                mOrder = 2;
                            }

                            requestOpenGroupList(mPage);
                        } else {
                            // My-group tab mapping. For example, choosing sort_open_text sets
                            // mPrivacy to 1, so the next request asks only for open groups.
                            if (resId == R.string.sort_all_text) {
                                mPrivacy = 2;
                            } else if (resId == R.string.sort_open_text) {
                                mPrivacy = 1;
                            } else if (resId == R.string.sort_close_text) {
                                mPrivacy = 0;
                            }

                            requestMyGroupList(mPage);
                        }
                    }
                });

                dialog.show();
            }
        });
    }

    private void initSearchButton() {
        mSearchButton = (ImageButton) findViewById(R.id.search_button);

        // The search button is shown only when the stored language equals "ko" ignoring case. "ch"
        // is passed as the fallback argument, which leaves the button hidden.
        String language = Config.getLanguage(getApplicationContext(), "ch");
        if (!"ko".equalsIgnoreCase(language)) {
            mSearchButton.setVisibility(View.GONE);
        } else {
            mSearchButton.setVisibility(View.VISIBLE);
        }

        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookmarkGroupListActivity.this.sendEventTracker(TrackerTag.MainIntegratedSearch);
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                // Tells the search screen it was entered from bookmarks. CLEAR_TOP with SINGLE_TOP
                // reuses an existing SearchActivity.
                intent.putExtra("entry_type", SearchResponse.SearchType.BOOKMARK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    private void initGroupAddButton() {
        LinearLayout groupAdd = (LinearLayout) findViewById(R.id.group_add_layout);
        groupAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user who is not logged in is sent to the login screen instead of the group
                // editor.
                if (isLogged()) {
                    BookmarkGroupListActivity.this.sendEventTracker(TrackerTag.TravelScheduleAdd);
                    Intent intent = new Intent(getApplicationContext(), BookmarkGroupWriteFragmentActivity.class);
                    // The editor is started for a result. onActivityResult does not check the 1001
                    // code and reacts only to RESULT_OK.
                    startActivityForResult(intent, 1001);
                } else {
                    login();
                }
            }
        });
    }

    private void initListView() {
        // Each call builds a new provider and adapter pair and re-attaches the listeners. The tab
        // clicks rely on this to start from an empty list.
        mListView = (LoadMoreRecyclerView) findViewById(R.id.listview);
        mDataProvider = new BookmarkGroupDataProvider();
        mAdapter = new BookmarkGroupListAdapter(this, mDataProvider);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        // Reaching the list end increments the page and then requests it. For example, with 10
        // items loaded over pages 1 and 2, mPage becomes 3 and page "3" is requested.
        mListView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                mPage++;

                if (mCurrentIndex == 0) {
                    requestOpenGroupList(mPage);
                } else {
                    requestMyGroupList(mPage);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position indexes into the current provider. The group's data goes to
                // the detail screen as the "group" extra, which Intent.putExtra only accepts as a
                // Serializable or Parcelable object.
                BookmarkGroupData groupData = mDataProvider.getItem(position).getData();

                LogTracking.sendMenuTrackingInfo(getApplicationContext(), "bookmark_group_detail", groupData.getGroupId());

                Intent intent = new Intent(getApplicationContext(), BookmarkGroupDetailActivity.class);
                intent.putExtra("group", groupData);
                startActivity(intent);
            }
        });
    }

    private void initEmptyView() {
        mEmptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
    }

    /**
     * Sends the page and mOrder as strings. The callback may arrive off the main thread, which is
     * why all view work is posted with runOnUiThread.
     */
    private void requestOpenGroupList(int page) {
        Util.showProgressDialog(BookmarkGroupListActivity.this);
        HttpManager.getInstance().bookmarkOpenGroupList(getApplicationContext(), String.valueOf(page), String.valueOf(mOrder), null, new JsonResponse() {
            @Override
            public void onCompleted(final RequestToJson requestToJson) {
                if (requestToJson != null) {
                    BookmarkGroupListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On a refresh the already-cleared list is redrawn first, so stale
                            // rows vanish even when the response turns out to be empty.
                            if (isRefresh) {
                                mAdapter.notifyDataSetChanged();
                            }

                            final BookmarkGroupResponse response = (BookmarkGroupResponse) requestToJson.getDeserializeObject();

                            if (response != null && response.getResponse() != null) {
                                if (!response.getResponse().isEmpty()) {
                                    mAdapter.add(mDataProvider, response.getResponse());

                                    // Fewer than 5 items marks the last page. For example, 3 items
                                    // disables load-more at once. Exactly 5 leaves it enabled, and
                                    // the next request then returns an empty list, which disables
                                    // it through the else branch.
                                    if (response.getResponse().size() < 5) {
                                        mListView.setLoadMoreEnabled(false);
                                    }
                                } else {
                                    mListView.setLoadMoreEnabled(false);
                                }

                            }

                            // Both flags are reset here when a response arrives. If requestToJson
                            // is null, the else branch below resets them and closes the progress
                            // dialog.
                            if (isLoadMore) {
                                isLoadMore = false;
                                mListView.onLoadMoreCompleted();
                            }

                            if (isRefresh) {
                                isRefresh = false;
                                mSwipeRefreshLayout.onRefreshingComplete();
                            }

                            // Visibility follows the provider after the append. For example, a
                            // refresh returning no groups leaves the provider empty, so the empty
                            // layout replaces the list.
                            if (mDataProvider.isEmpty()) {
                                mEmptyLayout.setVisibility(View.VISIBLE);
                                mListView.setVisibility(View.GONE);
                            } else {
                                mEmptyLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                            }

                            Util.dismissProgressDialog();
                        }
                    });
                } else {
                    // No data arrived. A failed load-more rolls mPage back, so the next scroll
                    // re-requests the same page. For example, a failed request for page 3 sets
                    // mPage to 2, and the retry asks for 3 again.
                    BookmarkGroupListActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isLoadMore) {
                                isLoadMore = false;
                                mPage--;
                                mListView.onLoadMoreCompleted();
                            }

                            if (isRefresh) {
                                isRefresh = false;
                                mSwipeRefreshLayout.onRefreshingComplete();
                            }

                            Util.dismissProgressDialog();
                        }
                    });
                }
            }
        });
    }


    /**
     * There are three paths. When no login exists, the empty view is shown and no request is made.
     * When LoginManager holds a profile, the request is sent directly. Otherwise the SNS profile
     * is fetched first and the request is sent from its callback. Because isLogged returned true,
     * the else-if below is reached only when getSNS returned non-null.
     */
    private void requestMyGroupList(int page) {
        if (!isLogged()) { // 로그인 X
            mEmptyLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            Util.dismissProgressDialog();

        } else {  // 로그인 O
            Util.showProgressDialog(BookmarkGroupListActivity.this);

            if (LoginManager.getInstance().getProfile() != null) {
                mNickName = LoginManager.getInstance().getProfile().getNick();
                HttpManager.getInstance().bookmarkMyGroupList(getApplicationContext(), String.valueOf(page), String.valueOf(mPrivacy), null, new JsonResponse() {
                    @Override
                    public void onCompleted(final RequestToJson requestToJson) {
                        if (requestToJson != null) {

                            // The response is deserialized on the callback thread. Only view
                            // updates are posted to the UI thread.
                            final BookmarkGroupResponse response = (BookmarkGroupResponse) requestToJson.getDeserializeObject();
                            BookmarkGroupListActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The rest of this handler repeats the public-list logic:
                                    // redraw on refresh, append the items, treat under 5 items as
                                    // the last page, clear the flags and toggle the empty view.
                                    if (isRefresh) {
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    if (response != null && response.getResponse() != null) {
                                        if (!response.getResponse().isEmpty()) {
                                            mAdapter.add(mDataProvider, response.getResponse());

                                            if (response.getResponse().size() < 5) {
                                                mListView.setLoadMoreEnabled(false);
                                            }
                                        } else {
                                            mListView.setLoadMoreEnabled(false);
                                        }
                                    }

                                    if (isLoadMore) {
                                        isLoadMore = false;
                                        mListView.onLoadMoreCompleted();
                                    }

                                    if (isRefresh) {
                                        isRefresh = false;
                                        mSwipeRefreshLayout.onRefreshingComplete();
                                    }

                                    if (mDataProvider.isEmpty()) {
                                        mEmptyLayout.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.GONE);
                                    } else {
                                        mEmptyLayout.setVisibility(View.GONE);
                                        mListView.setVisibility(View.VISIBLE);
                                    }

                                    Util.dismissProgressDialog();
                                }
                            });
                        }
                    }
                });
            } else if (isSNSLogged()) {
                SocialNetworkingService sns = LoginManager.getInstance().getSNS(BookmarkGroupListActivity.this);
                // The profile is fetched asynchronously. The page argument is captured by the
                // anonymous callbacks and used once the nick is known.
                sns.profile(new ProfileResponse() {
                    @Override
                    public void onSuccess(Profile profile) {
                        mNickName = profile.getNick();
                        HttpManager.getInstance().bookmarkMyGroupList(getApplicationContext(), String.valueOf(page), String.valueOf(mPrivacy), null, new JsonResponse() {
                            @Override
                            public void onCompleted(final RequestToJson requestToJson) {
                                if (requestToJson != null) {

                                    final BookmarkGroupResponse response = (BookmarkGroupResponse) requestToJson.getDeserializeObject();
                                    BookmarkGroupListActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (isRefresh) {
                                                mAdapter.notifyDataSetChanged();
                                            }

                                            if (response != null && response.getResponse() != null) {
                                                if (!response.getResponse().isEmpty()) {
                                                    mAdapter.add(mDataProvider, response.getResponse());

                                                    if (response.getResponse().size() < 5) {
                                                        mListView.setLoadMoreEnabled(false);
                                                    }
                                                } else {
                                                    mListView.setLoadMoreEnabled(false);
                                                }
                                            }

                                            if (isLoadMore) {
                                                isLoadMore = false;
                                                mListView.onLoadMoreCompleted();
                                            }

                                            if (isRefresh) {
                                                isRefresh = false;
                                                mSwipeRefreshLayout.onRefreshingComplete();
                                            }

                                            if (mDataProvider.isEmpty()) {
                                                mEmptyLayout.setVisibility(View.VISIBLE);
                                                mListView.setVisibility(View.GONE);
                                            } else {
                                                mEmptyLayout.setVisibility(View.GONE);
                                                mListView.setVisibility(View.VISIBLE);
                                            }

                                            Util.dismissProgressDialog();
                                        }
                                    });
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        D2Log.e(TAG, "profile error");
                        // If the profile cannot be fetched, the whole screen is closed instead of
                        // showing a partial list.
                        BookmarkGroupListActivity.this.finish();
                    }
                });

            }
        }
    }

    /**
     * Returns false only when there is no SNS session and no stored profile. Either one alone
     * counts as logged in.
     */
    private boolean isLogged() {
        boolean isLogged = true;

        SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);
        if (sns == null) {
            if (LoginManager.getInstance().getProfile() == null) {
                isLogged = false;
            }
        }
        return isLogged;
    }

    /**
     * True exactly when LoginManager returns an SNS session for this activity.
     */
    private boolean isSNSLogged() {
        boolean isLogged = true;

        SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);
        if (sns == null) {
            isLogged = false;
        }
        return isLogged;
    }

    private void login() {
        try {
            // The login screen class is resolved by name under this package at runtime. Any
            // failure, such as a missing class, is printed and no screen opens. The "popup" extra
            // is set to true.
            String className = ".member.LoginActivity";
            Intent intent = new Intent(this, Class.forName(getPackageName() + className));
            intent.putExtra("popup", true);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK, whatever the request code, switches to the my-group tab. The simulated
        // click resets paging and sorting and reloads page 1 of the user's groups.
        if (resultCode == RESULT_OK) {
            mMyBookmarkGroup.performClick();
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Pull-to-refresh is enabled only when the app bar offset is 0, that is, when the bar is
        // fully expanded. A downward drag of a collapsed bar then expands the bar and does not
        // refresh the list.
        mSwipeRefreshLayout.setEnabled(offset == 0);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open side menu first, and only leaves the screen when the menu is already
        // closed.
        if (mMenuDrawer.isDrawerOpen(mMenuLayout)) {
            mMenuDrawer.closeDrawer(mMenuLayout);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void languageChanged() {
        super.languageChanged();
        // After the base handling the screen finishes, and is not reloaded in the new language.
        finish();
    }

    @Override
    public void bookmarkGroupChanged() {

        // A change notification reloads page 1 of the current tab, using the existing provider and
        // the current sort or privacy filter.
        mAdapter.clear(mDataProvider);
        mAdapter.notifyDataSetChanged();

        mListView.setLoadMoreEnabled(true);
        isRefresh = true;
        mPage = 1;

        if (mCurrentIndex == 0) {
            requestOpenGroupList(mPage);
        } else {
            requestMyGroupList(mPage);
        }

    }
}
