/*
 * Shows a swipe-refreshable list of themes and routes user actions on it either to a presenter or
 * to other screens. onCreate sets the layout and registers with SessionTracker. It then builds the
 * header, list and empty view through initHeader, creates ThemeListPresenterImpl and asks it for
 * themes. The presenter works the screen through the ThemeListView methods: it reads the list,
 * stops the refresh spinner, toggles the empty layout and clears the adapter. Swipe refresh,
 * load-more and menu clicks call the presenter, item clicks launch MapLauncher from the item's
 * link, and the right header button opens SearchActivity.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.activity.contract.ThemeListPresenter;
import com.d2.tripnbuy.activity.contract.ThemeListView;
import com.d2.tripnbuy.activity.presenter.ThemeListPresenterImpl;
import com.d2.tripnbuy.util.AppUtils;
import com.d2.tripnbuy.util.ScreenName;
import com.d2.tripnbuy.util.launcher.MapLauncher;
import com.d2.tripnbuy.util.service.event.SessionTracker;
import com.d2.tripnbuy.util.service.event.listener.WeatherEventListener;
import com.d2.tripnbuy.common.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.MainData;
import com.d2.tripnbuy.widget.BaseRecyclerView;
import com.d2.tripnbuy.widget.MainListView;
import com.d2.tripnbuy.widget.component.QuickReturnBehavior;

public class ThemeListActivity extends BaseActivity implements ThemeListView, WeatherEventListener {
    private SwipeRefreshLayout refreshLayout = null;
    private MainListView listView = null;
    private LinearLayout emptyLayout = null;

    /**
     * Assigned only at the end of onCreate. The listeners below read this field when an event
     * fires, not when they are registered, so they use whatever presenter is set at that moment.
     */
    private ThemeListPresenter presenter = null;

    @Override
    public String getScreenName() {
        return ScreenName.ThemeListScreen.getName();
    }

    /**
     * Besides the title and buttons, this builds the refresh layout, list and empty layout, so
     * every view field is set once it returns. It relies on setContentView having run first,
     * because every lookup uses findViewById.
     */
    @Override
    protected void initHeader() {
        super.initHeader();
        setTitle(R.string.theme_text);
        setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener only logs an event.
                ThemeListActivity.this.logEvent(ScreenName.ThemeListSideMenu);
            }
        });
        setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThemeListActivity.this.logEvent(ScreenName.ThemeListSearchMenu);
                Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
                intent.putExtra("entry_type", SearchResponse.SearchType.THEME);
                // With CLEAR_TOP and SINGLE_TOP, an existing SearchActivity in the task is brought
                // forward with the activities above it cleared and gets the intent through
                // onNewIntent, instead of a second instance being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        initRefreshLayout();
        initListView();
        initEmptyLayout();
    }

    private void initEmptyLayout() {
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
    }

    private void initListView() {
        listView = (MainListView) findViewById(R.id.listview);

        final View topButton = findViewById(R.id.top_button);
        // The top button must sit in a CoordinatorLayout with a QuickReturnBehavior attached, or
        // this cast throws while the screen is being built.
        final QuickReturnBehavior behavior = (QuickReturnBehavior) ((CoordinatorLayout.LayoutParams) topButton.getLayoutParams()).getBehavior();
        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.scrollToPosition(0);
            }
        });
        listView.setActivity(this);

        listView.setOnMenuClickListener(new MainListView.OnMenuClickListener() {
            @Override
            public void onMenuClick(int menuId, MainData data) {
                presenter.onMenuClick(menuId, data);
            }
        });

        listView.setOnItemClickListener(new MainListView.OnItemClickListener() {

            @Override
            public void onItemClick(int position, Object item) {
                // Items that are not MainData are ignored, with no log event and no launch.
                if (!(item instanceof MainData))
                    return;

                try {
                    ThemeListActivity.this.logEvent(ScreenName.MainThemeMenu);

                    MainData mainData = (MainData) item;
                    String param = mainData.getLink();
                    // themeMainName is the link's _sharetype query parameter as read by AppUtils,
                    // and it goes to MapLauncher together with the full link and a null third
                    // argument.
                    String themeMainName = AppUtils.getQueryParameter(param, "_sharetype");

                    new MapLauncher(ThemeListActivity.this.getActivity()).a(param, themeMainName, null);

                } catch (Exception e) {
                    // Any failure in reading the link or launching is printed and dropped, so a
                    // bad item does not crash the screen.
                    e.printStackTrace();
                }
            }

            // Sub-items are handled the same way as top-level items, with the same log event and a
            // launch from the item's own link.
            @Override
            public void onSubItemClick(int position, int subPosition, Object item) {
                if (!(item instanceof MainData))
                    return;

                try {
                    ThemeListActivity.this.logEvent(ScreenName.MainThemeMenu);

                    MainData mainData = (MainData) item;
                    String param = mainData.getLink();
                    String themeMainName = AppUtils.getQueryParameter(param, "_sharetype");

                    new MapLauncher(ThemeListActivity.this.getActivity()).a(param, themeMainName, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        listView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is entirely up to the presenter; the list only reports that more items
                // are wanted.
                presenter.loadMore();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while scrolling and resumed once the list settles
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops at the first item, the scroll-to-top button is hidden
                    // because it has nothing to do there.
                    if (listView.getFirstVisiblePosition() == 0) {
                        behavior.hideView(topButton);
                    }
                    Glide.with(getApplicationContext()).resumeRequests();
                } else {
                    Glide.with(getApplicationContext()).pauseRequests();
                }
            }
        });
    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads the themes from the start, and the spinner stays on until
                // stopRefreshing is called.
                presenter.loadThemes();
            }
        });
    }

    @Override
    public MainListView getListView() {
        return listView;
    }

    @Override
    public void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshList() {
        // Only empties the adapter and loads nothing, so the caller must refill it.
        listView.clearAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK empties the list; any other result leaves it
        // unchanged.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            listView.clearAdapter();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.theme_list_activity_layout);

        // setStatusBarColor exists only from API level 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21)
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));

        // Registered here and unregistered in onDestroy, so this activity receives tracker events
        // only while it exists.
        SessionTracker.getInstance().register(this);
        initHeader();
        loadData();

        presenter = new ThemeListPresenterImpl(this);
        presenter.loadThemes();
    }

    @Override
    protected void onDestroy() {
        SessionTracker.getInstance().unregister(this);
        super.onDestroy();
    }
}
