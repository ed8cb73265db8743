/*
 * Shows a full-screen dialog that lists the user's favorite POIs for multi-selection, then either
 * hands the selection on or adds it to a bookmark group. On create it reads the favorite id string
 * from the local database; if that string is non-empty it fetches the POI details from the server.
 * Each returned item gets its distance from the current GPS fix and a coupon flag, and the items
 * are sorted nearest first into mBookmarkList, which the adapter displays. The adapter calls
 * onChecked when a selection changes, and that call rebuilds mCheckTourList from each item's
 * checked flag. The next button opens BookmarkGroupListSelectDialog when no group was given;
 * otherwise it calls the listener or merges the ids into the group through HttpManager.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TripNBuy;
import com.d2.tripnbuy.jeju.database.DataBaseForTripNBuy;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.LogTracking;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class BookmarkListSelectDialog extends Dialog implements BookmarkCheckListener {
    private static String TAG = BookmarkListSelectDialog.class.getSimpleName();

    private Activity activity = null;

    private ImageView mTitleImageView = null;
    private ListView mListView = null;
    private BookmarkListSelectDialogAdapter mAdapter = null;
    /**
     * Shared with the adapter and the search dialog. Server replies clear and refill it in place,
     * so every holder of this reference sees the new contents.
     */
    private ArrayList<PoiData> mBookmarkList = null;
    /**
     * Stays null until the first onChecked call; after that it holds the items of mBookmarkList
     * whose checked flag is set.
     */
    private ArrayList<PoiData> mCheckTourList = null;
    private Button mNextButton = null;
    private LinearLayout mEmptyView = null;
    private TextView mCheckCountView = null;
    /**
     * When this is null, the dialog selects POIs for a new group and the button reads "next". When
     * set, the selected POIs are added to this group and the button reads "completed".
     */
    private BookmarkGroupData mBookmarkGroupData = null;
    private PoiBookmarkListener mPoiBookmarkListener = null;

    public BookmarkListSelectDialog(Activity context, int theme, BookmarkGroupData data) {
        super(context, theme);
        activity = context;
        mBookmarkGroupData = data;
        mBookmarkList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list and leaves the group null. If favorites come back from the server,
     * that same list is cleared and refilled.
     */
    public BookmarkListSelectDialog(Activity context, int theme, ArrayList<PoiData> list) {
        super(context, theme);
        activity = context;
        mBookmarkList = list;
    }


    /**
     * Same as the first constructor, but it uses the translucent no-title system theme.
     */
    public BookmarkListSelectDialog(Activity context, BookmarkGroupData data) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        activity = context;
        mBookmarkGroupData = data;
        mBookmarkList = new ArrayList<>();
    }

    public void setPoiBookmarkListener(PoiBookmarkListener listener) {
        mPoiBookmarkListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must be called before setContentView, so the order of these two
        // lines matters.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bookmark_list_select_dialog_layout);
        initialize();
    }

    private void initialize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
        getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;

        // initListView has to run before initEmptyView, which reads mListView and mAdapter. All
        // the views are set before the code below uses mEmptyView and mNextButton.
        initTitleView();
        initSearch();
        initPrevMenu();
        initNextMenu();
        initCheckView();
        initListView();
        initEmptyView();

        // The favorite ids come back as one string, which is passed unchanged to the detail
        // request; null or empty goes straight to the empty state.
        String poi = DataBaseForTripNBuy.getInstance(activity).refreshFavoritesList();
        if(poi != null && !poi.isEmpty()) {
            D2Log.i(TAG, "poi : " + poi);
            requestPoiList(poi);
        } else {
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            mNextButton.setEnabled(false);
        }

        // Clears the checked flag on each selected item, so a later list built on the same PoiData
        // objects starts unselected.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if(mCheckTourList != null){
                    for(PoiData data : mCheckTourList){
                        data.setChecked(false);
                    }
                }
            }
        });
    }

    private void initTitleView() {
        mTitleImageView = (ImageView) findViewById(R.id.title_img);
        mTitleImageView.setImageDrawable(Util.getCurrentLangDrawable(activity, R.drawable.title_select_poi));
    }

    private void initPrevMenu() {
        Button prevMenu = (Button) findViewById(R.id.prev_button);
        prevMenu.setVisibility(View.VISIBLE);

        prevMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initNextMenu() {
        mNextButton = (Button) findViewById(R.id.next_button);
        mNextButton.setVisibility(View.VISIBLE);

        if(mBookmarkGroupData == null){
            mNextButton.setText(R.string.next_text);
        } else {
            mNextButton.setText(R.string.completed_text);
        }

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing selected, a popup is shown and the dialog stays open.
                if(mCheckTourList == null || mCheckTourList.isEmpty()){
                    Util.showPopUpMessage(activity, activity.getString(R.string.not_selected_poi_text));
                } else {
                    // Dismissing runs the listener that clears the checked flags, but
                    // mCheckTourList itself keeps its items and is still passed on below.
                    dismiss();
                    if(mBookmarkGroupData == null) {
                        BookmarkGroupListSelectDialog dialog = new BookmarkGroupListSelectDialog(activity,
                                android.R.style.Theme_Translucent_NoTitleBar, mCheckTourList);

                        dialog.show();
                    } else {

                        if(mPoiBookmarkListener != null) {
                            mPoiBookmarkListener.onCompleted();
                        } else {

                            // The group's existing ids are a comma-separated string. They are
                            // split into a list so new ids can be appended without duplicates:
                            // "12,34" with 34 and 56 checked gives [12, 34, 56].
                            String poiList = mBookmarkGroupData.getPoiList();
                            ArrayList<String> poiIds = new ArrayList<>();
                            if(poiList != null && !poiList.isEmpty()) {
                                String[] ids = poiList.split(",");
                                for (int i = 0; i < ids.length; i++) {
                                    poiIds.add(ids[i]);
                                }
                            }

                            for (int i = 0; i < mCheckTourList.size(); i++) {
                                PoiData poi = mCheckTourList.get(i);
                                String poiId = String.valueOf(poi.getPoiId());

                                if (!poiIds.contains(poiId)) {
                                    poiIds.add(poiId);
                                }
                            }

                            // The limit is checked on the merged total. A group of 95 ids plus 5
                            // new distinct ids gives 100, so the popup is shown and no request is
                            // sent.
                            if(poiIds.size() > 99){
                                Util.showPopUpMessage(activity, activity.getString(R.string.max_bookmark_count_text));
                            } else {

                                // On completion this callback only notifies BookmarkGroupChange
                                // observers; it does not read the reply.
                                HttpManager.getInstance().bookmarkItemAdd(activity, mBookmarkGroupData.getGroupId(), poiIds, new JsonResponse() {
                                    @Override
                                    public void onCompleted(RequestToJson request) {
                                        BookmarkGroupChange.getInstance().notifyObservers();
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    private void initSearch() {
        ImageView searchButton = (ImageView) findViewById(R.id.bookmark_search_button);
        TextView searchText = (TextView) findViewById(R.id.search_text_view);
        searchText.setText(activity.getString(R.string.search_text));

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search dialog gets the same list, group and listener, so it can add to the
                // same group or report to the same listener.
                SearchBookmarkAddDialog search = new SearchBookmarkAddDialog(activity,
                        android.R.style.Theme_Translucent_NoTitleBar, mBookmarkGroupData, mBookmarkList, mPoiBookmarkListener);
                search.show();
            }
        });
    }

    private void initCheckView() {
        mCheckCountView = (TextView) findViewById(R.id.check_count_text_view);
        // The count shows 0 until the first onChecked call.
        mCheckCountView.setText(String.format(activity.getString(R.string.favorites_check_count_text), 0));
    }

    private void initListView() {
        mListView = (ListView) findViewById(R.id.listview);

        mAdapter = new BookmarkListSelectDialogAdapter(activity, R.layout.poi_list_item_layout, mBookmarkList, this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift the adapter position. A click that maps below 0 is clamped to
                // the first item.
                int pos = position - mListView.getHeaderViewsCount();
                if(pos < 0){
                    pos = 0;
                }
                PoiData poi = mBookmarkList.get(pos);
                LogTracking.sendMenuTrackingInfo(activity, "shop", String.valueOf(poi.getPoiId()));
                Intent intent = new Intent(activity, PoiDetailActivity.class);
                intent.putExtra("poi_data", poi);
                intent.putExtra("popup", false);
                intent.putExtra("bookmark_group", mBookmarkGroupData);
                activity.startActivity(intent);
            }
        });
        // Glide loads are paused while the list is moving and resumed once it is idle.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE) {
                    Glide.with(activity).pauseRequests();
                } else {
                    Glide.with(activity).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void initEmptyView() {
        mEmptyView = (LinearLayout) findViewById(R.id.empty_layout);

        // With the group constructors the list is still empty here, so the empty view shows until
        // the reply arrives. With the list constructor it reflects the list that was passed in.
        if(mBookmarkList.isEmpty()){
            mEmptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.notifyDataSetChanged();
        }
    }

    private void requestPoiList(String poiIds) {
        StringBuilder poiList = new StringBuilder(poiIds);
        HttpManager.getInstance().poiDetailList(activity, poiList, RequestType.EACH, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson request) {
                PoiListResponse response = (PoiListResponse) request.getDeserializeObject();
                // With no deserialized reply, only the progress dialog is dismissed, and the list
                // and views stay as they were.
                if (response == null) {
                    Util.dismissProgressDialog();
                    return;
                }
                ArrayList<PoiData> poiList = response.getResponse();
                TripNBuy application = ((TripNBuy) activity.getApplication());
                // The list is cleared even if the reply holds no POIs, which leads to the empty
                // state below.
                mBookmarkList.clear();
                if (poiList != null && !poiList.isEmpty()) {
                    for (PoiData poiData : poiList) {
                        // distanceTo returns metres, which are rounded to the nearest int: 1234.6
                        // is stored as 1235.
                        double distance = distanceTo(Double.valueOf(poiData.getLatitude()), Double.valueOf(poiData.getLongitude()));
                        poiData.setDistance((int) Math.round(distance));
                        // The coupon flag is true when the POI id is found in the application's
                        // shop list.
                        boolean isCoupon = Util.isCoupon(String.valueOf(poiData.getPoiId()), application.getShopList());
                        poiData.setCoupon(isCoupon);
                        mBookmarkList.add(poiData);
                    }

                    // Sorts nearest first. Items at equal distance keep their server order, since
                    // Collections.sort is stable.
                    Collections.sort(mBookmarkList, new Comparator<PoiData>() {
                        @Override
                        public int compare(PoiData lhs, PoiData rhs) {
                            if (lhs.getDistance() < rhs.getDistance()) {
                                return -1;
                            } else if (lhs.getDistance() > rhs.getDistance()) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    });
                }

                // The next button is disabled only in the empty case here; onChecked enables it
                // again later.
                if(mBookmarkList.isEmpty()){
                    mEmptyView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mNextButton.setEnabled(false);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAdapter.notifyDataSetChanged();
                }

                // The progress dialog is dismissed here, or above when the reply has no body.
                Util.dismissProgressDialog();
            }
        });
    }

    /**
     * Returns the straight-line distance in metres between the current GpsInfo position and the
     * given point. The provider names passed to Location are only labels.
     */
    private double distanceTo(double latitude, double longitude) {
        Location pointA = new Location("point A");
        pointA.setLatitude(GpsInfo.getInstance(activity).getLatitude());
        pointA.setLongitude(GpsInfo.getInstance(activity).getLongitude());

        Location pointB = new Location("point B");
        pointB.setLatitude(latitude);
        pointB.setLongitude(longitude);
        double distance = pointA.distanceTo(pointB);
        return distance;
    }

    /**
     * The adapter calls this after any selection change. The selection is rebuilt from scratch by
     * scanning every item's checked flag, so order follows mBookmarkList.
     */
    @Override
    public void onChecked() {
        if(mCheckTourList == null) {
            mCheckTourList = new ArrayList<>();
        } else {
            mCheckTourList.clear();
        }

        for(PoiData data : mBookmarkList){
            if(data.isChecked()){
                mCheckTourList.add(data);
            }
        }

        // The listener gets the live mCheckTourList object, which later calls clear and refill.
        if(mPoiBookmarkListener != null) {
            mPoiBookmarkListener.onChecked(mCheckTourList);
        }

        mCheckCountView.setText(String.format(activity.getString(R.string.favorites_check_count_text), mCheckTourList.size()));

        // The button is enabled whenever the list has items, even if none are checked; the click
        // handler shows the popup for an empty selection.
        if(mBookmarkList.isEmpty()){
            mNextButton.setEnabled(false);
        } else {
            mNextButton.setEnabled(true);
        }
    }
}
