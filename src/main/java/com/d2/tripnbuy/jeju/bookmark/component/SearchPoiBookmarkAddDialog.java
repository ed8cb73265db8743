/*
 * Full-screen dialog that searches places and lets the user add them to the bookmark group given
 * at construction. A search hands the trimmed text to PoiSearchInfo and runs SearchDataPoi. When
 * searchCompleted fires, the matches are kept in mTotalTourList and their ids are joined with
 * commas for requestPoiDetail. That call fetches details, copies each match's coupon flag,
 * computes its distance from the device GPS position and appends it to the adapter. The completed
 * button dismisses the dialog and then calls the listener's onCompleted.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.data.loader.PoiSearchInfo;
import com.d2.tripnbuy.jeju.data.loader.SearchDataPoi;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.PoiListResponse;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.util.Util;
import com.zennora.library.asynchttp.component.RequestToJson;
import com.zennora.library.asynchttp.component.RequestType;

import java.util.ArrayList;

public class SearchPoiBookmarkAddDialog extends Dialog {

    private Activity activity;

    private final String TAG = SearchPoiBookmarkAddDialog.class.getSimpleName();

    private LinearLayout mLayout = null;

    private LinearLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;

    private EditText mSearchEditView = null;
    private Button mCompleted = null;
    private Button mClose = null;

    private ListView mListView = null;
    private PoiBookmarkAddAdapter mAdapter = null;

    /**
     * Search matches from searchCompleted, kept so requestPoiDetail can copy their coupon flags
     * onto the detail entries.
     */
    private ArrayList<PoiData> mTotalTourList = null;
    /**
     * List the adapter is built on; the item click handler reads it by position.
     */
    private ArrayList<PoiData> mTourList = null;
    private ArrayList<ShopData> mShopList = null;

    private SearchData mSearchData = null;
    private PoiSearchInfo mPoiSearchInfo = null;

    /**
     * Group identifier handed to PoiSearchInfo in initialize so the search is made for this group.
     */
    private String mGroup = null;

    private PoiBookmarkListener mPoiBookmarkListener = null;

    public SearchPoiBookmarkAddDialog(Context context, int theme, ArrayList<ShopData> shopList, String group, PoiBookmarkListener listener) {
        super(context, theme);
        this.activity = (Activity) context;
        this.mShopList = shopList;
        this.mGroup = group;
        mPoiBookmarkListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_poi_bookmark_add_dialog_layout);

        // initialize must run before eventListener, because it creates mSearchData and mAdapter,
        // which the listeners use.
        findViewById();
        initialize();
        eventListener();
    }

    private void findViewById() {
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mSearchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        mSearchResultTextView = (TextView) findViewById(R.id.search_result);
        mSearchEditView = (EditText) findViewById(R.id.search_edit_text);
        mCompleted = (Button) findViewById(R.id.complete_button);
        mClose = (Button) findViewById(R.id.prev_button);
        mListView = (ListView) findViewById(R.id.listview);
    }

    private void eventListener() {
        mCompleted.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener is told, but only when one was
                // given.
                dismiss();
                if(mPoiBookmarkListener != null) {
                    mPoiBookmarkListener.onCompleted();
                }
            }
        });

        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mSearchData.setListener(new SearchData.SearchListener() {
            @Override
            public void searchCompleted() {
                // Previous rows are dropped before the new detail request refills the adapter.
                mAdapter.clear();

                if (!mPoiSearchInfo.getTotalList().isEmpty()) {
                    String ids = "";
                    for (int i = 0; i < mPoiSearchInfo.getTotalList().size(); i++) {
                        // i never reaches size inside the loop, so only the first id goes without
                        // a comma: ids 5, 9 and 12 give "5,9,12".
                        if (i == 0 || i >= mPoiSearchInfo.getTotalList().size()) {
                        } else {
                            ids += ",";
                        }

                        PoiData tour = mPoiSearchInfo.getTotalList().get(i);
                        mTotalTourList.add(tour);
                        ids += tour.getPoiId();
                    }
                    requestPoiDetail(ids);
                } else {
                    // With no matches no detail request follows, so the progress dialog is closed
                    // here.
                    Util.dismissProgressDialog();
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                }
            }
        });

        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean result = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Trimmed, so input of only spaces counts as empty and shows the message.
                        String search = mSearchEditView.getText().toString().trim();
                        if(search.isEmpty()) {
                            Util.showPopUpMessage(activity, activity.getString(R.string.search_input_empty_text));
                            result = true;
                            break;
                        }

                        Util.showProgressDialog(activity);
                        // mTotalTourList is cleared here and refilled from the search results in
                        // searchCompleted. The coupon loop in requestPoiDetail reads it.
                        mTotalTourList.clear();
                        mPoiSearchInfo.setSearch(search);
                        mSearchData.searchData();
                        result = true;
                        break;
                }

                return result;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter was built on mTourList, so the clicked position maps straight into
                // it. The id is sent as a string with popup set to false.
                PoiData poi = mTourList.get(position);

                Intent intent = new Intent(activity, PoiDetailActivity.class);
                intent.putExtra("poi_id", String.valueOf(poi.getPoiId()));
                intent.putExtra("popup", false);
                activity.startActivity(intent);
            }
        });
    }

    private void initialize() {
        mTourList = new ArrayList<>();
        mTotalTourList = new ArrayList<>();
        mPoiSearchInfo = new PoiSearchInfo();
        mPoiSearchInfo.setGroup(mGroup);
        mSearchData = new SearchDataPoi(activity, mPoiSearchInfo);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        mSearchEditView.requestFocus();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm= (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchEditView, 0);
            }
        }, 200);

        mAdapter = new PoiBookmarkAddAdapter(activity, R.layout.poi_bookmark_add_item_layout, mTourList, mPoiBookmarkListener);
        mListView.setDivider(null);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Straight-line distance in meters between the current GpsInfo position and the given point,
     * computed by Location.distanceTo.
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

    private void requestPoiDetail(String ids) {
        StringBuilder idBuilder = new StringBuilder(ids);
        HttpManager.getInstance().poiDetailList(activity, idBuilder, RequestType.EACH, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                PoiListResponse response = (PoiListResponse) requestToJson.getDeserializeObject();
                // With no parsed response only the progress dialog is closed; the already-cleared
                // list stays as it is.
                if (response == null) {
                    Util.dismissProgressDialog();
                    return;
                }

                ArrayList<PoiData> list = response.getResponse();
                if (list == null || list.isEmpty()) {
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                } else {
                    mSearchResultLayout.setVisibility(View.GONE);
                    for (PoiData poi : list) {
                        for (PoiData poiVo : mTotalTourList) {
                            // The coupon flag comes from the search match with the same id. A
                            // detail entry without a match keeps the flag from the detail
                            // response.
                            if (poi.getPoiId() == poiVo.getPoiId()) {
                                poi.setCoupon(poiVo.isCoupon());
                                break;
                            }
                        }

                        double distance = distanceTo(Double.valueOf(poi.getLatitude()), Double.valueOf(poi.getLongitude()));
                        // Rounded to whole meters: 1234.6 m is stored as 1235.
                        poi.setDistance((int) Math.round(distance));

                        mAdapter.add(poi);
                    }
                }

                // Also runs in the no-results case, so the cleared adapter redraws as empty.
                mAdapter.notifyDataSetChanged();

                Util.dismissProgressDialog();
            }
        });
    }
}
