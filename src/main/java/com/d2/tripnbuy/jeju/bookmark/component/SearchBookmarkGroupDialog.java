/*
 * Full-screen dialog that searches bookmark groups by text and shows the results in a paged
 * load-more list. A search resets the page to 1, empties the data provider and calls
 * requestGroupList. That method asks HttpManager for either open groups or the user's own groups,
 * depending on index. On the UI thread it then appends the page and switches between the list and
 * a no-results message. Reaching the list end increments mPage and repeats the stored query. While
 * shown, the dialog is registered with BookmarkGroupChange and reloads from page 1 on each change
 * notification; dismissing it unregisters it.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.d2.tripnbuy.jeju.bookmark.BookmarkGroupDetailActivity;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.BookmarkGroupResponse;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.observer.bookmark.BookmarkGroupChange;
import com.d2.tripnbuy.jeju.observer.bookmark.component.BookmarkGroupChangedObserver;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreRecyclerView;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;
import com.zennora.library.asynchttp.component.RequestToJson;

public class SearchBookmarkGroupDialog extends Dialog implements BookmarkGroupChangedObserver {

    /**
     * The constructor's Context cast to Activity, so constructing with a non-Activity context
     * throws ClassCastException. It hosts progress dialogs, UI-thread callbacks and the detail
     * screen launch.
     */
    private Activity activity;

    private final String TAG = SearchBookmarkGroupDialog.class.getSimpleName();

    private LinearLayout mLayout = null;

    private LinearLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;

    private EditText mSearchEditView = null;
    private ImageButton mClose = null;

    private LoadMoreRecyclerView mListView = null;
    private BookmarkGroupListAdapter mAdapter = null;
    private BookmarkGroupDataProvider mDataProvider = null;

    /**
     * Last submitted query, null until the first search. loadMore skips requests while it is null,
     * but bookmarkGroupChanged passes it on as is.
     */
    private String mSearchText = null;

    /**
     * One-based page number sent to the server as a string: reset to 1 by a new search or a group
     * change, incremented by each loadMore.
     */
    private int mPage = 1;

    private boolean isLoadMore = false;

    /**
     * Selects the request: 0 lists open groups with "0", any other value lists the user's own
     * groups with "2".
     */
    private int index = 0;

    public SearchBookmarkGroupDialog(Context context, int theme, int index) {
        super(context, theme);
        this.activity = (Activity) context;
        this.index = index;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_bookmark_group_dialog_layout);

        // The dismiss listener below removes this registration again, so change notifications
        // reach the dialog only while it is shown.
        BookmarkGroupChange.getInstance().registerObserver(this);

        // Order matters: views must be bound before initialize uses them, and initialize creates
        // mDataProvider and mAdapter before the search handler in eventListener can touch them.
        findViewById();
        initialize();
        eventListener();

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BookmarkGroupChange.getInstance().removeObserver(SearchBookmarkGroupDialog.this);
            }
        });
    }

    private void findViewById() {
        mLayout = (LinearLayout) findViewById(R.id.layout);
        mSearchResultLayout = (LinearLayout) findViewById(R.id.search_result_layout);
        mSearchResultTextView = (TextView) findViewById(R.id.search_result);
        mSearchEditView = (EditText) findViewById(R.id.search_edit_text);
        mClose = (ImageButton) findViewById(R.id.close);
        mListView = (LoadMoreRecyclerView) findViewById(R.id.listview);
    }

    private void eventListener() {
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                boolean result = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        // Stored in the field so loadMore and bookmarkGroupChanged can repeat the
                        // same query. It is not trimmed, so text of only spaces passes the
                        // emptiness check.
                        mSearchText = mSearchEditView.getText().toString();
                        // Empty input only shows a message, yet still returns true so the search
                        // key press counts as handled.
                        if(mSearchText.isEmpty()) {
                            Util.showPopUpMessage(activity, activity.getString(R.string.search_input_empty_text));
                            result = true;
                            break;
                        }

                        TrackerTag.Search.setLabel("travel_schedule search data");
                        TrackerTag.Search.setValue(mSearchText);
                        ((BaseActivity)activity).sendEventTracker(TrackerTag.Search);

                        Util.showProgressDialog(activity);
                        // A previous query may have turned load-more off after an empty page, so
                        // it is switched back on for the new query.
                        mListView.setLoadMoreEnabled(true);
                        mPage = 1;
                        mDataProvider.clear();
                        // Notifying right after clear removes the old rows at once, before the new
                        // response arrives.
                        mAdapter.notifyDataSetChanged();

                        requestGroupList(mSearchText);

                        result = true;
                        break;
                }

                // Editor actions other than search return false and keep their default handling.
                return result;
            }
        });
    }

    private void initialize() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        mSearchEditView.requestFocus();
        mSearchResultTextView.setText("");
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm= (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchEditView, 0);
            }
        }, 200);

        mDataProvider = new BookmarkGroupDataProvider();
        mAdapter = new BookmarkGroupListAdapter(activity, mDataProvider);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        // Triggered by LoadMoreRecyclerView near the list end: advances to the next page and
        // fetches it with the stored query, appending to the existing rows.
        mListView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                isLoadMore = true;
                mPage++;
                if(mSearchText != null) {
                    requestGroupList(mSearchText);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes mDataProvider, the same source the adapter draws from. The
                // group data travels as the "group" extra, and CLEAR_TOP with SINGLE_TOP reuses a
                // detail screen already on the back stack instead of stacking a new one.
                BookmarkGroupData data = mDataProvider.getItem(position).getData();
                Intent intent = new Intent(activity, BookmarkGroupDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("group", data);
                activity.startActivity(intent);
            }
        });
    }

    private void requestGroupList(String search) {
        
        Util.showProgressDialog(activity);
        if(index == 0) {
            HttpManager.getInstance().bookmarkOpenGroupList(activity, String.valueOf(mPage), "0", search, new JsonResponse() {
                @Override
                public void onCompleted(final RequestToJson requestToJson) {
                    // The response is applied inside runOnUiThread because it changes views.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestToJson != null) {
                                BookmarkGroupResponse response = (BookmarkGroupResponse) requestToJson.getDeserializeObject();
                                if(response != null) {
                                    // A non-empty page is appended. An empty or missing list turns
                                    // load-more off and marks the end of results; for example, if
                                    // page 3 returns [], no page 4 is requested.
                                    if (response.getResponse() != null && !response.getResponse().isEmpty()) {
                                        mDataProvider.addAll(response.getResponse());
                                    } else {
                                        mListView.setLoadMoreEnabled(false);
                                    }
                                }
                            }

                            // The choice rests on all rows collected so far, not on this page: an
                            // empty page 2 after a filled page 1 keeps the list visible.
                            if (mDataProvider.isEmpty()) {
                                mSearchResultLayout.setVisibility(View.VISIBLE);
                                mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                                mListView.setVisibility(View.GONE);
                            } else {
                                mSearchResultLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }

                            Util.dismissProgressDialog();
                        }
                    });
                }
            });
        } else {
            // bookmarkMyGroupList returns false when no request is sent. No callback will then
            // dismiss the progress dialog, so this block dismisses it and shows the no-results
            // message itself.
            if (!HttpManager.getInstance().bookmarkMyGroupList(activity, String.valueOf(mPage), "2", search, new JsonResponse() {
                @Override
                public void onCompleted(final RequestToJson requestToJson) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (requestToJson != null) {
                                BookmarkGroupResponse response = (BookmarkGroupResponse) requestToJson.getDeserializeObject();
                                if(response != null) {
                                    if (response.getResponse() != null && !response.getResponse().isEmpty()) {
                                        mDataProvider.addAll(response.getResponse());
                                    } else {
                                        mListView.setLoadMoreEnabled(false);
                                    }
                                }
                            }

                            if (mDataProvider.isEmpty()) {
                                mSearchResultLayout.setVisibility(View.VISIBLE);
                                mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                                mListView.setVisibility(View.GONE);
                            } else {
                                mSearchResultLayout.setVisibility(View.GONE);
                                mListView.setVisibility(View.VISIBLE);
                                mAdapter.notifyDataSetChanged();
                            }

                            Util.dismissProgressDialog();
                        }
                    });
                }
            })) {
                Util.dismissProgressDialog();
                mSearchResultLayout.setVisibility(View.VISIBLE);
                mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                mListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reloads page 1 of the current query with load-more re-enabled. The cleared provider reaches
     * the adapter only through the notify in the response callback.
     */
    @Override
    public void bookmarkGroupChanged() {
        mListView.setLoadMoreEnabled(true);
        mPage = 1;
        mDataProvider.clear();
        requestGroupList(mSearchText);
    }
}
