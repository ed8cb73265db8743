/*
 * Runs an integrated search screen with two modes: free-text search and tag search built from a
 * "who" tag list and a "what" tag list. initialize wires the views, and the order matters because
 * later steps use fields set by earlier ones. Each new search clears mDataProvider, resets mPage
 * to 1, re-enables load-more, and then calls requestSearch or requestTagSearch. Their callbacks
 * append results and switch between the list and a no-result message. Scrolling to the end raises
 * mPage and repeats the request for the current mode, so mPage, mType, mSort, mSearchText and
 * isTagSearch form the shared query state.
 */
package com.d2.tripnbuy.jeju.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.base.BaseActivity;
import com.d2.tripnbuy.jeju.base.BaseWebViewClient;
import com.d2.tripnbuy.jeju.base.TrackerTag;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.TagResponse;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.search.component.SearchDataProvider;
import com.d2.tripnbuy.jeju.search.component.SearchListAdapter;
import com.d2.tripnbuy.jeju.search.component.SearchMethodSelectDialog;
import com.d2.tripnbuy.jeju.search.component.SearchSortSelectDialog;
import com.d2.tripnbuy.jeju.search.component.SearchTypeSelectDialog;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreRecyclerView;
import com.d2.tripnbuy.jeju.widget.TagLayout;
import com.d2.tripnbuy.jeju.widget.component.OnItemClickListener;
import com.d2.tripnbuy.jeju.widget.component.QuickReturn;
import com.zennora.library.asynchttp.component.RequestToJson;

/**
 * 통합검색
 */
public class SearchActivity extends BaseActivity {

    private final String TAG = SearchActivity.class.getSimpleName();
    /**
     * True while tag (theme) search is chosen. It decides which request load-more repeats, and it
     * turns off the empty-text handling in the text watcher.
     */
    private boolean isTagSearch = false;//검색방식
    private EditText mSearchEditView = null;
    private ImageButton mClose = null;
    private LinearLayout mOptionLayout = null;
    private FrameLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;
    private View mDirectSearchTipLayout = null;
    private View mTagSearchLayout = null;
    private TagLayout mTagWhoLayout = null;
    private TagLayout mTagWhatLayout = null;
    private LoadMoreRecyclerView mListView = null;
    private SearchListAdapter mAdapter = null;
    private SearchDataProvider mDataProvider = null;
    private ImageButton mTopButton = null;
    /**
     * One-based page number sent with every request. New searches reset it to 1, and each
     * load-more call adds 1 before requesting.
     */
    private int mPage = 1;
    /**
     * Last direct-search text. Load-more reuses it, so later pages follow the query as first sent,
     * not whatever is in the edit box now.
     */
    private String mSearchText = null;
    /**
     * Category filter sent to the direct search. The type dialog, an "entry_type" intent extra, or
     * a two-word-search response can change it.
     */
    private SearchResponse.SearchType mType = SearchResponse.SearchType.ALL;//search 종류
    /**
     * Sort code sent to the search: 0 for the "new" choice, 1 for "interest", 2 for "no" sort. The
     * default of 2 matches the label for no sort.
     */
    private int mSort = 2;//정렬
    private SearchTypeSelectDialog mSearchTypeSelectDialog = null;
    private TextView mSearchTypeText = null;
    private Button mSearchButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_layout);
        initialize();

    }

    @Override
    public String getAnalyticsScreenName() {
        return TrackerTag.IntegratedSearch.getScreenName();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initSearchType(intent);
    }

    @Override
    protected void initialize() {
        super.initialize();
        initListView();//리스트
        initTagLayout();//태그
        initTypeSort();//검색타입
        initSearch();//검색
        initClose();//검색종료
        initSearchResult();//검색결과
        initSearchType(getIntent());
    }

    /**
     * 외부 의해 검색시 검색타입 세팅
     */
    private void initSearchType(Intent intent) {
        if (intent != null) {
            SearchResponse.SearchType type = (SearchResponse.SearchType) intent.getSerializableExtra("entry_type");

            if (type != null) {
                mType = type;
                switch (type) {
                    case ALL:
                        mSearchTypeText.setText(R.string.search_list_type_all_text);
                        break;
                    case THEME:
                        mSearchTypeText.setText(R.string.search_list_type_theme_text);
                        break;
                    case POI:
                        mSearchTypeText.setText(R.string.search_list_type_poi_text);
                        break;
                    case COUPON:
                        mSearchTypeText.setText(R.string.search_list_type_coupon_text);
                        break;
                    case BOOKMARK:
                        mSearchTypeText.setText(R.string.search_list_type_plan_text);
                        break;
                }
            }
        }
    }


    /**
     * Shows the top button, makes a click scroll the list back to position 0, and hands the list
     * and button to QuickReturn, which is not kept in a field. It must run after mListView is
     * assigned.
     */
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


    /**
     * 검색 종료
     */
    private void initClose() {
        mClose = (ImageButton) findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 검색
     */
    private void initSearch() {
        // Looks up the input, option and tip views, fills the two tips from HTML string resources,
        // and attaches the method dialog, IME search action, text watcher and tag search button.
        mSearchEditView = (EditText) findViewById(R.id.search_edit_text);
        mOptionLayout = (LinearLayout) findViewById(R.id.option_layout);
        mDirectSearchTipLayout = findViewById(R.id.direct_search_tip_layout);
        mTagSearchLayout = findViewById(R.id.tag_search_layout);
        TextView tip1 = (TextView) findViewById(R.id.tip_1);
        TextView tip2 = (TextView) findViewById(R.id.tip_2);
        tip1.setText(Html.fromHtml(getString(R.string.direct_search_tip_1)));
        tip2.setText(Html.fromHtml(getString(R.string.direct_search_tip_2)));

        LinearLayout searchMethodLayout = (LinearLayout) findViewById(R.id.method_layout);
        final TextView searchMethodTextView = (TextView) findViewById(R.id.method_text);
        // One dialog instance is reused. Each click on the method layout replaces its listener
        // before showing it.
        final SearchMethodSelectDialog dialog = new SearchMethodSelectDialog(SearchActivity.this, android.R.style.Theme_Translucent_NoTitleBar);
        mSearchButton = (Button) findViewById(R.id.search_button);
        searchMethodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.setOnSearchMethodSelectedListener(new SearchMethodSelectDialog.OnSearchMethodSelectedListener() {
                    @Override
                    public void onSelected(int resId) {
                        // Choosing theme search clears and disables the edit box, so only tags can
                        // form the query. Any other choice re-enables typing but keeps the
                        // existing text.
                        if (resId == R.string.theme_search) { //Theme search
                            isTagSearch = true;
                            mDirectSearchTipLayout.setVisibility(View.GONE);
                            mTagSearchLayout.setVisibility(View.VISIBLE);
                            mSearchEditView.setText("");
                            mSearchEditView.setHint(R.string.search_tag_hint);
                            mSearchEditView.setEnabled(false);
                        } else {
                            isTagSearch = false;
                            mDirectSearchTipLayout.setVisibility(View.VISIBLE);
                            mTagSearchLayout.setVisibility(View.GONE);
                            mSearchEditView.setHint(R.string.search_hint);
                            mSearchEditView.setEnabled(true);
                        }
                        // Either way, the old results, the no-result message and the option bar
                        // are hidden and the data is cleared, so no results from the previous mode
                        // remain visible.
                        mListView.setVisibility(View.GONE);
                        mSearchResultTextView.setVisibility(View.GONE);
                        mOptionLayout.setVisibility(View.GONE);
                        mDataProvider.clear();
                        mAdapter.notifyDataSetChanged();
                        searchMethodTextView.setText(resId);
                    }
                });
                dialog.show();
            }
        });
        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only IME_ACTION_SEARCH is consumed. Returning false for other actions leaves
                // them to default handling.
                boolean isFinish = false;
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        isFinish = true;
                        // Trimmed before the empty check, so input of only spaces counts as empty
                        // and shows a popup instead of sending a request.
                        mSearchText = mSearchEditView.getText().toString().trim();
                        if (mSearchText.isEmpty()) {
                            Util.showPopUpMessage(SearchActivity.this, getString(R.string.search_input_empty_text));
                        } else {
                            // Records the search query as an analytics event, then starts from
                            // page 1 with an empty list before requesting.
                            TrackerTag.Search.setLabel("integrated search data");
                            TrackerTag.Search.setValue(mSearchText);
                            sendEventTracker(TrackerTag.Search);
                            mDataProvider.clear();
                            mAdapter.notifyDataSetChanged();
                            mPage = 1;
                            mListView.setLoadMoreEnabled(true);
                            requestSearch(mSearchText);
                            // The option bar (type and sort) appears only after a direct search
                            // has been sent, and the keyboard is hidden.
                            mOptionLayout.setVisibility(View.VISIBLE);
                            Util.hideKeyboard(getApplicationContext(), mSearchEditView);
                        }
                        break;
                }
                return isFinish;
            }
        });
        mSearchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In direct mode, when the box becomes empty while the no-result message is shown,
                // the message is swapped back for the tips. If the message is not showing, nothing
                // changes.
                if (!isTagSearch) {
                    if (s.length() <= 0) {
                        if (mSearchResultTextView.getVisibility() == View.VISIBLE) {
                            mSearchResultTextView.setVisibility(View.GONE);
                            mDirectSearchTipLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts a tag search from page 1 using whichever tags are currently selected in the two
        // layouts.
        mSearchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataProvider.clear();
                mAdapter.notifyDataSetChanged();
                mPage = 1;
                mListView.setLoadMoreEnabled(true);
                requestTagSearch();
            }
        });

        // Opens the keyboard for the edit box after a 300 ms delay rather than at once.
        mSearchEditView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showKeyboard(getApplicationContext(), mSearchEditView);
            }
        }, 300);
    }

    /**
     * 태그 목록 받아오기
     */
    private void initTagLayout() {

        mTagWhoLayout = (TagLayout) findViewById(R.id.tag_who_layout);
        mTagWhatLayout = (TagLayout) findViewById(R.id.tag_what_layout);

        // Both layouts apply the same rule: the search button is enabled when at least one layout
        // has a tag index of zero or more. Example: who -1 and what 3 enables it; both -1 disables
        // it.
        mTagWhoLayout.setOnTagSelectListener(new TagLayout.OnTagSelectListener() {
            @Override
            public void onSelected(int id) {
                if (mTagWhoLayout.getTagIndex() < 0 && mTagWhatLayout.getTagIndex() < 0) {
                    mSearchButton.setEnabled(false);
                } else {
                    mSearchButton.setEnabled(true);
                }
            }
        });

        mTagWhatLayout.setOnTagSelectListener(new TagLayout.OnTagSelectListener() {
            @Override
            public void onSelected(int id) {
                if (mTagWhoLayout.getTagIndex() < 0 && mTagWhatLayout.getTagIndex() < 0) {
                    mSearchButton.setEnabled(false);
                } else {
                    mSearchButton.setEnabled(true);
                }
            }
        });

        // Tag lists are fetched asynchronously, so the layouts stay empty until the response
        // arrives.
        requestTagList();
    }

    /**
     * 검색타입 및 정렬
     */
    private void initTypeSort() {
        LinearLayout typeLayout = (LinearLayout) findViewById(R.id.search_type_layout);
        LinearLayout sortLayout = (LinearLayout) findViewById(R.id.search_sort_layout);
        mSearchTypeText = (TextView) findViewById(R.id.search_type_text);
        final TextView sortText = (TextView) findViewById(R.id.search_sort_text);

        // A new type dialog is built on each click and kept in mSearchTypeSelectDialog.
        typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchTypeSelectDialog = new SearchTypeSelectDialog(SearchActivity.this, android.R.style.Theme_Translucent);
                mSearchTypeSelectDialog.setOnSearchTypeSelectListener(new SearchTypeSelectDialog.OnSearchTypeSelectListener() {
                    @Override
                    public void onSelected(int resId) {
                        // Maps the chosen label resource to a SearchType. A resource not listed
                        // leaves mType unchanged while the label still updates.
                        mSearchTypeText.setText(resId);
                        if (resId == R.string.search_list_type_all_text) {
                            mType = SearchResponse.SearchType.ALL;
                        } else if (resId == R.string.search_list_type_theme_text) {
                            mType = SearchResponse.SearchType.THEME;
                        } else if (resId == R.string.search_list_type_poi_text) {
                            mType = SearchResponse.SearchType.POI;
                        } else if (resId == R.string.search_list_type_coupon_text) {
                            mType = SearchResponse.SearchType.COUPON;
                        } else if (resId == R.string.search_list_type_plan_text) {
                            mType = SearchResponse.SearchType.BOOKMARK;
                        }
                        // Re-runs a direct search with the current box text, untrimmed, from page
                        // 1. Changing the type always issues a direct search, even in tag mode.
                        mSearchText = mSearchEditView.getText().toString();
                        mDataProvider.clear();
                        mAdapter.notifyDataSetChanged();
                        mPage = 1;
                        mListView.setLoadMoreEnabled(true);
                        requestSearch(mSearchText);
                    }
                });
                mSearchTypeSelectDialog.show();
            }
        });

        sortLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final SearchSortSelectDialog dialog = new SearchSortSelectDialog(SearchActivity.this, android.R.style.Theme_Translucent);

                dialog.setOnSearchSortSelectedListener(new SearchSortSelectDialog.OnSearchSortSelectedListener() {
                    @Override
                    public void onSelected(int resId) {
                        sortText.setText(resId);
                        // Maps the sort label to mSort: new is 0, interest is 1, no sort is 2.
                        // Other resources keep the previous value. The search is then restarted
                        // from page 1, like a type change.
                        if (resId == R.string.sort_new_text) {
                            mSort = 0;
                        } else if (resId == R.string.sort_interest_text) {
                            mSort = 1;
                        } else if (resId == R.string.sort_no_text) {
                            mSort = 2;
                        }
                        mSearchText = mSearchEditView.getText().toString();
                        mDataProvider.clear();
                        mAdapter.notifyDataSetChanged();
                        mPage = 1;
                        mListView.setLoadMoreEnabled(true);
                        requestSearch(mSearchText);
                    }
                });
                dialog.show();
            }
        });
    }


    /**
     * 목록
     */
    private void initListView() {
        // Builds the data provider and the adapter that reads from it. initTopButtonView is called
        // here because it needs mListView to exist.
        mListView = (LoadMoreRecyclerView) findViewById(R.id.listview);
        mDataProvider = new SearchDataProvider();
        mAdapter = new SearchListAdapter(this, mDataProvider);
        initTopButtonView();
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        mListView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPage++;

                if (isTagSearch) {
                    requestTagSearch();
                } else {
                    requestSearch(mSearchText);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Takes the clicked row's data and passes its URL and type to
                // BaseWebViewClient.checkType, which decides how to open it.
                SearchData data = mDataProvider.getItem(position).getData();
                BaseWebViewClient webClient = new BaseWebViewClient(SearchActivity.this);
                String linkUrl = data.getUrl();
                webClient.checkType(linkUrl, data.getType(), null);
            }
        });
    }


    /**
     * 검색결과 없을시
     */
    private void initSearchResult() {
        mSearchResultLayout = (FrameLayout) findViewById(R.id.search_result_layout);
        mSearchResultTextView = (TextView) findViewById(R.id.search_result);
    }




    private void requestTagList() {
        // Fills both tag layouts only on a 200 status with a non-null body, then draws them. Other
        // outcomes leave the layouts empty and give no message.
        HttpManager.getInstance().tagList(getApplicationContext(), new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                if (requestToJson != null && requestToJson.getStatusCode() == 200) {
                    TagResponse response = (TagResponse) requestToJson.getDeserializeObject();
                    if (response != null) {
                        mTagWhoLayout.setTagList(response.getWhoList());
                        mTagWhatLayout.setTagList(response.getWhatList());
                        mTagWhoLayout.drawTag();
                        mTagWhatLayout.drawTag();
                    }
                }
            }
        });
    }

    private void requestSearch(String search) {


        // Sends the text with the current mType, mSort and mPage. The callback reads these fields
        // again, so a type or sort change made while a request is in flight affects how it is
        // handled.
        HttpManager.getInstance().search(getApplicationContext(), search, mType, mSort, mPage, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                // Non-200 or null responses change nothing on screen, and onLoadMoreCompleted is
                // not called in that case.
                if (requestToJson != null && requestToJson.getStatusCode() == 200) {
                    SearchResponse response = (SearchResponse) requestToJson.getDeserializeObject();
                    if (response != null) {
                        if (response.getResponse() != null && !response.getResponse().isEmpty()) {
                            mDataProvider.addAll(response.getResponse());
                            mAdapter.notifyDataSetChanged();

                            // Fewer than 10 rows is taken as the last page. Example: page 3
                            // returns 7 rows, they are appended, and load-more is switched off.
                            // Exactly 10 rows keeps it on.
                            if (response.getResponse().size() < 10) {
                                mListView.setLoadMoreEnabled(false);
                            }
                            mListView.onLoadMoreCompleted();
                        } else {
                            mListView.setLoadMoreEnabled(false);
                        }
                    }

                    // When the server reports a two-word search, the filter is switched to POI.
                    // Later pages and searches then send POI, and the label shows it.
                    if (response != null && response.isTwoWordSearch()) {//두단어 검색인 경우
                        mType = SearchResponse.SearchType.POI;
                        mSearchTypeText.setText(R.string.search_list_type_poi_text);
                    }

                    // Visibility depends on everything loaded so far, not just this page. An empty
                    // later page keeps the earlier rows shown.
                    if (!mDataProvider.isEmpty()) {
                        mListView.setVisibility(View.VISIBLE);
                        mSearchResultTextView.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mDirectSearchTipLayout.setVisibility(View.GONE);
                        mSearchResultTextView.setVisibility(View.VISIBLE);
                        mSearchResultTextView.setText(getString(R.string.search_no_data_text));
                    }
                }
            }
        });
    }


    private void requestTagSearch() {
        // Sends the current tag index of each layout and mPage. A layout with no selection passes
        // its negative index as it is.
        HttpManager.getInstance().tagSearchList(getApplicationContext(), mTagWhoLayout.getTagIndex(), mTagWhatLayout.getTagIndex(), mPage, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                if (requestToJson != null && requestToJson.getStatusCode() == 200) {
                    SearchResponse response = (SearchResponse) requestToJson.getDeserializeObject();
                    if (response != null) {
                        if (response.getResponse() != null && !response.getResponse().isEmpty()) {
                            mDataProvider.addAll(response.getResponse());
                            mAdapter.notifyDataSetChanged();

                            // Paging follows the same 10-row rule as direct search.
                            if (response.getResponse().size() < 10) {
                                mListView.setLoadMoreEnabled(false);
                            }
                            mListView.onLoadMoreCompleted();
                        } else {
                            mListView.setLoadMoreEnabled(false);
                        }
                    }

                    // The tag selection panel is hidden whether or not rows were found. To pick
                    // other tags, the user must choose the method again from the dialog.
                    if (!mDataProvider.isEmpty()) {
                        mListView.setVisibility(View.VISIBLE);
                        mSearchResultTextView.setVisibility(View.GONE);
                        mTagSearchLayout.setVisibility(View.GONE);
                    } else {
                        mListView.setVisibility(View.GONE);
                        mTagSearchLayout.setVisibility(View.GONE);
                        mDirectSearchTipLayout.setVisibility(View.GONE);
                        mSearchResultTextView.setVisibility(View.VISIBLE);
                        mSearchResultTextView.setText(getString(R.string.search_no_data_text));
                    }
                }
            }
        });
    }

    @Override
    public void languageChanged() {
        super.languageChanged();
        finish();
    }
}
