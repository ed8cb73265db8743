/*
 * Lists Wi-Fi spots page by page with pull-to-refresh and load-more, from one WifiListModel that
 * holds the current page number and the gathered list. Two tasks share that model: the refresh
 * task runs first, and when it completes the page is bumped and the load task fetches spots for
 * the list view. A load-more request bumps the page again and reruns the load task. setupViews
 * wires the menus, the list and the refresh in that order and then starts the first refresh from
 * page 0. Tapping a spot opens its detail screen, and the map menu hands the whole list to the map
 * screen.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.d2.tripnbuy.util.ScreenName;
import com.d2.tripnbuy.util.wifi.WifiListModel;
import com.d2.tripnbuy.util.wifi.WifiLoadTask;
import com.d2.tripnbuy.util.wifi.WifiLoadTaskImpl;
import com.d2.tripnbuy.util.wifi.WifiRefreshTask;
import com.d2.tripnbuy.util.wifi.WifiRefreshTaskImpl;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.WifiData;
import com.d2.tripnbuy.widget.BaseRecyclerView;
import com.d2.tripnbuy.widget.WifiListView;
import com.d2.tripnbuy.widget.component.QuickReturnBehavior;

import java.util.ArrayList;

public class WifiListActivity extends BaseActivity {
    private SwipeRefreshLayout refreshLayout = null;
    private WifiListView wifiListView = null;
    private WifiRefreshTask wifiAdapter = null;
    private WifiLoadTask wifiLoader = null;
    private WifiListModel wifiListModel = null;

    /**
     * Creates the model and both tasks, so it must run before initRefresh, which attaches its
     * listener to the refresh task, and before setupViews touches the model.
     */
    private void initListView() {
        wifiListView = (WifiListView)findViewById(R.id.listview);

        final View topButton = findViewById(R.id.top_button);
        final QuickReturnBehavior quickReturnBehavior = (QuickReturnBehavior)((CoordinatorLayout.LayoutParams)topButton.getLayoutParams()).f();

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wifiListView.s1(0);
            }
        });

        wifiListModel = new WifiListModel();
        wifiAdapter = new WifiRefreshTaskImpl(getApplicationContext(), wifiListModel);
        wifiLoader = new WifiLoadTaskImpl(getApplicationContext(), wifiListModel);

        wifiListView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more request asks for the next page: after a refresh the page is 1, so
                // the first load-more requests 2, then 3, and so on.
                wifiListModel.setPage(wifiListModel.getPage() + 1);
                wifiLoader.execute();
            }
        });

        wifiListView.setOnItemClickListener(new WifiListView.WifiItemClickListener() {
            @Override
            public void onItemClick(int position, WifiData wifiData) {
                trackEvent(ScreenName.WifiListSideMenu);

                Intent intent = new Intent(getApplicationContext(), WifiDetailActivity.class);
                // SINGLE_TOP reuses the detail screen when it is already at the top of the task
                // instead of stacking another one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("wifi_data", wifiData);
                startActivity(intent);
            }
        });

        wifiListView.l(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // State 0 is RecyclerView's idle state; once scrolling stops with the first row in
                // view, the top button is hidden through its QuickReturnBehavior.
                if (newState == 0) {
                    if (wifiListView.getFirstVisiblePosition() == 0) {
                        quickReturnBehavior.hideView(topButton);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        wifiLoader.setOnLoadedListener(new WifiLoadTask.OnLoadedListener() {
            @Override
            public void onLoaded(Object data) {
                // A null result adds nothing, but the load-more state is still ended and the list
                // redrawn.
                if (data != null) {
                    ArrayList<WifiData> wifiDataList = (ArrayList<WifiData>)data;
                    wifiListView.updateWifiList(wifiDataList);
                }

                wifiListView.finishLoadMore();
                wifiListView.refreshWifiList();
            }
        });
    }

    private void initMenus() {
        setOnSideMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(ScreenName.WifiListSideMenu);
            }
        });

        setOnMapMenuClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                trackEvent(ScreenName.WifiListClickMenu);

                Intent intent = new Intent(getApplicationContext(), WifiMapActivity.class);
                // The model's list goes out as the "wifi_list" extra that the map screen reads
                // back; the ArrayList cast selects the Serializable putExtra overload.
                intent.putExtra("wifi_list", (ArrayList<WifiData>)wifiListModel.getWifiList());
                startActivity(intent);
            }
        });
    }

    private void initRefresh() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        // A pull resets the model to page 0 with an empty list before rerunning the refresh task,
        // the same steps setupViews uses for the first load.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                wifiListModel.setPage(0);
                wifiListModel.getWifiList().clear();
                wifiAdapter.execute();
            }
        });

        wifiAdapter.setOnCompleteListener(new WifiRefreshTask.OnCompleteListener() {
            @Override
            public void onComplete() {
                // After a refresh the page goes from 0 to 1 and the shown list is cleared before
                // the load task fills it again; the spinner stops right away, not when the load
                // finishes.
                wifiListModel.setPage(wifiListModel.getPage() + 1);
                wifiListView.clearWifiList();
                wifiLoader.execute();
                refreshLayout.setRefreshing(false);
                wifiListView.refreshWifiList();
            }
        });
    }

    @Override
    public String getScreenName() {
        return ScreenName.WifiListScreen.getValue();
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        setTitle(R.string.wifi);
        initMenus();
        initListView();
        initRefresh();

        wifiListModel.setPage(0);
        wifiListModel.getWifiList().clear();
        wifiAdapter.execute();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wifi_list_activity_layout);

        // Setting the status bar color needs Lollipop or later, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(
                    ContextCompat.c(getApplicationContext(), R.color.transparent)
            );
        }

        setupViews();
    }
}
