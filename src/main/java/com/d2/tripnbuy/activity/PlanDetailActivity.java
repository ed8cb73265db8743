/*
 * Shows the detail screen for one travel plan as the view half of a presenter pair. It looks up
 * the widgets, sends each click to a PlanDetailPresenter callback, and exposes widgets and shared
 * state through the PlanDetailView getters and setters. The plan, the stay map, the selected
 * position and the edit-mode flag live here, and the presenter reads and replaces them through
 * that interface. onCreate runs its steps in a set order: register with both event buses, build
 * the views, seed the plan from the intent, then create the presenter and load. A visit counter
 * kept in preferences decides when a login prompt appears.
 */
package com.d2.tripnbuy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.d2.tripnbuy.activity.d.PlanDetailPresenter;
import com.d2.tripnbuy.activity.d.PlanDetailView;
import com.d2.tripnbuy.activity.f.PlanDetailPresenterImpl;
import com.d2.tripnbuy.b.AppUtils;
import com.d2.tripnbuy.b.ScreenName;
import com.d2.tripnbuy.b.s.a.b.ActionListener;
import com.d2.tripnbuy.b.s.d.b.ScreenNamed;
import com.d2.tripnbuy.b.t.AppPrefs;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.PlanData;
import com.d2.tripnbuy.model.PoiData;
import com.d2.tripnbuy.model.StayData;
import com.d2.tripnbuy.widget.LoginPromptDialog;
import com.d2.tripnbuy.widget.PlanPoiListView;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 일정 상세
 */
public class PlanDetailActivity extends BaseActivity implements PlanDetailView, ScreenNamed, ActionListener {

	private AppBarLayout appBarLayout = null;

	/**
	 * Root content view. initLayout starts it invisible and getLayoutView hands it out so its
	 * visibility can be changed later.
	 */
	private View layout = null;

	private ImageView thumbnailImage = null;

	private TextView titleView = null;

	/**
	 * There are two period text views: getPlanPeriodText returns planPeriodText, while
	 * getPeriodTextView returns planPeriodTextView.
	 */
	private TextView planPeriodText = null;
	private TextView planPeriodTextView = null;

	private View planPeriodView = null;

	private ImageView userProfileImage = null;

	private TextView writerView = null;

	private View lockView = null;

	private ImageButton editButton = null;

	private TextView dateView = null;

	private TextView contentsView = null;

	private TextView planEdit = null;
	private TextView editCompleted = null;

	private View addView = null;

	private View planAddView = null;

	private View arrowView = null;

	private TextView shareCountView = null;

	private TextView pasteCountView = null;

	private View emptyLayout = null;

	private TextView emptyText = null;

	private PlanPoiListView poiListView = null;

	private PlanDetailPresenter presenter;

	private PlanData plan = null;

	/**
	 * Stay lists keyed by integer. LinkedHashMap keeps insertion order when iterating. initPlan
	 * resets it to an empty map and setStayMap replaces it wholesale.
	 */
	private LinkedHashMap<Integer, ArrayList<StayData>> stayMap = null;

	/**
	 * Starts at 0. It is only stored and returned here, through setSelectedPosition and
	 * getSelectedPosition.
	 */
	private int selectedPosition = 0;

	/**
	 * Read when the add view is clicked to pick the presenter callback. It changes only through
	 * setEditMode, which also toggles the right title button.
	 */
	private boolean editMode = false;

	/**
	 * 앱바 설정
	 */
	private void initAppBar() {
		AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
		this.appBarLayout = appBarLayout;
	}

	/**
	 * 펌, 가져오기 초기화
	 */
	private void initShareAndCopy() {
		shareCountView = (TextView) findViewById(R.id.share_count_view);
		pasteCountView = (TextView) findViewById(R.id.paste_count_view);
		contentsView = (TextView) findViewById(R.id.contents_view);

		View shareButton = findViewById(R.id.share_button);
		View copyButton = findViewById(R.id.copy_button);

		// 펌하기
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onShareClick();
			}
		});
		// 가져오기
		copyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onCopyClick();
			}
		});
	}

	/**
	 * empty View 초기화
	 */
	private void initEmptyView() {
		emptyLayout = findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.empty_text);
		AppUtils.setHighlightText(emptyText, Color.parseColor("#54c4c4"), false, true,
				getString(R.string.plan_create_period_empty_text), "+", getString(R.string.edit_text));
	}

	/**
	 * Layout View 초기화
	 */
	private void initLayout() {
		layout = findViewById(R.id.layout);
		// INVISIBLE rather than GONE, so the layout still reserves its space while its content
		// stays hidden.
		layout.setVisibility(View.INVISIBLE);
	}

	/**
	 * 여행지 목록 초기화
	 */
	private void initPoiList() {
		poiListView = (PlanPoiListView) findViewById(R.id.listview);
		poiListView.setActivity(this);
		poiListView.setOnItemClickListener(new PlanPoiListView.OnItemClickListener() {
			@Override
			public void onItemClick(int position, PoiData poiData) {
				// Only the PoiData goes to the presenter; the clicked position is dropped here,
				// unlike the menu callbacks below.
				presenter.onPoiClick(poiData);
			}
		});
		poiListView.setOnItemMenuClickListener(new PlanPoiListView.OnItemMenuClickListener() {
			@Override
			public void onModify(int position, PoiData poiData) {
				presenter.onPoiModify(position, poiData);
			}
			@Override
			public void onCommentAdd(int position, PoiData poiData) {
				presenter.onPoiCommentAdd(position, poiData);
			}
			@Override
			public void onRemove(int position, PoiData poiData) {
				presenter.onPoiRemove(position, poiData);
			}

			@Override
			public void onBookmarkClick(int position, PoiData poiData) {
				presenter.onPoiBookmarkClick(position, poiData);
			}
			@Override
			public void onNearbyClick(int position, PoiData poiData) {
				presenter.onPoiNearbyClick(position, poiData);
			}
		});
		// This listener has two paths: onListChanged for a general list change and onDelete for a
		// single removed item with its position.
		poiListView.setOnItemRemoveListener(new PlanPoiListView.OnItemRemoveListener() {
			@Override
			public void onListChanged() {
				presenter.onPoiListChanged();
			}

			@Override
			public void onDelete(int position, PoiData poiData) {
				presenter.onPoiDelete(position, poiData);
			}
		});
	}

	/**
	 * 여행일정 데이터 초기화
	 */
	private void initPlan() {
		// A fresh empty map on every call, so any earlier stay data is discarded.
		stayMap = new LinkedHashMap<Integer, ArrayList<StayData>>();

		Intent intent = getIntent();
		// The field starts as null, so a new instance always seeds the plan from intent extras. A
		// missing plan_id or user_app_name stays null, and a missing stay defaults to 1.
		if (plan == null) {
			String plan_id = intent.getStringExtra("plan_id");
			String userAppName = intent.getStringExtra("user_app_name");
			int stay = intent.getIntExtra("stay", 1);
			plan = new PlanData();
			plan.setPlanId(plan_id);
			plan.setStay(stay);
			plan.setUserAppName(userAppName);
		}
	}

	/**
	 * 편집, 추가 버튼 초기화
	 */
	private void initEditButtons() {
		planPeriodView = findViewById(R.id.plan_period_view);
		arrowView = findViewById(R.id.arrow_view);
		addView = findViewById(R.id.add_view);
		planAddView = findViewById(R.id.plan_add_view);
		editButton = (ImageButton) findViewById(R.id.edit_view);
		planEdit = (TextView) findViewById(R.id.plan_edit);
		editCompleted = (TextView) findViewById(R.id.edit_completed);

		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onEditButtonClick();
			}
		});

		planAddView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// editMode is checked at click time, not when the listener is bound. A later
				// setEditMode therefore switches between onEditModeAddClick and onAddClick without
				// rebinding.
				if (editMode) {
					presenter.onEditModeAddClick();
				} else {
					presenter.onAddClick();
				}
			}
		});

		planPeriodView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onPeriodClick();
			}
		});

		planEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onPlanEditClick();
			}
		})	;
	}

	/**
	 *일정관련 View가 있는 부분 초기화
	 */
	private void initPeriodViews() {
		planPeriodText = (TextView) findViewById(R.id.plan_period_text);
		planPeriodTextView = (TextView) findViewById(R.id.plan_period_text_view);
	}

	/**
	 *여행 썸네일 이미지 초기화
	 */
	private void initThumbnail() {
		thumbnailImage = (ImageView) findViewById(R.id.thumbnail_image_view);
	}

	/**
	 * 여행제목 초기화
	 */
	private void initTitle() {
		titleView = (TextView) findViewById(R.id.title_view);
	}

	/**
	 * 작성자,작성날짜, 프로파일이미지 초기화
	 */
	private void initWriter() {
		userProfileImage = (ImageView) findViewById(R.id.user_profile_view);
		writerView = (TextView) findViewById(R.id.writer_view);
		dateView = (TextView) findViewById(R.id.date_view);
		lockView = findViewById(R.id.lock_view);
		userProfileImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onProfileClick();
			}
		});
		writerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onWriterClick();
			}
		});
		// The date label also routes to onWriterClick, so tapping the date behaves like tapping
		// the writer name.
		dateView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.onWriterClick();
			}
		});

	}

	/**
	 * 일정기간 getter
	 */
	@Override
	public TextView getPeriodTextView() {
		return planPeriodTextView;
	}

	/**
	 * 여행 본문 /getter
	 */
	@Override
	public TextView getContentsView() {
		return contentsView;
	}

	/**
	 * 여행지 목록 map getter
	 */
	@Override
	public LinkedHashMap<Integer, ArrayList<StayData>> getStayMap() {
		return stayMap;
	}

	@Override
	public TextView getWriterView() {
		return writerView;
	}

	@Override
	public AppBarLayout getAppBarLayout() {
		return appBarLayout;
	}

	@Override
	public ImageButton getEditButton() {
		return editButton;
	}

	@Override
	public View getAddView() {
		return addView;
	}

	/**
	 * 화면 이름 getter
	 */
	@Override
	public String getScreenName() {
		return ScreenName.TravelScheduleDetailScreen.getValue();
	}

	/**
	 * empty Text getter
	 */
	@Override
	public TextView getEmptyText() {
		return emptyText;
	}

	/**
	 * 가져간수 getter
	 *
	 */
	@Override
	public TextView getPasteCountView() {
		return pasteCountView;
	}

	/**
	 * Layout View getter
	 *
	 */
	@Override
	public View getLayoutView() {
		return layout;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setupViews() {
		// super.setupViews runs first, then the title bar wiring, then each init helper. The
		// listeners only touch presenter when clicked, so binding them before onCreate creates the
		// presenter is fine.
		super.setupViews();

		setTitle(R.string.plan_text);

		setBackButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setRightButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				presenter.onRightButtonClick();
			}
		});

		initAppBar();
		initLayout();
		initThumbnail();
		initTitle();
		initPeriodViews();
		initWriter();
		initShareAndCopy();
		initEditButtons();
		initPoiList();
		initEmptyView();
	}

	@Override
	public void reload() {
		// Reloads through the same presenter.loadPlan call that onCreate uses for the first load.
		presenter.loadPlan();
	}

	@Override
	public void setEditMode(boolean flag) {
		editMode = flag;
		// In edit mode both the right title button and its layout become GONE and give up their
		// space. Leaving edit mode makes both VISIBLE again.
		if (flag == true) {
			rightButton.setVisibility(View.GONE);
			rightButtonLayout.setVisibility(View.GONE);
		} else {
			rightButton.setVisibility(View.VISIBLE);
			rightButtonLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 여행지 리스트 view getter
	 */
	@Override
	public PlanPoiListView getPoiListView() {
		return poiListView;
	}

	/**
	 * 편집 모드 여부
	 */
	@Override
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * 펌한 개수 Getter
	 */
	@Override
	public TextView getShareCountView() {
		return shareCountView;
	}

	/**
	 * 여행자 프로필 이미지 getter
	 */
	@Override
	public ImageView getUserProfileImage() {
		return userProfileImage;
	}

	/**
	 * 여행지 리스트 새로고침
	 */
	@Override
	public void refreshPoiList() {
		poiListView.refresh();
	}

	/**
	 * 여행플랜 객체 Getter
	 */
	@Override
	public PlanData getPlan() {
		return plan;
	}

	/**
	 * PlanListAdd View
	 */
	@Override
	public View getPlanAddView() {
		return planAddView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarded after super, so the presenter sees every result delivered to this activity.
		presenter.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.plan_detail_activity_layout);

		// EventBus
		com.d2.tripnbuy.b.s.d.EventBus.getInstance().register(this);
		// Both buses are registered before the views are built. onDestroy unregisters from both,
		// so the pair stays balanced.
		com.d2.tripnbuy.b.s.a.ActionEventBus.getInstance().register(this);

		setupViews();

		// This must run before the presenter is created, so getPlan already returns a seeded
		// PlanData when the presenter first calls loadPlan.
		initPlan();

		presenter = new PlanDetailPresenterImpl(this);
		presenter.loadPlan();

		// Example: a stored count of 9 becomes 10, and 10 % 10 == 0, so the dialog shows if the
		// language is "ko" and prompts are enabled. A stored count of 10 becomes 11, which gives
		// no dialog. The new count is saved whether or not the dialog appears.
		int todayVisitCount = AppPrefs.getPlanDetailVisitCount(getApplicationContext()) + 1;
		boolean loginPromptEnabled = AppPrefs.isLoginPromptEnabled(getApplicationContext());

		if ("ko".equalsIgnoreCase(AppUtils.getLanguage(getApplicationContext()))
				&& todayVisitCount % 10 == 0
				&& loginPromptEnabled) {
			new LoginPromptDialog(this).show();
		}

		AppPrefs.setPlanDetailVisitCount(getApplicationContext(), todayVisitCount);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onDestroy() {
		// Mirrors both registrations in onCreate, and runs before super.onDestroy.
		com.d2.tripnbuy.b.s.d.EventBus.getInstance().unregister(this);
		com.d2.tripnbuy.b.s.a.ActionEventBus.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public void setPlan(PlanData data) {
		// Replaces the PlanData seeded by initPlan. Because initPlan only seeds when this field is
		// null, a plan set here is never overwritten there.
		plan = data;
	}

	@Override
	public View getArrowView() {
		return arrowView;
	}

	@Override
	public TextView getPlanEditView() {
		return planEdit;
	}

	@Override
	public void setStayMap(LinkedHashMap<Integer, ArrayList<StayData>> stayMap) {
		this.stayMap = stayMap;
	}

	@Override
	public View getLockView() {
		return lockView;
	}

	@Override
	public TextView getPlanPeriodText() {
		return planPeriodText;
	}

	@Override
	public int getSelectedPosition() {
		return selectedPosition;
	}

	@Override
	public ImageView getThumbnailImage() {
		return thumbnailImage;
	}

	@Override
	public TextView getTitleView() {
		return titleView;
	}

	@Override
	public View getEmptyLayout() {
		return emptyLayout;
	}

	@Override
	public TextView getDateView() {
		return dateView;
	}

	@Override
	public TextView getEditCompleted() {
		return editCompleted;
	}
}
