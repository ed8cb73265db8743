/*
 * Full-screen dialog that searches a caller-supplied list of POIs by keyword and shows the matches
 * in a ListView. The constructor stores the bookmark group, the list and the listener. onCreate
 * then binds the views, builds the search objects and adapter, and wires the handlers. A
 * search-key press clears the shown results and starts a search, and its completion callback
 * refills the list the adapter displays or shows a no-data message. Tapping a row opens that POI's
 * detail screen, and the complete button dismisses the dialog and notifies the listener.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.data.loader.PoiSearchInfo;
import com.d2.tripnbuy.jeju.data.loader.SearchDataFavorites;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.poi.PoiDetailActivity;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.ArrayList;

public class SearchBookmarkAddDialog extends Dialog {

    private final String TAG = SearchBookmarkAddDialog.class.getSimpleName();

    private LinearLayout mLayout = null;
    private LinearLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;
    private EditText mSearchEditView = null;
    private Button mCompleted = null;
    private Button mClose = null;
    private ListView mListView = null;
    private PoiBookmarkAddAdapter mAdapter = null;

    /**
     * Caller's list; used only to build mPoiSearchInfo in initialize().
     */
    private ArrayList<PoiData> mTotalFavoritesList = null;
    /**
     * Backing list shared with mAdapter. It is cleared and refilled in place so the adapter keeps
     * the same instance, and item clicks index into it by position.
     */
    private ArrayList<PoiData> mFavoritesList = null;
    private SearchData mSearchData = null;
    private PoiSearchInfo mPoiSearchInfo = null;

    /**
     * Forwarded to the detail screen when a row is tapped.
     */
    private BookmarkGroupData mBookmarkGroupData = null;
    private PoiBookmarkListener mPoiBookmarkListener = null;

    private Activity activity;

    /**
     * context must be an Activity, because it is cast here and later used for popups, the progress
     * dialog, the keyboard service and startActivity; any other Context throws ClassCastException.
     * listener may be null.
     */
    public SearchBookmarkAddDialog(Context context, int theme, final BookmarkGroupData bookmarkGroupData, final ArrayList<PoiData> list, PoiBookmarkListener listener) {
        super(context, theme);
        this.activity = (Activity)context;
        mBookmarkGroupData = bookmarkGroupData;
        mTotalFavoritesList = list;
        mPoiBookmarkListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_poi_bookmark_add_dialog_layout);
        // Order matters: initialize() needs the views found just before it, and eventListener()
        // calls setListener on mSearchData, which initialize() creates. Swapping them causes a
        // NullPointerException.
        findViewById();
        initialize();
        eventListener();
    }

    private void findViewById() {
        mLayout = (LinearLayout)findViewById(R.id.layout);
        mSearchResultLayout = (LinearLayout)findViewById(R.id.search_result_layout);
        mSearchResultTextView = (TextView)findViewById(R.id.search_result);
        mSearchEditView = (EditText)findViewById(R.id.search_edit_text);
        mCompleted = (Button)findViewById(R.id.complete_button);
        mClose = (Button)findViewById(R.id.prev_button);
        mListView = (ListView)findViewById(R.id.listview);
    }

    private void eventListener() {
        // Only this button reaches the listener; the close button below dismisses without calling
        // onCompleted.
        mCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // 검색 완료
        mSearchData.setListener(new SearchData.SearchListener() {
            @Override
            public void searchCompleted() {
                // Results are read back from mPoiSearchInfo, the same object the query text was
                // set on before searchData() ran.
                mFavoritesList.clear();

                if(!mPoiSearchInfo.getList().isEmpty()) {
                    mSearchResultLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mFavoritesList.addAll(mPoiSearchInfo.getList());
                    mAdapter.notifyDataSetChanged();
                }
                else {
                    mListView.setVisibility(View.GONE);
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                }

                // Runs on both branches, closing the progress dialog opened when the search key
                // was pressed.
                Util.dismissProgressDialog();
            }
        });

        // 키보드 검색 키 클릭 시
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any action other than search returns false, leaving it to the default editor
                // handling.
                boolean handled = false;

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String searchText = mSearchEditView.getText().toString().trim();
                        // Whitespace-only input such as "   " trims to an empty string, so it only
                        // shows a message and never starts a search.
                        if(searchText.isEmpty()) {
                            Util.showPopUpMessage(activity, activity.getString(R.string.search_input_empty_text));
                            handled = true;
                            break;
                        }

                        Util.showProgressDialog(activity);
                        mFavoritesList.clear();
                        // setSearch has to come before searchData(), since the searcher was built
                        // around this same mPoiSearchInfo.
                        mPoiSearchInfo.setSearch(searchText);
                        mSearchData.searchData();

                        handled = true;
                        break;
                }

                return handled;
            }
        });

        // 리스트뷰 클릭 시
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps directly into mFavoritesList because the adapter displays that
                // very list.
                PoiData data = mFavoritesList.get(position);
                Intent intent = new Intent(activity, PoiDetailActivity.class);
                // The id is passed as a String extra; the bookmark group and a false popup flag go
                // with it.
                intent.putExtra("poi_id", String.valueOf(data.getPoiId()));
                intent.putExtra("bookmark_group", mBookmarkGroupData);
                intent.putExtra("popup", false);
                activity.startActivity(intent);
            }
        });
    }

    private void initialize() {
        mFavoritesList = new ArrayList<>();
        // The searcher and the search info share one PoiSearchInfo, which links the query in to
        // the results read back in searchCompleted.
        mPoiSearchInfo = new PoiSearchInfo(mTotalFavoritesList);
        mSearchData = new SearchDataFavorites(activity, mPoiSearchInfo);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // MATCH_PARENT on both axes makes the dialog fill the screen instead of using its wrapped
        // default size.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        mSearchEditView.requestFocus();
        // The keyboard request is posted 200 ms later on this thread's Handler, so it runs after
        // onCreate has returned and the window is showing, not during setup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mSearchEditView, 0);
            }
        }, 200L);

        // The adapter also gets the listener, so row actions can reach the caller; it may be null
        // here.
        mAdapter = new PoiBookmarkAddAdapter(activity, R.layout.poi_bookmark_add_item_layout, mFavoritesList, mPoiBookmarkListener);
        mListView.setAdapter(mAdapter);
    }
}
