/*
 * Displays one bookmark group as a header describing the group above a drag-sortable list of its
 * places. It lets a user like, review, share or copy the group, and lets the owner edit, delete,
 * lock or add places to it. initialize reads the group from the intent, builds the header, list
 * and buttons, and then passes the group's comma-separated place ids to requestPoiList, which
 * fills the BookmarkDataProvider behind the adapter. Changes are sent through HttpManager and then
 * announced with BookmarkGroupChange.notifyObservers, which calls back into bookmarkGroupChanged
 * so the group is fetched again. The shared isOrderChanged flag decides whether that refetch also
 * reloads the places or only redraws what is already shown.
 */
package com.d2.tripnbuy.jeju.bookmark;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.SnsShareHelper;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkDataProvider;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupDetailAdapter;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupListener;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupWriteDialog;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkListSelectDialog;
import com.d2.tripnbuy.jeju.bookmark.component.CountType;
import com.d2.tripnbuy.jeju.bookmark.component.PoiBookmarkAddDialog;
import com.d2.tripnbuy.jeju.bookmark.component.PoiBookmarkListener;
import com.d2.tripnbuy.jeju.map.MapActivity;
import com.d2.tripnbuy.jeju.map.component.MapType;
import com.d2.tripnbuy.jeju.member.component.LoginManager;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BaseResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkGroupResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.ShareResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ShareData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.observer.bookmark.component.BookmarkGroupChangedObserver;
import com.d2.tripnbuy.jeju.observer.review.ReviewChange;
import com.d2.tripnbuy.jeju.observer.review.component.ReviewChangedObserver;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.search.SearchPoiDialog;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.PopUpShareList;
import com.d2.tripnbuy.jeju.widget.PopUpShareList.ShareItemClickListener;
import com.d2.tripnbuy.jeju.widget.ReplyDialog;
import com.d2.tripnbuy.jeju.widget.dndListView.DragNDropListView;
import com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv.DragSortController;
import com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv.DragSortListView;
import com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv.DragSortListView.DragSortListener;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;
import com.zennora.share.sns.base.Profile;
import com.zennora.share.sns.base.ProfileResponse;
import com.zennora.share.sns.base.SocialNetworkingService;
import com.zennora.share.sns.weibo.Weibo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class BookmarkGroupDetailActivity extends BaseActivity implements BookmarkGroupChangedObserver, ReviewChangedObserver, PoiBookmarkListener
{

	/**
	 * Log tag passed to every D2Log call in this class.
	 */
	private final String TAG = BookmarkGroupDetailActivity.class.getSimpleName();

	private DrawerLayout mMenuDrawer = null;
	private WebView mMenuWebView = null;
	private LinearLayout mMenuLayout = null;
	private ImageView mThumbnailView = null;
	private ImageView mLockIconView = null;
	private TextView mLockTextView = null;
	private View mLockView = null;
	private ImageButton mEditButton = null;
	private ImageButton mDeleteButton = null;

	private ImageButton mLikeButton = null;
	private ImageButton mReplyButton = null;
	private ImageButton mBookMarkButton = null;
	private PopUpShareList mShareButton = null;

	private TextView mTitleView = null;
	private LinearLayout mPoiInfoLayout = null;
	private TextView mPoiInfoView = null;
	private TextView mContentsView = null;
	private TextView mWriterView = null;
	private TextView mLikeView = null;
	private TextView mReplyView = null;
	private TextView mShareView = null;
	private TextView mBookmarkView = null;
	private LinearLayout mLikeViewLayout = null;
	private LinearLayout mReplyViewLayout = null;
	private LinearLayout mShareViewLayout = null;
	private LinearLayout mBookmarkViewLayout = null;
	private LinearLayout mPoiAddLayout = null;

	private View mEmptyLayout = null;

	private DragNDropListView mListView = null;

	private BookmarkGroupDetailAdapter mAdapter = null;

	/**
	 * The group being shown. bookmarkGroupChanged replaces it with the server copy, and its poi
	 * list string holds place ids in display order, separated by commas.
	 */
	private BookmarkGroupData mBookmarkGroupData = null;
	/**
	 * Holds the place rows in display order for the adapter. initListView creates a new one on
	 * each initialize.
	 */
	private BookmarkDataProvider mDataProvider = null;

	private BookmarkListSelectDialog mBookmarkListSelectDialog = null;
	private ReplyDialog mReplyDialog = null;

	/**
	 * Places ticked in an add dialog. onChecked fills it and onCompleted merges it into the group.
	 */
	private ArrayList<PoiData> mCheckList = null;

	private boolean isMapClick = false;
	/**
	 * When true, the next bookmarkGroupChanged redraws the header and adapter from the rows
	 * already loaded instead of fetching the places again, and then sets it back to false.
	 */
	private boolean isOrderChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bookmark_group_detail_activity_layout);

		// Registering here lets group and review changes made on other screens reach
		// bookmarkGroupChanged and reviewChanged. onDestroy removes both registrations.
		BookmarkGroupChange.getInstance().registerObserver(this);
		ReviewChange.getInstance().registerObserver(this);

		Intent intent = getIntent();
		initialize(intent);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// A new intent reruns initialize, which reuses the list view and its header but replaces
		// the group, provider and adapter.
		initialize(intent);
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering stops the shared notifiers from calling back into an activity that is
		// being destroyed.
		BookmarkGroupChange.getInstance().removeObserver(this);
		ReviewChange.getInstance().removeObserver(this);
		super.onDestroy();
	}

	@Override
	public String getAnalyticsScreenName()
	{
		return TrackerTag.TravelScheduleDeteil.getScreenName();
	}

	private void initialize(Intent intent)
	{
		super.initialize();
		setTitleImage(R.drawable.title_calendar_list);

		// The screen can open with a full group under "group" or with only an id under "group_id".
		mBookmarkGroupData = intent.getParcelableExtra("group");

		if(mBookmarkGroupData == null)
		{
			D2Log.i(TAG, "mBookmarkGroupData is null");

			String groupId = intent.getStringExtra("group_id");

			// With neither extra there is nothing to show, so the screen closes and returns before
			// any later step uses the missing group.
			if(groupId == null || groupId.isEmpty() == true)
			{
				D2Log.i(TAG, "groupId is null");
				finish();
				return;
			}

			Util.showProgressDialog(this);

			// This data object carries only the id. bookmarkGroupChanged fills in the rest when
			// the server replies, which happens asynchronously and after initialize has returned.
			mBookmarkGroupData = new BookmarkGroupData();
			mBookmarkGroupData.setGroupId(groupId);

			initMenu();
			initListView();

			initEmptyLayout();
			initBottomButton();

			bookmarkGroupChanged();
		}
		else
		{
			initMenu();
			initListView();

			initEmptyLayout();
			initBottomButton();
		}

		// initPoiAdd and checkOwnerUI read header views created in initListView, so both run after
		// either branch has built the list.
		initPoiAdd();
		checkOwnerUI();

		TrackerTag.TravelScheduleDeteil.setValue(mBookmarkGroupData.getGroupId());
		sendEventTracker(TrackerTag.TravelScheduleDeteil);

		String poiIds = mBookmarkGroupData.getPoiList();

		if(poiIds == null || poiIds.isEmpty() == true)
		{
			// Removing the footer before adding it means repeated calls leave one copy of the
			// empty view rather than stacking several.
			if(mDataProvider.isEmpty() == true)
			{
				mMapButton.setVisibility(View.GONE);
				mListView.removeFooterView(mEmptyLayout);
				mListView.addFooterView(mEmptyLayout);
				mListView.setVisibility(View.VISIBLE);
			}
			else
			{
				mMapButton.setVisibility(View.VISIBLE);
				mListView.removeFooterView(mEmptyLayout);
				mListView.setVisibility(View.VISIBLE);
			}

			// This dismisses the progress dialog shown for the id-only path. When ids exist,
			// requestPoiList dismisses its own dialog once the places are loaded.
			Util.dismissProgressDialog();
		}
		else
		{
			D2Log.i(TAG, "poi : " + poiIds);
			requestPoiList(poiIds);
		}
	}

	private void initMenu()
	{
		mMenuDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		mMenuWebView = (WebView) findViewById(R.id.menu_webview);
		mMenuLayout = (LinearLayout) findViewById(R.id.menu_drawer);

		initMenuButton(mMenuDrawer, mMenuLayout, mMenuWebView);

		initMapButton(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				isMapClick = true;

				if(isMapClick == true)
				{
					sendEventTracker(TrackerTag.TravelScheduleDeteilMap);
					isMapClick = false;
					Intent intent = new Intent(BookmarkGroupDetailActivity.this, MapActivity.class);
					intent.putExtra("map_type", MapType.FAVORITES_GROUP_TOUR);
					// The map receives the places in the order they currently have in the list.
					intent.putParcelableArrayListExtra("tour_list", mDataProvider.getPoiDatas());
					startActivity(intent);
				}
			}
		});

		refreshSideMenu();
	}

	private void initThumbnailView()
	{
		// Fills the header from mBookmarkGroupData. It runs when the header is first built, again
		// on reuse in initListView, and after each server refresh.
		mTitleView.setText(mBookmarkGroupData.getTitle());
		mContentsView.setText(mBookmarkGroupData.getContents());

		if(mBookmarkGroupData.isOriginal() == true)
		{
			mWriterView.setText(getString(R.string.favorites_created_text, mBookmarkGroupData.getUserNickName(), mBookmarkGroupData.getDate()));
		}
		else
		{
			mWriterView.setText(getString(R.string.favorites_editing_text, mBookmarkGroupData.getUserNickName(), mBookmarkGroupData.getDate()));
		}

		// For example, a count of 3 shows the first place name plus 2 others, a count of 1 shows
		// just the name, and a count of 0 hides the row.
		int count = mBookmarkGroupData.getCount();

		if(count > 0)
		{
			mPoiInfoLayout.setVisibility(View.VISIBLE);

			if(count > 1)
			{
				mPoiInfoView.setText(getString(R.string.favorites_group_poi_count_text, mBookmarkGroupData.getPoiName(), count - 1));
			}
			else
			{
				mPoiInfoView.setText(mBookmarkGroupData.getPoiName());
			}
		}
		else
		{
			mPoiInfoLayout.setVisibility(View.GONE);
		}

		if(mBookmarkGroupData.isOpen() == true)
		{
			mLockIconView.setBackgroundResource(R.drawable.icon_open);
			mLockTextView.setText(getString(R.string.sort_open_text));
		}
		else
		{
			mLockIconView.setBackgroundResource(R.drawable.icon_lock);
			mLockTextView.setText(getString(R.string.sort_close_text));
		}

		mLikeView.setText(processingCount(mBookmarkGroupData.getLikeCount()));
		mReplyView.setText(processingCount(mBookmarkGroupData.getReviewCount()));
		mShareView.setText(processingCount(mBookmarkGroupData.getShareCount()));
		mBookmarkView.setText(processingCount(mBookmarkGroupData.getBookmarkCount()));

		// The old image is cleared before Glide loads the new URL, so the previous group's photo
		// is not shown while loading. thumbnail(0.1f) first shows a preview at one tenth of the
		// size.
		mThumbnailView.setImageDrawable(null);
		mThumbnailView.invalidate();

		Glide.with(getApplicationContext()).load(mBookmarkGroupData.getPhotoUrl()).thumbnail(0.1f).dontAnimate().into(mThumbnailView);
	}

	private void initListView()
	{
		// The list view is looked up only once, and later calls reuse it.
		if(mListView == null)
		{
			mListView = (DragNDropListView) findViewById(R.id.listview);
		}

		mDataProvider = new BookmarkDataProvider();
		mAdapter = new BookmarkGroupDetailAdapter(this, mBookmarkGroupData, mDataProvider);

		// The header is added only on the first call. On later calls its views already exist, so
		// they are only refilled with the new group.
		if(mListView.getHeaderViewsCount() == 0)
			mListView.addHeaderView(makeDiscriptionView());
		else
			initThumbnailView();

		mListView.setDivider(null);
		mListView.setAdapter(mAdapter);

		// A drag can start only from the view with the drag_handle id inside a row.
		DragSortController mController = buildController(mListView);
		mListView.setFloatViewManager(mController);
		mListView.setOnTouchListener(mController);

		mListView.setOnScrollListener(new OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// Image requests are paused while the list moves and resumed when it stops, which
				// keeps the scroll smooth.
				if(scrollState != SCROLL_STATE_IDLE)
				{
					Glide.with(BookmarkGroupDetailActivity.this).pauseRequests();
				}
				else
				{
					Glide.with(BookmarkGroupDetailActivity.this).resumeRequests();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
			}
		});

		mListView.setDropListener(new DragSortListener()
		{
			@Override
			public void drop(int from, int to)
			{
				// A drop back onto the same row changes nothing and sends no request. Otherwise
				// the id string is rebuilt from the new order with a comma before every id except
				// the first; for example, rows 7, 30 and 12 give "7,30,12".
				if(from != to)
				{
					mDataProvider.moveItem(from, to);
					mAdapter.notifyDataSetChanged();

					String poiIds = "";

					for(int i = 0; i < mDataProvider.getCount(); i++)
					{
						PoiData poiData = (PoiData) mDataProvider.getItem(i).getData();

						if(i > 0 && i < mDataProvider.getCount())
							poiIds += ",";

						poiIds += poiData.getPoiId();
					}

					mBookmarkGroupData.setPoiList(poiIds);

					// The new order is saved to the server. Setting isOrderChanged before
					// notifying makes the refresh keep the locally reordered rows instead of
					// loading them again.
					HttpManager.getInstance().bookmarkGroupUpdate(getApplicationContext(), mBookmarkGroupData, new JsonResponse()
					{

						@Override
						public void onCompleted(RequestToJson requestToJson)
						{
							isOrderChanged = true;
							BookmarkGroupChange.getInstance().notifyObservers();
						}
					});
				}
			}

			@Override
			public void drag(int from, int to)
			{

			}

			@Override
			public void remove(int which)
			{

			}
		});

		mListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
			{
				// position 0 is the description header
				if(position != 0 && mDataProvider.isEmpty() == false)
				{
					// Header rows are subtracted to get the data index; for example, with one
					// header, position 3 maps to row 2. The clamp keeps the index from going below
					// zero.
					int index = position - mListView.getHeaderViewsCount();

					if(index < 0)
						index = 0;

					PoiData poi = (PoiData) mDataProvider.getItem(index).getData();
					LogTracking.sendMenuTrackingInfo(getApplicationContext(), "shop", String.valueOf(poi.getPoiId()));

					Intent intent = new Intent(getApplicationContext(), PoiDetailActivity.class);
					intent.putExtra("poi_data", poi);
					intent.putExtra("popup", false);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Builds a sort controller that starts drags only from each row's drag handle.
	 */
	public DragSortController buildController(DragSortListView dslv)
	{
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);
		return controller;
	}

	/**
	 * Inflated once and then reused as the list footer whenever the group has no places.
	 */
	private void initEmptyLayout()
	{
		if(mEmptyLayout == null)
			mEmptyLayout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_layout, null);
	}

	private void initPoiAdd()
	{
		mPoiAddLayout = (LinearLayout) findViewById(R.id.button_layout);

		View addToBookmark = findViewById(R.id.add_to_bookmark);
		View addToMyNear = findViewById(R.id.add_to_mynear);
		View addToSearch = findViewById(R.id.add_to_search);

		// The add buttons show only for a logged-in owner. checkOwnerUI applies the same rule
		// again after each load.
		if(isLogged() == true)
		{
			if(isOwner() == false)
			{
				mPoiAddLayout.setVisibility(View.GONE);
			}
			else
			{
				mPoiAddLayout.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			mPoiAddLayout.setVisibility(View.GONE);
		}

		addToBookmark.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendEventTracker(TrackerTag.TravelScheduleDeteilAddToBookmark);

				// This dialog and the one below report back through onChecked and onCompleted on
				// this activity.
				BookmarkListSelectDialog dialog = new BookmarkListSelectDialog(BookmarkGroupDetailActivity.this, mBookmarkGroupData);
				dialog.setPoiBookmarkListener(BookmarkGroupDetailActivity.this);
				dialog.show();
			}
		});

		addToMyNear.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendEventTracker(TrackerTag.TravelScheduleDeteilAddToMyAround);

				PoiBookmarkAddDialog dialog = new PoiBookmarkAddDialog(BookmarkGroupDetailActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mBookmarkGroupData);
				dialog.setPoiBookmarkListener(BookmarkGroupDetailActivity.this);
				dialog.show();
			}
		});

		addToSearch.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The search dialog opens only once the application holds a shop list. Until then
				// the tap does nothing.
				final TripNBuy tripNnbuy = (TripNBuy) getApplication();

				if(tripNnbuy.getShopList() != null)
				{
					SearchPoiDialog search = new SearchPoiDialog(BookmarkGroupDetailActivity.this, BookmarkGroupDetailActivity.this);
					search.show();
				}
			}
		});
	}

	private void initBottomButton()
	{
		mLikeButton = (ImageButton) findViewById(R.id.like_button);
		mReplyButton = (ImageButton) findViewById(R.id.reply_button);
		mBookMarkButton = (ImageButton) findViewById(R.id.bookmark_button);
		mShareButton = (PopUpShareList) findViewById(R.id.share_button);

		Integer[] resId = {R.drawable.btn_share_kakao, R.drawable.btn_share_facebook, R.drawable.btn_share_mail, R.drawable.btn_share_sms};
		// The language defaults to "ch" when none is stored. Any language other than "ko",
		// compared without case, swaps the first two share icons to Weibo and WeChat.
		final String language = Config.getLanguage(getApplicationContext(), "ch");

		if(!"ko".equalsIgnoreCase(language))
		{
			resId = new Integer[] {R.drawable.btn_share_weibo, R.drawable.btn_share_weixin, R.drawable.btn_share_mail, R.drawable.btn_share_sms};
		}

		mShareButton.createPopUp(resId, new ShareItemClickListener()
		{
			@Override
			public void onItemClick(int position)
			{
				// Maps the popup position to a server share type. Position 0 is Weibo or Kakao, and
				// position 1 is WeChat or Facebook, depending on language. Position 2 is mail, and
				// position 3 or anything else is SMS.
				int type = SnsShareHelper.SHARETYPE_SMS;

				if(position == 0)
				{
					if(!"ko".equalsIgnoreCase(language))
					{
						type = SnsShareHelper.SHARETYPE_WEIBO;
					}
					else
					{
						type = SnsShareHelper.SHARETYPE_KAKAO_TALK;
					}
				}
				else if(position == 1)
				{
					if(!"ko".equalsIgnoreCase(language))
					{
						type = SnsShareHelper.SHARETYPE_WECHAT;
					}
					else
					{
						type = SnsShareHelper.SHARETYPE_FACEBOOK;
					}
				}
				else if(position == 2)
				{
					type = SnsShareHelper.SHARETYPE_EMAIL;
				}
				else if(position == 3)
				{
					type = SnsShareHelper.SHARETYPE_SMS;
				}

				// The type is copied to a final local so the anonymous server callback below can
				// read it.
				final int finalType = type;

				// The server first returns share data (title, contents, image and short URL), all
				// URL-decoded before use, and the switch then hands it to the chosen channel.
				HttpManager.getInstance().bookmarkGroupShare(getApplicationContext(), mBookmarkGroupData.getGroupId(), type, new JsonResponse()
				{

					@Override
					public void onCompleted(RequestToJson requestToJson)
					{
						// A missing response or a status other than 200 ends the share silently.
						if(requestToJson != null && requestToJson.getStatusCode() == 200)
						{
							ShareResponse response = (ShareResponse) requestToJson.getDeserializeObject();

							if(response != null)
							{
								SnsShareHelper.getInstance().initSNS(getApplicationContext());
								ShareData data = response.getResponse();

								SnsShareHelper.getInstance().setTitle(getURLDecode(data.getTitle()));
								SnsShareHelper.getInstance().setDescription(getURLDecode(data.getContents()));
								SnsShareHelper.getInstance().setImageUrl(getURLDecode(data.getContentImg()));
								SnsShareHelper.getInstance().setType("bookmark");

								switch(finalType)
								{
								// MAIL
								case SnsShareHelper.SHARETYPE_EMAIL:
									sendEventTracker(TrackerTag.TravelScheduleDeteilShareMail);
									SnsShareHelper.getInstance().sendInAppEmail(BookmarkGroupDetailActivity.this, getURLDecode(data.getSurl()));
									break;

								// SMS
								case SnsShareHelper.SHARETYPE_SMS:
									sendEventTracker(TrackerTag.TravelScheduleDeteilShareSMS);
									SnsShareHelper.getInstance().sendInAppSMS(BookmarkGroupDetailActivity.this, getURLDecode(data.getSurl()));
									break;

								// Weibo
								case SnsShareHelper.SHARETYPE_WEIBO:

									// Weibo sharing goes ahead only when the installed app
									// supports the API; otherwise a message is shown instead.
									if(Weibo.getInstance().isWeiboAppSupportAPI() == true)
									{
										SnsShareHelper.getInstance().shareToWeibo(BookmarkGroupDetailActivity.this, getURLDecode(data.getSurl()));
									}
									else
									{
										Util.showPopUpMessage(BookmarkGroupDetailActivity.this, getString(R.string.app_not_install));
									}

									break;

								// WECHAT
								case SnsShareHelper.SHARETYPE_WECHAT:
									SnsShareHelper.getInstance().shareToWeChat(getURLDecode(data.getSurl()));
									break;

								// KAKAO
								case SnsShareHelper.SHARETYPE_KAKAO_TALK:
									sendEventTracker(TrackerTag.TravelScheduleDeteilShareKakao);
									SnsShareHelper.getInstance().shareToKakaoTalk(BookmarkGroupDetailActivity.this, getURLDecode(data.getSurl()), data.getGroupId());
									break;

								// FACEBOOK
								case SnsShareHelper.SHARETYPE_FACEBOOK:
									sendEventTracker(TrackerTag.TravelScheduleDeteilShareFacebook);
									SnsShareHelper.getInstance().shareToFacebook(BookmarkGroupDetailActivity.this, getURLDecode(data.getSurl()));
									break;

								}
							}
						}
					}
				});

				// The share count request is sent at the same time as the share request and does
				// not depend on whether the share succeeds. On completion it sets isOrderChanged.
				HttpManager.getInstance().bookmarkGroupAddCount(getApplicationContext(), mBookmarkGroupData.getGroupId(), CountType.SHARE, new JsonResponse()
				{
					@Override
					public void onCompleted(RequestToJson requestToJson)
					{
						isOrderChanged = true;
					}
				});
			}
		});

		mShareButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only open groups can be shared; a closed group shows an error message instead of
				// the popup.
				if(mBookmarkGroupData.isOpen() == true)
				{
					sendEventTracker(TrackerTag.TravelScheduleDeteilShare);
					mShareButton.showAsDropDown(mShareButton);
				}
				else
				{
					Util.showPopUpMessage(BookmarkGroupDetailActivity.this, getString(R.string.favorites_group_share_error_text));
				}
			}
		});

		mLikeButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A selected like button means a like was already sent from this screen, so
				// another tap sends nothing. The button turns selected once the request completes,
				// whatever the status.
				if(mLikeButton.isSelected() == false)
				{
					sendEventTracker(TrackerTag.TravelScheduleDeteilLike);

					HttpManager.getInstance().bookmarkGroupAddCount(getApplicationContext(), mBookmarkGroupData.getGroupId(), CountType.LIKE, new JsonResponse()
					{
						@Override
						public void onCompleted(RequestToJson requestToJson)
						{
							isOrderChanged = true;
							mLikeButton.setSelected(true);
						}
					});
				}
			}
		});

		mReplyButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sendEventTracker(TrackerTag.TravelScheduleDeteilReview);

				mReplyDialog = new ReplyDialog(BookmarkGroupDetailActivity.this, android.R.style.Theme_Translucent_NoTitleBar, mBookmarkGroupData.getGroupId(), "bookmark", mBookmarkGroupData.getTitle());
				mReplyDialog.show();
			}
		});

		mBookMarkButton.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(isLogged() == false)
				{
					login();
				}
				else
				{
					// Copying needs a login, so a logged-out user is sent to the login screen
					// first. This dialog's onRefresh only sets the flag and does not notify
					// observers.
					BookmarkGroupWriteDialog add = new BookmarkGroupWriteDialog(BookmarkGroupDetailActivity.this, R.string.favorites_group_dialog_title_3, mBookmarkGroupData);

					add.setOnBookmarkGroupListener(new BookmarkGroupListener()
					{
						@Override
						public void onRefresh()
						{
							isOrderChanged = true;
						}
					});

					add.show();
					sendEventTracker(TrackerTag.TravelScheduleDeteilCopy);
				}
			}
		});
	}

	private View makeDiscriptionView()
	{
		// Builds the list header. Every field it assigns must be set before initThumbnailView runs
		// at the end of this method.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.bookmark_group_discription_layout, null);

		mThumbnailView = (ImageView) view.findViewById(R.id.thumbnail_image_view);
		mLockIconView = (ImageView) view.findViewById(R.id.lock_icon_image_view);
		mLockTextView = (TextView) view.findViewById(R.id.lock_text);
		mLockView = view.findViewById(R.id.lock_view);
		mEditButton = (ImageButton) view.findViewById(R.id.group_edit);
		mDeleteButton = (ImageButton) view.findViewById(R.id.group_delete);
		mTitleView = (TextView) view.findViewById(R.id.title);
		mPoiInfoLayout = (LinearLayout) view.findViewById(R.id.poi_layout);
		mPoiInfoView = (TextView) view.findViewById(R.id.poi_text);
		mContentsView = (TextView) view.findViewById(R.id.contents);
		mWriterView = (TextView) view.findViewById(R.id.writer_view);
		mLikeView = (TextView) view.findViewById(R.id.like_view);
		mReplyView = (TextView) view.findViewById(R.id.comment_view);
		mShareView = (TextView) view.findViewById(R.id.share_view);
		mBookmarkView = (TextView) view.findViewById(R.id.bookmark_view);

		mLikeViewLayout = (LinearLayout) view.findViewById(R.id.like_view_layout);
		mReplyViewLayout = (LinearLayout) view.findViewById(R.id.reply_view_layout);
		mShareViewLayout = (LinearLayout) view.findViewById(R.id.share_view_layout);
		mBookmarkViewLayout = (LinearLayout) view.findViewById(R.id.copy_view_layout);

		// The summary rows in the header forward taps with performClick, so header and bottom bar
		// share one set of handlers. The bottom buttons are looked up later, in initBottomButton,
		// but before any tap can arrive.
		mLikeViewLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mLikeButton.performClick();
			}
		});

		mReplyViewLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mReplyButton.performClick();
			}
		});

		mShareViewLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mShareButton.performClick();
			}
		});

		mBookmarkViewLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mBookMarkButton.performClick();
			}
		});

		initThumbnailView();

		return view;
	}

	/**
	 * Lets code outside this class set the flag that bookmarkGroupChanged reads.
	 */
	public void setOrderChanged(boolean isOrderChanged)
	{
		this.isOrderChanged = isOrderChanged;
	}

	/**
	 * Runs after initialize, after each place load and after refreshes. Each branch sets every
	 * owner control and clears the listeners of non-owners, so handlers from an earlier owner run
	 * do not remain.
	 */
	private void checkOwnerUI()
	{
		if(isLogged() == true)
		{
			if(isOwner() == false)
			{
				mPoiAddLayout.setVisibility(View.GONE);
				mEditButton.setVisibility(View.GONE);
				mDeleteButton.setVisibility(View.GONE);

				mLockView.setOnClickListener(null);
				mEditButton.setOnClickListener(null);
				mDeleteButton.setOnClickListener(null);
			}
			else
			{
				mPoiAddLayout.setVisibility(View.VISIBLE);
				mEditButton.setVisibility(View.VISIBLE);
				mDeleteButton.setVisibility(View.VISIBLE);

				mLockView.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Privacy 0 makes the group private and 1 makes it open. A group can be
						// opened only while it holds at least one place; otherwise a message is
						// shown and nothing is sent.
						if(mBookmarkGroupData.isOpen() == true)
						{
							mBookmarkGroupData.setPrivacy(0);
						}
						else
						{
							if(mBookmarkGroupData.getPoiList() == null || mBookmarkGroupData.getPoiList().isEmpty() == true)
							{
								Util.showPopUpMessage(BookmarkGroupDetailActivity.this, getString(R.string.bookmark_group_opend_error_text));
								return;
							}

							mBookmarkGroupData.setPrivacy(1);
						}

						// On status 200 the observers are notified, this activity among them, so
						// the header is redrawn with the new lock state.
						HttpManager.getInstance().bookmarkGroupUpdate(getApplicationContext(), mBookmarkGroupData, new JsonResponse()
						{
							@Override
							public void onCompleted(RequestToJson requestToJson)
							{

								if(requestToJson != null)
								{
									if(requestToJson.getStatusCode() == 200)
									{
										BookmarkGroupChange.getInstance().notifyObservers();
									}
								}
							}
						});
					}
				});

				mEditButton.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						// Edit dialog for the current group. Its onRefresh sets the flag before
						// notifying, so the refresh redraws the header without fetching the places
						// again.
						BookmarkGroupWriteDialog add = new BookmarkGroupWriteDialog(BookmarkGroupDetailActivity.this, R.string.favorites_group_dialog_title_2, mBookmarkGroupData);

						add.setOnBookmarkGroupListener(new BookmarkGroupListener()
						{
							@Override
							public void onRefresh()
							{
								isOrderChanged = true;
								BookmarkGroupChange.getInstance().notifyObservers();
							}
						});

						add.show();
					}
				});

				mDeleteButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Deletion runs only after the confirm button; the cancel button does
						// nothing.
						Util.showConformPopUpMessage(BookmarkGroupDetailActivity.this, getString(R.string.delete_confirm), getString(R.string.msg_confirm), new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								sendEventTracker(TrackerTag.TravelScheduleDeteilDelete);

								HttpManager.getInstance().bookmarkGroupDelete(getApplicationContext(), mBookmarkGroupData.getGroupId(), new JsonResponse()
								{
									@Override
									public void onCompleted(RequestToJson requestToJson)
									{
										if(requestToJson != null)
										{
											if(requestToJson.getStatusCode() == 200)
											{
												BaseResponse response = (BaseResponse) requestToJson.getDeserializeObject();

												// Success means any status other than "error",
												// compared without case.
												if(response != null && response.getStatus().equalsIgnoreCase("error") == false)
												{
													// This activity removes itself before notifying, so
													// other screens refresh but this one does not ask
													// for the group it just deleted. It then closes.
													BookmarkGroupChange.getInstance().removeObserver(BookmarkGroupDetailActivity.this);
													BookmarkGroupChange.getInstance().notifyObservers();
													finish();
												}
											}
										}
									}
								});
							}
						}, getString(R.string.msg_cancel), new OnClickListener()
						{
							@Override
							public void onClick(View v)
							{

							}
						});
					}
				});
			}
		}
		else
		{
			mPoiAddLayout.setVisibility(View.GONE);
			mEditButton.setVisibility(View.GONE);
			mDeleteButton.setVisibility(View.GONE);

			mLockView.setOnClickListener(null);
			mEditButton.setOnClickListener(null);
			mDeleteButton.setOnClickListener(null);
		}
	}

	/**
	 * Counts of 1000 or more are divided with integer division before becoming a float. For
	 * example, 2750 gives 2, then 2.0f, then "2.0k", while 999 stays "999".
	 */
	private String processingCount(int count)
	{
		String s;

		if(count >= 1000)
		{
			float temp = count / 1000;
			s = temp + "k";
		}
		else
		{
			s = String.valueOf(count);
		}

		return s;
	}

	/**
	 * poiIds is the comma-separated id string. The progress dialog stays up until the result is
	 * handled on the UI thread.
	 */
	private void requestPoiList(String poiIds)
	{
		Util.showProgressDialog(this);
		StringBuilder sb = new StringBuilder(poiIds);

		HttpManager.getInstance().poiDetailListForFavirutes(getApplicationContext(), sb, RequestType.EACH, new JsonResponse()
		{
			@Override
			public void onCompleted(RequestToJson requestToJson)
			{
				// The response is read on the callback thread, and all view work is moved to the
				// UI thread.
				final PoiListResponse result = requestToJson != null ? (PoiListResponse) requestToJson.getDeserializeObject() : null;

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// With no result, the rows already shown are kept and only the dialog is
						// dismissed.
						if(result == null)
						{
							Util.dismissProgressDialog();
							return;
						}

						ArrayList<PoiData> list = result.getResponse();
						TripNBuy tripnbuy = (TripNBuy) getApplication();

						// The provider is cleared before addAll, so a reload replaces the rows
						// instead of adding to them.
						mDataProvider.clear();

						if(list != null && list.isEmpty() == false)
						{
							for(int i = 0; i < list.size(); i++)
							{
								PoiData poi = list.get(i);
								// The distance from the device is rounded to whole meters; for
								// example, 1234.6 becomes 1235.
								double distance = distanceTo(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
								poi.setDistance((int) Math.round(distance));

								// Each place is marked as having a coupon by checking its id
								// against the application's shop list.
								boolean isCoupon = Util.isCoupon(String.valueOf(poi.getPoiId()), tripnbuy.getShopList());
								poi.setCoupon(isCoupon);
							}

							mDataProvider.addAll(list);
						}

						if(mDataProvider.isEmpty())
						{
							mMapButton.setVisibility(View.GONE);
							mListView.removeFooterView(mEmptyLayout);
							mListView.addFooterView(mEmptyLayout);
							mListView.setVisibility(View.VISIBLE);
						}
						else
						{
							mMapButton.setVisibility(View.VISIBLE);
							mListView.removeFooterView(mEmptyLayout);
							mListView.setVisibility(View.VISIBLE);
							mAdapter.notifyDataSetChanged();
						}

						// The owner controls are applied again after each load.
						checkOwnerUI();

						Util.dismissProgressDialog();
					}
				});
			}
		});
	}

	/**
	 * Returns the distance in meters from the GpsInfo position to the given point, using
	 * Location.distanceTo. The provider names are only labels.
	 */
	private double distanceTo(double latitude, double longitude)
	{
		Location locationA = new Location("point A");

		locationA.setLatitude(GpsInfo.getInstance(getApplicationContext()).getLatitude());
		locationA.setLongitude(GpsInfo.getInstance(getApplicationContext()).getLongitude());

		Location locationB = new Location("point B");

		locationB.setLatitude(latitude);
		locationB.setLongitude(longitude);

		double distance = locationA.distanceTo(locationB);
		return distance;
	}

	private boolean isLogged()
	{
		// Returns false only when there is no profile and LoginManager returns no SNS. If an SNS
		// exists, a profile request starts and true is returned without waiting for its reply.
		boolean isLogged = true;

		SocialNetworkingService sns = LoginManager.getInstance().getSNS(this);

		if(LoginManager.getInstance().getProfile() == null)
		{
			if(sns == null)
			{
				if(LoginManager.getInstance().getProfile() == null)
				{
					isLogged = false;
				}
			}
			else
			{
				sns.profile(new ProfileResponse()
				{

					@Override
					public void onSuccess(Profile profile)
					{

					}

					@Override
					public void onFail(Exception e)
					{

					}
				});
			}
		}

		return isLogged;
	}

	private void login()
	{
		try
		{
			// The login screen class is found by name under the app's package. If it cannot be
			// found, the error is printed and nothing opens.
			String className = ".member.LoginActivity";

			Intent intent = new Intent(this, Class.forName(getPackageName() + className));
			intent.putExtra("popup", true);
			startActivity(intent);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private boolean isOwner()
	{
		// Returns false without a profile. Otherwise the profile id, passed through Util.encrypt,
		// must equal the group's user id.
		boolean b = false;
		Profile profile = LoginManager.getInstance().getProfile();

		if(profile != null)
		{
			String id = Util.encrypt(profile.getId());

			if(id.equals(mBookmarkGroupData.getUserId()))
				b = true;
		}

		return b;
	}

	private String getURLDecode(String url)
	{
		// Decodes UTF-8 percent escapes and turns '+' into a space, so "a%20b+c" becomes "a b c".
		// Java requires every platform to support UTF-8, so the null return in the catch is not
		// expected to happen.
		String s = null;

		try
		{
			s = URLDecoder.decode(url, "utf-8");
		}
		catch(UnsupportedEncodingException e)
		{
			D2Log.e(TAG, "" + e);
		}

		return s;
	}

	@Override
	public void onBackPressed()
	{
		// Back first closes an open side menu and only leaves the screen when the menu is already
		// closed.
		if(mMenuDrawer.isDrawerOpen(mMenuLayout) == true)
		{
			mMenuDrawer.closeDrawer(mMenuLayout);
			return;
		}

		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results are forwarded to the Facebook and Weibo share flows and to an open reply dialog
		// so their sign-in or post steps can finish.
		super.onActivityResult(requestCode, resultCode, data);

		if(SnsShareHelper.getInstance().getFacebook() != null)
			SnsShareHelper.getInstance().getFacebook().onActivityResult(requestCode, resultCode, data);

		Weibo.getInstance().onActivityResult(requestCode, resultCode, data);

		if(mReplyDialog != null)
		{
			mReplyDialog.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void bookmarkGroupChanged()
	{
		// Fetches the group again by id and applies the reply on the UI thread.
		HttpManager.getInstance().bookmarkGroupDetail(getApplicationContext(), mBookmarkGroupData.getGroupId(), new JsonResponse()
		{
			@Override
			public void onCompleted(RequestToJson requestToJson)
			{

				if(requestToJson != null)
				{
					if(requestToJson.getStatusCode() == 200)
					{

						final BookmarkGroupResponse response = (BookmarkGroupResponse) requestToJson.getDeserializeObject();

						runOnUiThread(new Runnable()
						{
							@Override
							public void run()
							{
								if(response != null)
								{
									ArrayList<BookmarkGroupData> list = response.getResponse();

									// An empty list means the group no longer exists, so a notice
									// is shown and the screen closes.
									if(list == null || list.isEmpty() == true)
									{
										Toast.makeText(getApplicationContext(), R.string.plan_deleted_text, Toast.LENGTH_SHORT).show();
										finish();
										return;
									}

									// The first entry replaces the shown group, and the adapter is
									// given the new object before the header is redrawn.
									mBookmarkGroupData = list.get(0);
									mAdapter.setGroupData(mBookmarkGroupData);

									initThumbnailView();
								}

								if(mBookmarkGroupData != null)
								{
									// Without local changes pending, the places are fetched again
									// from the new id string, or the empty state is shown when
									// there are none.
									if(isOrderChanged == false)
									{
										if(mBookmarkGroupData.getPoiList() != null && mBookmarkGroupData.getPoiList().isEmpty() != true)
										{
											requestPoiList(mBookmarkGroupData.getPoiList());
										}
										else
										{
											checkOwnerUI();
											mMapButton.setVisibility(View.GONE);
											mListView.removeFooterView(mEmptyLayout);
											mListView.addFooterView(mEmptyLayout);
											mListView.setVisibility(View.VISIBLE);
										}
									}
								}

								// With local changes pending, the rows already loaded are redrawn
								// and the flag is cleared, so the next refresh loads the places
								// again.
								if(isOrderChanged)
								{
									checkOwnerUI();
									if(mBookmarkGroupData.getPoiList() == null || mBookmarkGroupData.getPoiList().isEmpty() == true)
									{
										mMapButton.setVisibility(View.GONE);
										mListView.removeFooterView(mEmptyLayout);
										mListView.addFooterView(mEmptyLayout);
										mListView.setVisibility(View.VISIBLE);
									}
									mAdapter.notifyDataSetChanged();
									isOrderChanged = false;
								}
							}
						});
					}
				}
			}
		});
	}

	@Override
	public void languageChanged()
	{
		super.languageChanged();
		// The screen closes after the base class has handled the language change.
		finish();
	}

	@Override
	public void reviewChanged()
	{
		// A review change only marks local state, so the next refresh keeps the loaded rows.
		isOrderChanged = true;
	}

	@Override
	public void onChecked(ArrayList<PoiData> list)
	{
		// The list is rebuilt on every call, so it always holds only the latest selection.
		if(mCheckList == null)
		{
			mCheckList = new ArrayList<PoiData>();
		}
		else
		{
			mCheckList.clear();
		}

		if(list != null)
		{
			for(PoiData poi : list)
			{
				// Only ticked places are kept, and duplicates are skipped using PoiData.equals.
				if(mCheckList.contains(poi) == false && poi.isChecked() == true)
				{
					mCheckList.add(poi);
				}
			}
		}
	}

	@Override
	public void onCompleted()
	{
		if(mBookmarkListSelectDialog != null && mBookmarkListSelectDialog.isShowing() == true)
		{
			mBookmarkListSelectDialog.dismiss();
			mBookmarkListSelectDialog = null;
		}

		// The current ids are merged with the ticked ones, skipping any already present. For
		// example, "12,7" plus ticked 7 and 30 gives 12, 7, 30.
		String poiList = mBookmarkGroupData.getPoiList();
		ArrayList<String> list = new ArrayList<String>();

		if(poiList != null && !poiList.isEmpty())
		{
			String[] poi = poiList.split(",");

			for(int i = 0; i < poi.length; i++)
			{
				list.add(poi[i]);
			}
		}

		for(int i = 0; i < mCheckList.size(); i++)
		{
			PoiData poiData = mCheckList.get(i);
			String poiId = String.valueOf(poiData.getPoiId());

			if(list.contains(poiId) == false)
			{
				list.add(poiId);
			}
		}

		// A total above 99 ids is refused with a message; exactly 99 is still sent.
		if(list.size() > 99)
		{
			Util.showPopUpMessage(this, getString(R.string.max_bookmark_count_text));
		}
		else
		{
			Util.showProgressDialog(this);

			HttpManager.getInstance().bookmarkItemAdd(getApplicationContext(), mBookmarkGroupData.getGroupId(), list, new JsonResponse()
			{
				@Override
				public void onCompleted(RequestToJson requestToJson)
				{
					// Clearing the flag makes the refresh triggered below fetch the places again,
					// so the new ones appear.
					isOrderChanged = false;

					Util.showToastCompleted(BookmarkGroupDetailActivity.this);
					BookmarkGroupChange.getInstance().notifyObservers();
				}
			});
		}
	}
}
