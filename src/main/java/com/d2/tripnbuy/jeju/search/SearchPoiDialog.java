/*
 * Runs a full-screen keyword search for places and lists the results in a list that loads more
 * pages as the user scrolls. Pressing the keyboard's search action clears the provider, resets the
 * page to 1 and calls requestSearch. Each load-more bumps the page and calls requestSearch again
 * with the same stored query. The response callback looks up each result in the local database by
 * id and copies the response's photo, like count, title and subtitle onto that record. It also
 * sets the distance from the current GPS fix and appends the record to the provider that the
 * adapter renders. The query, page, type and sort fields are shared state that every request
 * reads.
 */
package com.d2.tripnbuy.jeju.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.bookmark.component.PoiBookmarkListener;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.search.component.SearchPoiDataProvider;
import com.d2.tripnbuy.jeju.search.component.SearchPoiListAdapter;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreRecyclerView;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;
import com.d2.tripnbuy.jeju.widget.component.QuickReturn;
import com.zennora.library.asynchttp.component.RequestToJson;

public class SearchPoiDialog extends Dialog {

    private final String TAG = SearchPoiDialog.class.getSimpleName();

    private Activity mActivity = null;
    private EditText mSearchEditView = null;
    private Button mClose = null;
    private Button mCompleted = null;
    private LinearLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;
    private LoadMoreRecyclerView mListView = null;
    private SearchPoiListAdapter mAdapter = null;
    private SearchPoiDataProvider mDataProvider = null;
    private ImageButton mTopButton = null;

    /**
     * Page number sent with each request, starting at 1. A new search resets it to 1 and each
     * load-more raises it by one.
     */
    private int mPapge = 1;
    /**
     * Trimmed text of the last submitted search. Load-more reuses it, so later pages follow the
     * original query even if the edit box has changed since.
     */
    private String mSearchText = null;
    private SearchResponse.SearchType mType = SearchResponse.SearchType.POI;
    /**
     * Sort code passed unchanged with every request; nothing in this dialog changes it.
     */
    private int mSort = 1;

    private PoiBookmarkListener mPoiBookmarkListener = null;
    private BookmarkGroupData mBookmarkGroupData = null;

    public SearchPoiDialog(Activity activity, PoiBookmarkListener poiBookmarkListener) {
        // The translucent no-title theme is widened to full screen in initialize once the layout
        // is set.
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        mActivity = activity;
        mPoiBookmarkListener = poiBookmarkListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_poi_dialog_layout);

        initialize();
    }

    private void initialize() {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        // Sets the slide animation by changing the window's attribute object in place, after
        // setAttributes has already applied the size.
        getWindow().getAttributes().windowAnimations = R.style.SlideUpNDownAnimation;

        // initListView creates the provider, adapter and list that the search action and the
        // request callback use later.
        initCompleted();
        initListView();
        initSearch();
        initClose();
        initSearchResult();

    }

    private void initTopButtonView() {
        mTopButton = (ImageButton) findViewById(R.id.top_button);
        mTopButton.setVisibility(View.VISIBLE);
        mTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.smoothScrollToPosition(0);
            }
        });

        new QuickReturn(mListView, mTopButton);
    }

    private void initCompleted() {
        mCompleted = (Button) findViewById(R.id.complete_button);
        mCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first and then tells the bookmark listener, if one was given, that the
                // user finished.
                dismiss();
                if (mPoiBookmarkListener != null) {
                    mPoiBookmarkListener.onCompleted();
                }

            }
        });
    }

    private void initClose() {
        mClose = (Button) findViewById(R.id.prev_button);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initSearch() {
        mSearchEditView = (EditText) findViewById(R.id.search_edit_text);
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;

                // Only the search action is handled and consumed; other editor actions return
                // false, so default handling goes ahead.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        mSearchText = mSearchEditView.getText().toString().trim();

                        // An input that is empty after trimming shows a popup and sends no
                        // request, but the action still counts as consumed.
                        if (mSearchText.isEmpty()) {
                            String alert = mActivity.getString(R.string.search_input_empty_text);
                            Util.showPopUpMessage(mActivity, alert);
                        } else {
                            TrackerTag.Search.setLabel("integrated search data");
                            TrackerTag.Search.setValue(mSearchText);

                            // Clears old results and turns load-more back on, since an empty page
                            // in an earlier search may have turned it off.
                            mDataProvider.clear();
                            mAdapter.notifyDataSetChanged();
                            mPapge = 1;
                            mListView.setLoadMoreEnabled(true);
                            requestSearch(mSearchText);

                            Util.hideKeyboard(mActivity, mSearchEditView);
                        }

                        consumed = true;
                        break;
                }

                return consumed;
            }
        });

        // Shows the keyboard 300 ms after setup by posting to the edit view rather than calling it
        // at once.
        mSearchEditView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showKeyboard(mActivity, mSearchEditView);
            }
        }, 300);
    }

    private void initListView() {
        mListView = (LoadMoreRecyclerView) findViewById(R.id.listview);
        mDataProvider = new SearchPoiDataProvider();
        mAdapter = new SearchPoiListAdapter(mActivity, mDataProvider, mPoiBookmarkListener);

        initTopButtonView();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        mListView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Raises the page before the request, so the first load-more after a new search
                // asks for page 2.
                mPapge++;
                requestSearch(mSearchText);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter's position indexes the provider directly. The record, a false popup
                // flag and the bookmark group field go to the detail screen as extras.
                PoiData poiData = mDataProvider.getItem(position).getData();
                Intent intent = new Intent(mActivity, PoiDetailActivity.class);
                intent.putExtra("poi_data", poiData);
                intent.putExtra("popup", false);
                intent.putExtra("bookmark_group", mBookmarkGroupData);
                mActivity.startActivity(intent);
            }
        });
    }

    private void initSearchResult() {
        mSearchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        mSearchResultTextView = (TextView) findViewById(R.id.search_result);
    }

    private void requestSearch(String text) {
        // A null result or a status other than 200 changes nothing here: no rows, no visibility
        // change and no onLoadMoreCompleted call.
        HttpManager.getInstance().search(mActivity, text, mType, mSort, mPapge, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                if (requestToJson != null && requestToJson.getStatusCode() == 200) {
                    SearchResponse searchResponse = (SearchResponse) requestToJson.getDeserializeObject();
                    if (searchResponse != null) {
                        if (searchResponse.getResponse() != null && !searchResponse.getResponse().isEmpty()) {
                            for (SearchData data : searchResponse.getResponse()) {
                                // Results with no matching local record are skipped, so a page can
                                // add fewer rows than the server returned.
                                PoiData poiData = DataBaseForJitong.getInstance(getContext()).getPoiDataWithSeq(String.valueOf(data.getId()));
                                if (poiData != null) {
                                    poiData.setPhotoUrl(data.getPhoto());
                                    poiData.setRating(data.getLikecount());
                                    poiData.setNameKo(data.getTitle());
                                    poiData.setCategoryKo(data.getSubTitle());

                                    // 거리
                                    double distance = distanceTo(Double.valueOf(poiData.getLatitude()), Double.valueOf(poiData.getLongitude()));
                                    // Location.distanceTo gives metres as a float, rounded to the
                                    // nearest whole metre; for example 1234.6 becomes 1235.
                                    poiData.setDistance((int) Math.round(distance));

                                    mDataProvider.addItem(poiData);
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                            mListView.onLoadMoreCompleted();
                        } else {
                            // A page with no results turns load-more off, which marks the end of
                            // the list for this query.
                            mListView.setLoadMoreEnabled(false);
                        }
                    }

                    // Runs after every successful response, later pages included. It shows the
                    // list while the provider has rows, and otherwise shows the no-data message.
                    if (!mDataProvider.isEmpty()) {
                        mListView.setVisibility(View.VISIBLE);
                        mSearchResultLayout.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mSearchResultLayout.setVisibility(View.VISIBLE);
                        mSearchResultTextView.setText(mActivity.getString(R.string.search_no_data_text));
                    }
                }

            }
        });
    }


    /**
     * Measures the straight-line distance in metres from the position GpsInfo reports to the given
     * coordinates, using two throwaway Location objects.
     */
    private double distanceTo(double latitude, double longitude) {
        Location pointA =  new Location("point A");
        pointA.setLatitude(GpsInfo.getInstance(getContext()).getLatitude());
        pointA.setLongitude(GpsInfo.getInstance(getContext()).getLongitude());

        Location pointB =  new Location("point B");
        pointB.setLatitude(latitude);
        pointB.setLongitude(longitude);

        double distance = pointA.distanceTo(pointB);
        return distance;
    }
}
