/*
 * Second step of building a bookmark group: the user gathers places into an ordered, drag-sortable
 * list and then submits them. The three buttons open pickers (saved bookmarks, nearby places,
 * search), which pass candidate places back through onChecked and then call onCompleted to refresh
 * the screen; item deletions in the adapter also go through onCompleted. mCheckList is shared by
 * the adapter, the drop handler, the item click handler and addSchedule, and it and
 * mBookmarkGroupData exist only once onCreateView has run initListView. addSchedule joins the
 * place ids onto the group data, sends the add request and, on success, opens the new group's
 * detail screen.
 */
package com.d2.tripnbuy.jeju.bookmark;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkGroupWriteAdapter;
import com.d2.tripnbuy.jeju.bookmark.component.BookmarkListSelectDialog;
import com.d2.tripnbuy.jeju.bookmark.component.PoiBookmarkAddDialog;
import com.d2.tripnbuy.jeju.bookmark.component.PoiBookmarkListener;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BaseResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.search.SearchPoiDialog;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.dndListView.DragNDropListView;
import com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv.DragSortController;
import com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv.DragSortListView;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.util.ArrayList;

public class BookmarkGroupWriteStepTwoFragment extends Fragment implements PoiBookmarkListener{

	private LinearLayout mDescriptionLayout = null;

	private DragNDropListView mListView = null;

	private BookmarkGroupWriteAdapter mAdapter = null;

	/**
	 * Backing list of the adapter; its order is both the display order and the order of ids sent
	 * in addSchedule.
	 */
	private ArrayList<PoiData> mCheckList = null;

	/**
	 * Taken from the host activity in initListView, handed to the bookmark pickers, and given its
	 * place list in addSchedule before it is sent.
	 */
	private BookmarkGroupData mBookmarkGroupData = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bookmark_group_write_step_two_fragment_layout, container, false);
		initialize(view);
		return view;
	}

	private void initialize(View view) {
		initButton(view);
		initDescriptionView(view);
		initListView(view);

	}

	private void initButton(View view) {
		View addToBookmark = view.findViewById(R.id.add_to_bookmark);
		View addToMyNear = view.findViewById(R.id.add_to_mynear);
		View addToSearch = view.findViewById(R.id.add_to_search);

		addToBookmark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				//기존에 만들어진 북마크 그룹 존재
				BookmarkListSelectDialog dialog = new BookmarkListSelectDialog(getActivity(), mBookmarkGroupData);
				dialog.setPoiBookmarkListener(BookmarkGroupWriteStepTwoFragment.this);
				dialog.show();

			}
		});

		addToMyNear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//내근처의 관광지 추가
				PoiBookmarkAddDialog dialog = new PoiBookmarkAddDialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar, mBookmarkGroupData);
				dialog.setPoiBookmarkListener(BookmarkGroupWriteStepTwoFragment.this);
				dialog.show();

			}
		});

		addToSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//관광지 검색
				TripNBuy tripnbuy = (TripNBuy)getActivity().getApplication();
				// Search opens only once the application's shop list is loaded; otherwise the tap
				// does nothing.
				if(tripnbuy.getShopList() != null){
					SearchPoiDialog search = new SearchPoiDialog(getActivity(), BookmarkGroupWriteStepTwoFragment.this);
					search.show();
				}
			}
		});

	}

	private void initDescriptionView(View view) {
		TextView searchDescription = (TextView)view.findViewById(R.id.add_to_search_description_title);
		TextView bookmarkDescription = (TextView)view.findViewById(R.id.add_to_bookmark_description_title);
		TextView poiDescription = (TextView)view.findViewById(R.id.add_to_mynear_description_title);


		mDescriptionLayout = (LinearLayout)view.findViewById(R.id.description_layout);

		searchDescription.setText(Html.fromHtml(getString(R.string.favorites_group_selected_search_description_title)));
		bookmarkDescription.setText(Html.fromHtml(getString(R.string.favorites_group_selected_bookmark_description_title)));
		poiDescription.setText(Html.fromHtml(getString(R.string.favorites_group_selected_poi_description_title)));
	}

	private void initListView(View view) {

		mListView = (DragNDropListView)view.findViewById(R.id.listview);
		// Dragging starts only from the row view with the drag_handle id, so taps elsewhere on a
		// row still reach the item click listener.
		DragSortController mController = buildController(mListView);
		mListView.setFloatViewManager(mController);
		mListView.setOnTouchListener(mController);

		mCheckList = new ArrayList<PoiData>();

		// The host must be a BookmarkGroupWriteFragmentActivity, or this cast throws
		// ClassCastException.
		mBookmarkGroupData = ((BookmarkGroupWriteFragmentActivity) getActivity()).getBookmarkGroupData();

		mAdapter = new BookmarkGroupWriteAdapter(getActivity(), mCheckList, onBookmarkGroupWriteItemDeleteListener);

		mListView.setAdapter(mAdapter);

		mListView.setDivider(null);

		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Glide image loads are paused while the list moves and resumed once it is idle.
				if(scrollState != SCROLL_STATE_IDLE){
					Glide.with(getActivity()).pauseRequests();
				}
				else{
					Glide.with(getActivity()).resumeRequests();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{

			}
		});


		mListView.setDropListener(new DragSortListView.DragSortListener() {
			@Override
			public void drag(int i, int i2) {

			}

			@Override
			public void drop(int start, int end) {
				if(start != end)
				{
					// The item is removed and then reinserted at the target index. For [A,B,C] and
					// drop(0,2), removing A gives [B,C] and adding at 2 gives [B,C,A].
					PoiData poi = mCheckList.get(start);
					mCheckList.remove(poi);
					mCheckList.add(end, poi);
					mAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void remove(int which) {

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//클릭 이벤트
				position -= mListView.getHeaderViewsCount();
				if(position < 0){
					position = 0;
				}
				PoiData poi = mCheckList.get(position);

				LogTracking.sendMenuTrackingInfo(getActivity(), "shop", String.valueOf(poi.getPoiId()));

				Intent intent = new Intent(getActivity(), PoiDetailActivity.class);
				intent.putExtra("poi_data", poi);
				intent.putExtra("popup", false);
				startActivity(intent);
			}
		});

	}

	public DragSortController buildController(DragSortListView dslv) {
		DragSortController controller = new DragSortController(dslv);
		controller.setDragHandleId(R.id.drag_handle);

		return controller;
	}

	public void addSchedule(){

		// With no places selected, an alert is shown and no request is made.
		if(mCheckList != null && !mCheckList.isEmpty())
		{
			ArrayList<String> list = new ArrayList<String>();

			if(mCheckList != null)
			{
				for(int i=0;i < mCheckList.size();i++)
				{
					{
						PoiData poiData = mCheckList.get(i);
						String poiId = String.valueOf(poiData.getPoiId());
						// Repeated ids are kept once, at their first position, so the list order
						// is preserved.
						if(!list.contains(poiId))
						{
							list.add(poiId);
						}
					}
				}
			}

			// More than 99 distinct places shows a limit message and nothing is sent.
			if(list.size() > 99){
				Util.showPopUpMessage(getActivity(), getString(R.string.max_bookmark_count_text));
			}else{
				if(list != null && !list.isEmpty())
				{
					String poi = "";

					// A comma goes before every id except the first, so ids 12, 7 and 30 become
					// "12,7,30".
					for(int i=0;i <  list.size();i++)
					{
						String poiId = list.get(i);
						if(i > 0 && i < list.size())
						{
							poi += ",";
						}
						poi += poiId;
					}

					mBookmarkGroupData.setPoiList(poi);
				}


				//북마크 그룹 추가 작업
				HttpManager.getInstance().bookmarkGroupAdd(getActivity(), mBookmarkGroupData, new JsonResponse() {
					@Override
					public void onCompleted(RequestToJson requestToJson) {
						if(requestToJson != null && requestToJson.getStatusCode() == 200)
						{
							BaseResponse response = (BaseResponse)requestToJson.getDeserializeObject();
							if(response != null){

								// Observers are told before leaving so other screens holding group
								// lists can reload.
								BookmarkGroupChange.getInstance().notifyObservers();

								Toast.makeText(getActivity(), getString(R.string.favorites_group_added),  Toast.LENGTH_SHORT).show();


								Intent i = new Intent(getActivity(), BookmarkGroupDetailActivity.class);

								// The new group's id comes from the response's insert id;
								// finishing this activity keeps Back from returning to the form.
								i.putExtra("group_id", response.getInsertId());

								startActivity(i);
								getActivity().finish();

							}
						}
					}
				});
			}
		}
		else{
			//선택한 관광지 없음
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
					.setMessage(getString(R.string.not_selected_poi_text))
					.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});

			builder.show();

		}

	}


	/**
	 * Matches on place id rather than object equality, so a different PoiData instance for a place
	 * already in the list is still found.
	 */
	private boolean isAdded(PoiData poi){
		boolean isAdded = false;
		for(PoiData poiData : mCheckList){
			if(poiData.getPoiId() == poi.getPoiId()){
				isAdded = true;
				break;
			}
		}

		return isAdded;
	}

	//북마크 추가 리스너
	@Override
	public void onChecked(ArrayList<PoiData> list) {

		if(list != null)
		{
			TripNBuy tripnbuy = (TripNBuy)getActivity().getApplication();
			for(PoiData poi : list){
				// A place is added only if it is checked and neither the same object nor its id is
				// already in the list; its coupon flag is set from the shop list first. The view
				// is not redrawn here; the picker is expected to call onCompleted afterwards.
				if(!mCheckList.contains(poi)){

					if(poi.isChecked() && !isAdded(poi)){

						boolean isCoupon = Util.isCoupon(String.valueOf(poi.getPoiId()), tripnbuy.getShopList());
						poi.setCoupon(isCoupon);

						mCheckList.add(poi);
					}
				}
			}
		}
	}

	@Override
	public void onCompleted() {

		// Shows the description panel while the list is empty and the list once it has places.
		mAdapter.notifyDataSetChanged();
		if(mCheckList.isEmpty())
		{
			mDescriptionLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
		else {
			mDescriptionLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
	}



	/**
	 * Handed to the adapter so that removing a row re-runs onCompleted and the empty-state switch.
	 */
	BookmarkGroupWriteItemDeleteListener onBookmarkGroupWriteItemDeleteListener = new BookmarkGroupWriteItemDeleteListener() {
		@Override
		public void onDeleted() {
			onCompleted();
		}
	};


	public interface BookmarkGroupWriteItemDeleteListener {
		public void onDeleted();
	}

}
