/*
 * Full-screen dialog that searches a caller-supplied list of POIs by keyword and shows the matches
 * in a RecyclerView. onCreate binds the views, then creates the data provider, the search objects
 * and the adapter, and then wires the handlers. A search-key press logs a tracker event, empties
 * the provider and starts a search. The completion callback copies the results from mPoiSearchInfo
 * into the provider, or shows a no-data message. The close button only dismisses; nothing reports
 * back to the caller.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.data.loader.PoiSearchInfo;
import com.d2.tripnbuy.jeju.data.loader.SearchDataFavorites;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.ArrayList;

public class SearchBookmarkDialog extends Dialog {

    private final String TAG = SearchBookmarkDialog.class.getSimpleName();

    private LinearLayout mLayout = null;
    private LinearLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;
    private EditText mSearchEditView = null;
    private ImageButton mClose = null;
    private RecyclerView mListView = null;
    private BookmarkListAdapter mAdapter = null;
    /**
     * Rows shown by mAdapter. It is cleared and refilled rather than replaced, since the adapter
     * was built with this instance.
     */
    private BookmarkDataProvider mDataProvider = null;

    /**
     * Caller's list; used only to build mPoiSearchInfo.
     */
    private ArrayList<PoiData> mTotalFavoritesList = null;
    private SearchData mSearchData = null;
    private PoiSearchInfo mPoiSearchInfo = null;

    private Activity activity;

    /**
     * context must be an Activity, and for the tracker call on search a BaseActivity; otherwise
     * one of the casts throws ClassCastException.
     */
    public SearchBookmarkDialog(Context context, int theme, final ArrayList<PoiData> list) {
        super(context, theme);
        this.activity = (Activity)context;
        mTotalFavoritesList = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_bookmark_dialog_layout);
        findViewById();
        initialize();
        // initialize() must run before eventListener(), which calls setListener on the mSearchData
        // created there.
        eventListener();
    }

    private void findViewById() {
        mLayout = (LinearLayout)findViewById(R.id.layout);
        mSearchResultLayout = (LinearLayout)findViewById(R.id.search_result_layout);
        mSearchResultTextView = (TextView)findViewById(R.id.search_result);
        mSearchEditView = (EditText)findViewById(R.id.search_edit_text);
        mClose = (ImageButton)findViewById(R.id.close);
        mListView = (RecyclerView)findViewById(R.id.listview);
    }

    private void eventListener() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 검색 완료
        mSearchData.setListener(new SearchData.SearchListener() {
            @Override
            public void searchCompleted() {
                // Old rows are dropped before the results for the latest query are copied in from
                // mPoiSearchInfo.
                mDataProvider.clear();

                if(!mPoiSearchInfo.getList().isEmpty()) {
                    mSearchResultLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mDataProvider.addAll(mPoiSearchInfo.getList());
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    mListView.setVisibility(View.GONE);
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                }

                // Closes, on either branch, the progress dialog shown when the search started.
                Util.dismissProgressDialog();
            }
        });

        // 키보드 검색 키 클릭 시
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns false for any other editor action, so default handling still applies.
                boolean handled = false;

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String searchText = mSearchEditView.getText().toString().trim();
                        // Blank input such as "  " only shows a message; no tracker event is sent
                        // and no search starts.
                        if(searchText.isEmpty()) {
                            Util.showPopUpMessage(activity, activity.getString(R.string.search_input_empty_text));
                            handled = true;
                            break;
                        }

                        // Label and value are set on the shared TrackerTag.Search just before the
                        // hosting BaseActivity sends it, so each search reports its own text.
                        TrackerTag.Search.setLabel("bookmark search data");
                        TrackerTag.Search.setValue(searchText);

                        ((BaseActivity)activity).sendEventTracker(TrackerTag.Search);

                        Util.showProgressDialog(activity);
                        mDataProvider.clear();
                        // The query is set on mPoiSearchInfo before searchData(), because the
                        // searcher reads this same object.
                        mPoiSearchInfo.setSearch(searchText);
                        mSearchData.searchData();

                        handled = true;
                        break;
                }

                return handled;
            }
        });
    }

    private void initialize() {
        mDataProvider = new BookmarkDataProvider();
        // One PoiSearchInfo links the query text to the results read in searchCompleted.
        mPoiSearchInfo = new PoiSearchInfo(mTotalFavoritesList);
        mSearchData = new SearchDataFavorites(activity, mPoiSearchInfo);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        mSearchEditView.requestFocus();
        // Starts with no result text; the no-data message is set only after a search returns
        // nothing.
        mSearchResultTextView.setText("");

        // Delayed 200 ms on this thread's Handler so the keyboard is requested after the dialog is
        // shown, not inside onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchEditView, 0);
            }
        }, 200L);

        mAdapter = new BookmarkListAdapter(activity, mDataProvider);
        // A RecyclerView lays out no rows without a layout manager, so one is set before the
        // adapter.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
    }
}
