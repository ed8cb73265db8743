/*
 * Coupon list screen filtered by region and category, with pull-to-refresh, a scroll-to-top button
 * and an empty-state layout. onCreate creates CouponListPresenterImpl before initViews, because
 * initRegionMenu calls loadRegions and initViews ends with loadList. The presenter reads the menus
 * and list through getters and calls back through stopRefreshing and setEmptyVisible. The activity
 * tracks the chosen category itself, to highlight it in the category menu.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.d2.tripnbuy.activity.contract.CouponListPresenter;
import com.d2.tripnbuy.activity.contract.CouponListView2;
import com.d2.tripnbuy.activity.presenter.CouponListPresenterImpl;
import com.d2.tripnbuy.common.PoiCategory;
import com.d2.tripnbuy.common.ScreenName;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.widget.CategoryMenuView;
import com.d2.tripnbuy.widget.CouponListView;
import com.d2.tripnbuy.widget.HorizontalMenuView;
import com.d2.tripnbuy.widget.component.OnItemClickListener;
import com.d2.tripnbuy.widget.component.QuickReturnBehavior;

import c.a.a.c_2;

public class CouponListActivity extends BaseActivity implements CouponListView2 {

  private SwipeRefreshLayout refreshLayout = null;
  private HorizontalMenuView regionMenu = null;
  private CategoryMenuView categoryMenu = null;
  private CouponListView listView = null;
  private View emptyLayout = null;
  private CouponListPresenter presenter = null;
  /**
   * Its index picks the highlighted entry in the category menu. Clicks replace it with the
   * category named by the clicked menu's tag.
   */
  private PoiCategory selectedCategory = PoiCategory.SIGHTSEEING;

  private void initCategoryMenu() {

    categoryMenu = (CategoryMenuView) findViewById(R.id.category_menu);

    String[] menus = getResources().getStringArray(R.array.poi_category_list);

    categoryMenu.setMenus(menus);
    categoryMenu.rebuildMenus();
    categoryMenu.setSelected(selectedCategory.getIndex());

    categoryMenu.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String tag = (String) v.getTag();

        // The tag in upper case must match a PoiCategory constant name, or valueOf throws
        // IllegalArgumentException; for example, "sightseeing" becomes SIGHTSEEING. The presenter
        // still receives the tag in its original case.
        selectedCategory = PoiCategory.valueOf(tag.toUpperCase());
        categoryMenu.setSelected(selectedCategory.getIndex());

        presenter.onCategorySelected(tag);
      }
    });
  }

  private void initEmptyLayout() {

    emptyLayout = findViewById(R.id.empty_layout);
  }

  private void initList() {

    listView = (CouponListView) findViewById(R.id.listview);
    listView.setLoadMoreEnabled(false);

    View topButton = findViewById(R.id.top_button);

    // Assumes the top button is a direct child of a CoordinatorLayout whose behavior is a
    // QuickReturnBehavior; any other parent or behavior fails the cast.
    final QuickReturnBehavior behavior = (QuickReturnBehavior) ((CoordinatorLayout.LayoutParams) topButton.getLayoutParams())
        .getBehavior();

    topButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        listView.s1(0);
      }
    });

    listView.setOnItemClickListener(new CouponListView.OnItemClickListener() {
      @Override public void onItemClick(int index, PoiData poiItem) {
        presenter.onItemClick(poiItem);
      }
    });


    listView.l(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        // When scrolling stops and T1 returns 0, the top button is hidden through its behavior.
        // Each idle state makes one c_2 call, and every other scroll state makes a different one.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          if (listView.T1() == 0) {
            behavior.hideView(topButton);
          }

          c_2.v(getApplicationContext()).u();
        } else {
          c_2.v(getApplicationContext()).t();
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

  }

  private void initRegionMenu() {

    regionMenu = (HorizontalMenuView) findViewById(R.id.region_menu);

    // Regions are requested before the click listener is attached and before the menu is
    // refreshed.
    presenter.loadRegions();

    regionMenu.setOnItemClickListener(new OnItemClickListener() {
      @Override public void onItemClick(int itemIndex) {

        // The menu's own state is updated before the presenter handles the chosen index.
        regionMenu.s1(itemIndex);
        presenter.selectRegion(itemIndex);
      }
    });

    regionMenu.refresh();
  }

  private void initRefresh() {

    refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);

    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override public void onRefresh() {
        presenter.refresh();
      }
    });
  }

  @Override
  public String getScreenName() {
    return ScreenName.CouponList.getValue();
  }

  @Override
  protected void initViews() {

    super.initViews();

    setTitle(R.string.coupon_text);

    setSideMenuButtonClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {

        sendEvent(ScreenName.CouponListSideMenu);
      }
    });

    setSearchButtonClickListener(new View.OnClickListener() {
      public void onClick(View v) {

        sendEvent(ScreenName.PoiListSearchMenu);

        Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing SearchActivity in the task to the front
        // instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
      }
    });

    setMapButtonClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        presenter.openMap();
      }
    });

    initRefresh();

    initRegionMenu();

    initCategoryMenu();

    initList();

    initEmptyLayout();

    // The first load is requested only after the list and empty layout exist, because the
    // presenter updates them.
    presenter.loadList();
  }

  @Override
  public CouponListView getListView() {

    return listView;
  }

  @Override
  public void onSortOrderChanged(final boolean isNewest) {

    // Sort order reuses the region path: newest maps to index 0 and the other order to index 1.
    presenter.selectRegion(isNewest ? 0 : 1);
  }

  @Override
  public void stopRefreshing() {

    refreshLayout.setRefreshing(false);
  }

  @Override
  public void setEmptyVisible(boolean isVisible) {

    emptyLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
  }

  @Override
  public CategoryMenuView getCategoryMenu() {

    return this.categoryMenu;
  }

  @Override
  public HorizontalMenuView getRegionMenu() {

    return this.regionMenu;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    setContentView(R.layout.coupon_list_activity_layout);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Makes the status bar transparent on Lollipop and later.
      getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
    }

    // Must come before initViews, which calls the presenter during setup.
    presenter = new CouponListPresenterImpl(this);

    initViews();
  }
}
