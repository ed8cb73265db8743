/*
 * Full-screen search dialog for themes. The user types a query and presses the keyboard's search
 * action, matching themes appear in a list, and tapping a row opens the detail screen. The query
 * goes into a ThemeSearchInfo built from the full theme list given to the constructor, and
 * SearchDataTheme runs the search. Its completion callback copies ThemeSearchInfo's result list
 * into mThemeList, which is also the adapter's backing list. A progress dialog is shown when a
 * search starts and dismissed in that callback.
 */
package com.d2.tripnbuy.jeju.theme.component;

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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.data.loader.SearchDataTheme;
import com.d2.tripnbuy.jeju.data.loader.ThemeSearchInfo;
import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;
import com.d2.tripnbuy.jeju.theme.ThemeDetailActivity;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.ArrayList;

/**
 * 테마 - 다이얼로그 (검색)
 */
public class SearchThemeDialog extends Dialog {
    private final String TAG = SearchThemeDialog.class.getSimpleName();

    private LinearLayout        mLayout = null;
    private LinearLayout        mSearchResultLayout = null;
    private TextView            mSearchResultTextView = null;
    private EditText            mSearchEditView = null;
    private ImageButton         mClose = null;
    private ListView            mListView = null;
    private ThemeListAdapter    mAdapter = null;

    /**
     * Every theme handed in by the caller. It is only passed to ThemeSearchInfo and is never shown
     * directly.
     */
    private ArrayList<ThemeData> mTotalThemeList = null;
    private ArrayList<ThemeData> mThemeList      = null;       // 검색 결과 테마 목록 (ArrayList)
    private SearchData           mSearchData     = null;     // 테마 검색 데이터 (SearchData)
    private ThemeSearchInfo      mThemeSearchInfo= null;     // 테마 검색 데이터 (ThemeSearchInfo)

    private Activity activity;

    /**
     * The context is cast to Activity here and to BaseActivity when a search runs, so it must be
     * both or a ClassCastException is thrown.
     */
    public SearchThemeDialog(Context context, int theme, ArrayList<ThemeData> themeList) {
        super(context, theme);

        activity = (Activity)context;
        mTotalThemeList = themeList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_dialog_layout);

        // Order matters: initialize creates mSearchData and mAdapter, and eventListener then uses
        // them, so calling eventListener first would hit null fields.
        findViewById();
        initialize();
        eventListener();
    }

    private void findViewById() {
        mLayout             = (LinearLayout)findViewById(R.id.layout);
        mSearchResultLayout = (LinearLayout)findViewById(R.id.search_result_layout);
        mSearchResultTextView = (TextView)findViewById(R.id.search_result);
        mSearchEditView     = (EditText)findViewById(R.id.search_edit_text);
        mClose              = (ImageButton)findViewById(R.id.close);
        mListView           = (ListView)findViewById(R.id.listview);
    }

    private void eventListener()  {

        // close button
        mClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 테마 리스트 가져오기 handler
        mSearchData.setListener(new SearchData.SearchListener() {

            @Override
            public void searchCompleted() {
                // Because mThemeList is the adapter's backing list, clearing the adapter also
                // empties mThemeList before the new results are added to it.
                mAdapter.clear();

                // Non-empty results hide the no-data message and are copied in. An empty result
                // leaves the list empty and shows the no-data text instead.
                if( !mThemeSearchInfo.getResultList().isEmpty() ) {
                    mSearchResultLayout.setVisibility(View.GONE);
                    mThemeList.addAll(mThemeSearchInfo.getResultList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                }

                // Closes the progress dialog that was opened when the search started, on both
                // branches.
                Util.dismissProgressDialog();
            }
        });

        // Edittext 키보드 검색버튼 클릭 시
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns true only for the search action, so the editor keeps its default
                // handling for every other action.
                boolean bResult = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH :
                        String searchString = mSearchEditView.getText().toString().trim();
                        // Input is trimmed first, so a query of only spaces counts as empty and
                        // shows a popup instead of searching.
                        if( searchString.isEmpty() ) {
                            Util.showPopUpMessage(activity,
                                    activity.getString(R.string.search_input_empty_text));
                            bResult = true;
                            break;
                        }
                        TrackerTag.Search.setLabel("theme search data");
                        TrackerTag.Search.setValue(searchString);
                        ((BaseActivity)activity).sendEventTracker(TrackerTag.Search);

                        Util.showProgressDialog(activity);      // 프로그레스 바 표시
                        // Old results are dropped before the new query is set and the search is
                        // started. The list is refilled in searchCompleted.
                        mThemeList.clear();
                        mThemeSearchInfo.setSearch(searchString);
                        mSearchData.searchData();           // 데이타 가져오기 시작
                        bResult = true;
                        break;
                }
                return bResult;
            }
        });

        // ListView 아이템 클릭 시
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int seq, long id)
            {
                ThemeData theme = mAdapter.getItem(seq);

                // Without a network connection, a popup is shown and the detail screen is not
                // opened.
                if( !Util.isNetworkState(activity) ) {   // 네트워크 접속 불량
                    Util.showPopUpMessage(activity, activity.getString(R.string.msg_network_not_connected));
                    return;
                }

                Intent intent = new Intent(activity, ThemeDetailActivity.class);
                // The selected ThemeData travels in the intent under the key theme_data.
                intent.putExtra("theme_data", theme);
                activity.startActivity(intent);
                D2Log.d(TAG, "themeList.get(seq).getMain()=" + theme.getMainUrl());

            }
        });
    }


    private void initialize() {
        mThemeList = new ArrayList<ThemeData>();
        mThemeSearchInfo = new ThemeSearchInfo(mTotalThemeList);
        mSearchData = new SearchDataTheme(activity, mThemeSearchInfo);

        // Stretches the dialog window to match its parent in both directions.
        android.view.WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.width = WindowManager.LayoutParams.MATCH_PARENT;
        lpWindow.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lpWindow);

        mSearchEditView.requestFocus(); // 검색창에 포커스를 강제로 줌.
        mSearchResultTextView.setText("");

        // The keyboard request is posted to run 200 ms later instead of being called inline, so it
        // happens after onCreate has returned and the edit text has requested focus.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mSearchEditView, 0);
            }
        }, 200);

        // The adapter wraps mThemeList itself, so changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = new ThemeListAdapter(activity, R.layout.theme_list_item_layout, mThemeList);
        mListView.setAdapter(mAdapter);

    }
}
