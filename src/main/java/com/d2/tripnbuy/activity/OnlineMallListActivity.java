/*
 * Lists online mall themes, with an empty-state view and a button that returns the list to the
 * top. onCreate sets the layout and, on API 21 and later, the status bar colour. It then creates
 * the presenter, builds the views and asks the presenter to load the malls, and the presenter
 * reaches the list through getListView and showEmptyView. Tapping a theme tracks the click and
 * opens ThemeDetailActivity with the theme's main value as the url extra.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.d2.tripnbuy.activity.contract.OnlineMallPresenter;
import com.d2.tripnbuy.activity.contract.OnlineMallView;
import com.d2.tripnbuy.activity.presenter.OnlineMallPresenterImpl;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.ThemeData;
import com.d2.tripnbuy.widget.OnlineMallListView;
import com.d2.tripnbuy.widget.component.QuickReturnBehavior;

public class OnlineMallListActivity extends BaseActivity implements OnlineMallView {
    private OnlineMallListView listView = null;
    private View emptyLayout = null;
    private OnlineMallPresenter presenter = null;

    private void setupEmptyLayout() {
        emptyLayout = findViewById(R.id.empty_layout);

    }
    private void setupListView() {
        listView = (OnlineMallListView) findViewById(R.id.listview);
        listView.setLoadMoreEnabled(false);
        listView.setActivity(this);

        final View topButton = findViewById(R.id.top_button);
        // The top button's CoordinatorLayout params must yield a QuickReturnBehavior from f(); if
        // the layout attaches any other type, this cast throws a ClassCastException.
        final QuickReturnBehavior quickReturnBehavior = (QuickReturnBehavior) ((CoordinatorLayout.LayoutParams) topButton.getLayoutParams()).f();

        topButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.scrollToIndex(0);
            }
        });

        listView.setOnItemClickListener(new OnlineMallListView.OnThemeClickListener() {
            @Override
            public void onThemeClick(int position, ThemeData themeData) {
                trackEvent(ScreenName.OnlineMallListClickMenu);

                Intent intent = new Intent(getApplicationContext(), ThemeDetailActivity.class);
                // Only getMain() travels to the detail screen, under the url key; nothing else
                // about the theme is passed on.
                intent.putExtra("url", themeData.getMain());

                startActivity(intent);
            }
        });

        listView.l(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // When scrolling stops with the first item visible, the top button is hidden. Idle
                // and moving states make different calls on the object obtained from the
                // application context: u when the list is idle, t otherwise.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (listView.getFirstVisiblePosition() == 0) {
                        quickReturnBehavior.hideView(topButton);
                    }
                    c.a.a.c_2.v(getApplicationContext()).u();
                } else {
                    c.a.a.c_2.v(getApplicationContext()).t();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public OnlineMallListView getListView() {
        return listView;
    }

    @Override
    public void showEmptyView(boolean empty) {
        emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public String getScreenName() {
        return ScreenName.OnlineMallScreen.getName();
    }

    @Override
    protected void initLayout() {
        super.initLayout();

        setTitle(R.string.online_mall_text);
        setSideMenuButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent(ScreenName.OnlineMallSideMenu);

            }
        });
        setupListView();
        // emptyLayout stays null until this runs, so showEmptyView only works once initLayout has
        // finished.
        setupEmptyLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_mall_activity_layout);
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(androidx.core.content.ContextCompat.c(getApplicationContext(), R.color.transparent));
        }
        presenter = new OnlineMallPresenterImpl(this);
        initLayout();
        // Loading starts last, once the list and empty layout exist, because the presenter's
        // results go to those views.
        presenter.loadOnlineMalls();
    }
}
