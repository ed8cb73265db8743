/*
 * Lists travel plans in two tabs, public plans and the user's own, with swipe refresh, paging, and
 * quick-return top and add buttons. The active tab is recorded only as the selected state of the
 * two tab buttons. Load-more, swipe refresh and reload all check openedPlanButton.isSelected() to
 * choose the matching presenter load. onCreate creates the presenter before setupViews, because
 * setupViews ends by loading public plans.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import c.a.a.c_2;
import com.d2.tripnbuy.activity.d.PlanListPresenter;
import com.d2.tripnbuy.activity.d.PlanListView2;
import com.d2.tripnbuy.activity.f.PlanListPresenterImpl;
import com.d2.tripnbuy.b.ScreenName;
import com.d2.tripnbuy.b.s.d.b.ScreenNamed;
import com.d2.tripnbuy.b.t.AppPrefs;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PlanData;
import com.d2.tripnbuy.widget.BaseRecyclerView;
import com.d2.tripnbuy.widget.PlanCreateDialog;
import com.d2.tripnbuy.widget.PlanListView;
import com.d2.tripnbuy.widget.component.QuickReturnBehavior;

/**
 * 여행일정 리스트
 */
public class PlanListActivity extends BaseActivity implements PlanListView2, ScreenNamed {

	/**
	 * Its selected state marks the public tab as active. Paging, refresh and reload branch on it.
	 */
	private LinearLayout openedPlanButton = null;

	private LinearLayout myPlanButton = null;

	private SwipeRefreshLayout refreshLayout = null;

	private PlanListView planListView = null;

	private View planAddLayout = null;

	private View emptyLayout = null;

	private PlanListPresenter presenter;

	/**
	 * Empty Layout 초기화
	 */
	private void initEmptyLayout() {
		emptyLayout = findViewById(R.id.empty_layout);
	}

	/**
	 * 여행일정 목록 RecyclerView 초기화
	 */
	private void initListView() {
		planListView = (PlanListView) findViewById(R.id.listview);

		View topButton = findViewById(R.id.top_button);
		// The top button's behavior is read from its CoordinatorLayout params, so that button must
		// sit in a CoordinatorLayout with a QuickReturnBehavior attached. The add button gets a
		// new standalone instance that is used only for show and hide calls.
		QuickReturnBehavior topQuickReturnBehavior = (QuickReturnBehavior) (
				(CoordinatorLayout.LayoutParams) topButton.getLayoutParams()).getBehavior();
		QuickReturnBehavior addButtonQuickReturnBehavior = new QuickReturnBehavior();


		topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				planListView.s1(0);
			}
		});

		planListView.setActivity(this);
		planListView.setOnLoadMoreListener(new BaseRecyclerView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Paging follows the active tab: the public tab calls loadMoreOpenedPlans and any
				// other state calls loadMoreMyPlans.
				if (openedPlanButton.isSelected()) {
					presenter.loadMoreOpenedPlans();
				} else {
					presenter.loadMoreMyPlans();
				}
			}
		});
		planListView.setOnItemClickListener(new PlanListView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, PlanData planData) {
				presenter.onPlanClick(planData);
			}
		});

		planListView.setOnItemMenuClickListener(new PlanListView.OnItemMenuClickListener() {
			@Override
			public void onItemMenuClick(int position, PlanData planData) {
				presenter.onPlanMenuClick(planData);
			}
		});

		planListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// When scrolling stops, the add button comes back and the top button hides if
				// planListView.T1() returns 0. Any other scroll state hides the add button while
				// the list moves.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (planListView.T1() == 0) {
						topQuickReturnBehavior.hide(topButton);
					}
					addButtonQuickReturnBehavior.show(planAddLayout);
					c_2.v(getApplicationContext()).u();
				} else {
					c_2.v(getApplicationContext()).t();
					addButtonQuickReturnBehavior.hide(planAddLayout);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	/*
	 * 여행일정 추가 버튼, 탭 버튼 초기화
	 */
	private void initTabButtons() {

		planAddLayout = findViewById(R.id.plan_add_layout);
		planAddLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onPlanAddClick();
			}
		});

		openedPlanButton = (LinearLayout) findViewById(R.id.opend_plan_button);
		openedPlanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the tab that is already selected does nothing, which avoids a duplicate
				// load and progress indicator. Otherwise the steps run in order: show progress,
				// switch tabs, load the matching list.
				if (openedPlanButton.isSelected() == false) {
					showProgress();
					selectTab(0);
					presenter.loadOpenedPlans();
				}
			}
		});

		myPlanButton = (LinearLayout) findViewById(R.id.my_plan_button);
		myPlanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (myPlanButton.isSelected() == false) {
					showProgress();
					selectTab(1);
					presenter.loadMyPlans();
				}
			}
		});
	}

	/**
	 * 스와이프 새로고침 초기화
	 */
	private void initRefresh() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {


				if (openedPlanButton.isSelected()) {
					presenter.loadOpenedPlans();
				} else {
					presenter.loadMyPlans();
				}
			}
		});
	}

	/**
	 * 여행일정 탭 선택
	 *
	 * @param selection 0: 공개 일정, 그 외: 내 일정
	 */
	private void selectTab(int selection) {
		if (selection == 0) {
			openedPlanButton.setSelected(true);
			myPlanButton.setSelected(false);
		} else {
			openedPlanButton.setSelected(false);
			myPlanButton.setSelected(true);
		}
	}

	/**
	 * 화면 이름 getter
	 */
	@Override
	public String getScreenName() {
		return ScreenName.TravelScheduleScreen.getValue();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setupViews() {
		super.setupViews();

		setTitle(R.string.plan_text);

		setMenuButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(ScreenName.TravelScheduleSideMenu);
			}
		});

		setSearchButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logAction(ScreenName.TravelScheduleSearchMenu);

				Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});

		initTabButtons();
		initRefresh();
		initListView();
		initEmptyLayout();

		// 초기 탭: 공개 일정
		selectTab(0);


		// 일정리스트 창 나왔을 때, 팝업 설정
		boolean popup = AppPrefs.isPlanPopupEnabled(getApplicationContext(), true);

		if (popup) {

			PlanCreateDialog dialog;

			// On API 21 (LOLLIPOP) and above the dialog is built with true, and below it with
			// false.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				dialog = new PlanCreateDialog(this, true);
			} else {
				dialog = new PlanCreateDialog(this, false);
			}

			dialog.show();
		} else {
			// Progress only starts here when no popup is shown.
			showProgress();
		}
		
		// Runs whether or not the popup appeared. It needs presenter, which onCreate creates
		// before calling setupViews.
		presenter.loadOpenedPlans();
	}

	@Override
	public PlanListView getPlanListView() {
		return planListView;
	}

	@Override
	public void reload() {

		// Reloads whichever tab is selected, the same way the swipe refresh listener does.
		if (openedPlanButton.isSelected()) {
			presenter.loadOpenedPlans();
		} else {
			presenter.loadMyPlans();
		}
	}

	/**
	 * 새로고침 중지
	 */
	@Override
	public void stopRefreshing() {
		refreshLayout.setRefreshing(false);
	}

	/**
	 * 일정목록의 Empty 상태 표시
	 */
	@Override
	public void setEmptyVisible(boolean visible) {
		emptyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 액티비티 결과를 프레젠터에 전달
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.plan_list_activity_layout);

		// setStatusBarColor is only available from API 21, hence the guard.
		if (Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.transparent));
		}

		// Must come before setupViews, which calls presenter.loadOpenedPlans at its end. With the
		// order reversed, that call would hit a null presenter.
		presenter = new PlanListPresenterImpl(this);

		setupViews();

		// EventBus
		com.d2.tripnbuy.b.s.d.EventBus.getInstance().register(this);

	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		// Mirrors the single registration in onCreate, and runs before super.onDestroy.
		com.d2.tripnbuy.b.s.d.EventBus.getInstance().unregister(this);
		super.onDestroy();
	}
}
