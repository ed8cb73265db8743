/*
 * Full-screen dialog that searches POIs by typed text and lists the matches with PoiListAdapter. A
 * search key press clears mTotalTourList, stores the text in the shared PoiSearchInfo and starts
 * SearchDataPoi; its searchCompleted callback copies the results into mTotalTourList and joins
 * their ids with commas for requestPoiDetail. The detail response items take their coupon flag
 * from the matching search result and a distance from the current GPS position, then fill the
 * adapter. A progress dialog spans the search and is dismissed when no results come back or when
 * the detail request completes. Tapping a row opens PoiDetailActivity.
 */
package com.d2.tripnbuy.jeju.poi.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.data.loader.PoiSearchInfo;
import com.d2.tripnbuy.jeju.data.loader.SearchDataPoi;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;

import java.util.ArrayList;

public class SearchTourDialog extends Dialog {
    private final String TAG = SearchTourDialog.class.getSimpleName();

    private LinearLayout mLayout = null;
    private LinearLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;
    private EditText mSearchEditView = null;
    private ImageButton mClose = null;
    private ListView mListView = null;
    private PoiListAdapter mAdapter = null;

    /**
     * Search-stage results, kept so requestPoiDetail can look up each detailed item's coupon flag
     * by id.
     */
    private ArrayList<PoiData> mTotalTourList = null;
    /**
     * Backing list of mAdapter; ArrayAdapter keeps this list, so adapter add and clear change it
     * and the item click can index it by position.
     */
    private ArrayList<PoiData> mTourList = null;

    private ArrayList<ShopData> mShopList = null;

    private SearchData mSearchData = null;
    private PoiSearchInfo mPoiSearchInfo = null;

    private Activity activity;
    private String mGroup = null;

    private BookmarkGroupData mBookmarkGroupData = null;

    public SearchTourDialog(Context context, int theme, ArrayList<ShopData> shopList, String group, BookmarkGroupData bookmarkGroupData) {
        super(context, theme);

        // The context must be an Activity, and the search action later casts it to BaseActivity;
        // any other context throws ClassCastException.
        activity = (Activity)context;
        mShopList = shopList;
        mGroup = group;
        mBookmarkGroupData = bookmarkGroupData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_dialog_layout);

        // The order matters: initialize uses the views found first, and eventListener needs
        // mSearchData and mAdapter created by initialize.
        findViewById();
        initialize();
        eventListener();
    }

    private void findViewById() {
        mLayout = (LinearLayout)findViewById(R.id.layout);
        mSearchResultLayout = (LinearLayout)findViewById(R.id.search_result_layout);
        mSearchResultTextView = (TextView)findViewById(R.id.search_result);
        mSearchEditView = (EditText)findViewById(R.id.search_edit_text);
        mClose = (ImageButton)findViewById(R.id.close);
        mListView = (ListView)findViewById(R.id.listview);
    }

    private void eventListener() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        mSearchData.setListener(new SearchData.SearchListener() {
            @Override
            public void searchCompleted() {
                // Old results are cleared first, so the list is empty while details load and stays
                // empty when nothing is found.
                mAdapter.clear();

                if (!mPoiSearchInfo.getTotalList().isEmpty()) {
                    String poiId = "";
                    // Builds a comma-separated id list, a comma going before every id but the
                    // first: ids 12, 7 and 30 give "12,7,30".
                    for (int i = 0; i < mPoiSearchInfo.getTotalList().size(); i++) {
                        if (i != 0 && i < mPoiSearchInfo.getTotalList().size()) {
                            poiId = poiId + ",";
                        }

                        PoiData tour = mPoiSearchInfo.getTotalList().get(i);
                        mTotalTourList.add(tour);
                        poiId = poiId + tour.getPoiId();
                    }

                    requestPoiDetail(poiId);
                } else {
                    Util.dismissProgressDialog();
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                }
            }
        });


        // Only the keyboard search action is handled and consumed; other actions return false so
        // their default handling runs.
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                switch (actionId) {
                    case  EditorInfo.IME_ACTION_SEARCH:
                        String searchText = mSearchEditView.getText().toString().trim();

                        // Blank or whitespace-only text shows a popup and returns before the
                        // progress dialog appears.
                        if (searchText.isEmpty()) {
                            Util.showPopUpMessage(activity, activity.getString(R.string.search_input_empty_text));
                            return true;
                        }

                        // Tracker
                        TrackerTag.Search.setLabel("poi search data");
                        TrackerTag.Search.setValue(searchText);
                        ((BaseActivity)activity).sendEventTracker(TrackerTag.Search);

                        // The progress dialog is dismissed either in searchCompleted when no
                        // results arrive or at the end of the detail response.
                        Util.showProgressDialog(activity);
                        // mTotalTourList is cleared here and refilled from the search results in
                        // searchCompleted. The coupon copy in requestPoiDetail reads it.
                        mTotalTourList.clear();
                        mPoiSearchInfo.setSearch(searchText);
                        mSearchData.searchData();
                        return true;
                }

                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The click position indexes mTourList, which holds exactly the rows the adapter
                // shows.
                PoiData poi = mTourList.get(i);

                Intent intent = new Intent(activity, PoiDetailActivity.class);
                intent.putExtra("poi_id", String.valueOf(poi.getPoiId()));
                intent.putExtra("popup", false);
                intent.putExtra("bookmark_group", mBookmarkGroupData);
                activity.startActivity(intent);
            }
        });
    }

    private void initialize() {
        mTourList = new ArrayList<>();
        mTotalTourList = new ArrayList<>();

        mPoiSearchInfo = new PoiSearchInfo();
        mPoiSearchInfo.setGroup(mGroup);

        // SearchDataPoi gets the same PoiSearchInfo instance, so the text set in the search action
        // and the list read in searchCompleted are shared through it.
        mSearchData = new SearchDataPoi(activity, mPoiSearchInfo);

        // Stretching the window to MATCH_PARENT after setContentView makes the dialog fill the
        // screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        mSearchEditView.requestFocus();
        // 키보드 올리기
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 200 ms after initialize, once the dialog is showing and the edit field has
                // focus, so the soft keyboard request can take effect.
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchEditView, 0);
            }
        }, 200);

        mAdapter = new PoiListAdapter(activity, R.layout.poi_list_item_layout, mTourList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Returns the straight-line distance in meters from the GpsInfo position to the given point,
     * computed by Location.distanceTo; the provider strings are only labels.
     */
    private double distanceTo(double latitude, double longitude) {
        Location locationA = new Location("point A");
        locationA.setLatitude(GpsInfo.getInstance(activity).getLatitude());
        locationA.setLongitude(GpsInfo.getInstance(activity).getLongitude());

        Location locationB = new Location("point B");
        locationB.setLatitude(latitude);
        locationB.setLongitude(longitude);

        double distance = locationA.distanceTo(locationB);
        return distance;
    }


    private void requestPoiDetail(String poiId) {
        // All the comma-joined ids are sent in one detail request.
        StringBuilder sb = new StringBuilder(poiId);

        HttpManager.getInstance().poiDetailList(activity, sb, RequestType.EACH, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                PoiListResponse response = (PoiListResponse) requestToJson.getDeserializeObject();
                ArrayList<PoiData> list = response.getResponse();

                if (list != null && !list.isEmpty()) {
                    mSearchResultLayout.setVisibility(View.GONE);

                    // Coupon flags come from the search-stage results: each detail item takes the
                    // flag of the first search result with the same id, and keeps its own flag
                    // when none matches.
                    for (PoiData poi : list) {
                        for (PoiData poiVo : mTotalTourList) {
                            if (poi.getPoiId() == poiVo.getPoiId()) {
                                poi.setCoupon(poiVo.isCoupon());
                                break;
                            }
                        }

                        double distance = distanceTo(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
                        // The distance is rounded to whole meters for the adapter, for example
                        // 1234.6 becomes 1235.
                        poi.setDistance((int)Math.round(distance));

                        mAdapter.add(poi);
                    }
                } else {
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                }

                // Refreshes the list once after the loop, and also in the no-data case.
                mAdapter.notifyDataSetChanged();

                // Closes the progress dialog started by the search action, after the list or the
                // no-data message is in place.
                Util.dismissProgressDialog();
            }
        });
    }
 }
