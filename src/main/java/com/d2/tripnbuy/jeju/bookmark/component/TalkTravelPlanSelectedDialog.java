/*
 * Shows a full-screen list of plans or themes that the user can search, page through and tick,
 * backed by a SearchDataProvider that paged server searches fill. onCreate binds the views first,
 * then initialize builds the adapter and starts an empty-query search, then eventListener wires
 * the close button and the keyboard search key. Each search response is appended to the shared
 * data provider. A new query clears the provider and resets the page before it searches again,
 * while load-more raises mPage and repeats the last query. The caller's check list is emptied by
 * back and prev, and complete closes the dialog only when the list holds at most three items.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.HttpManager;
import com.d2.tripnbuy.jeju.networking.JsonResponse;
import com.d2.tripnbuy.jeju.networking.response.SearchResponse;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;
import com.d2.tripnbuy.jeju.search.component.SearchDataProvider;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.widget.LoadMoreRecyclerView;
import com.zennora.library.asynchttp.component.RequestToJson;

import java.net.HttpURLConnection;
import java.util.ArrayList;

public class TalkTravelPlanSelectedDialog extends Dialog {
    private final String TAG = TalkTravelPlanSelectedDialog.class.getSimpleName();
    private LinearLayout mLayout = null;
    private LinearLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;
    private EditText mSearchEditView = null;
    private ImageButton mClose = null;
    private LoadMoreRecyclerView mListView = null;
    private TalkTravelThemeListAdapter mAdapter = null;
    private SearchDataProvider mDataProvider = null;
    /**
     * Page number sent with each search, starting at 1; a new query resets it and each load-more
     * adds one.
     */
    private int mPage = 1;
    private SearchResponse.SearchType mType = SearchResponse.SearchType.BOOKMARK_RECOMMEND;
    /**
     * Query of the last search action, which load-more reuses so that later pages continue the
     * same search; it starts empty to match the first requestSearch("").
     */
    private String mSearchText = "";
    /**
     * Owned by the caller and changed in place, so clearing it here also empties the caller's list
     * when the caller holds the same reference.
     */
    private ArrayList<SearchData> mCheckList = null;

    private Activity activity;

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException
     * here.
     */
    public TalkTravelPlanSelectedDialog(Context context, SearchResponse.SearchType type, ArrayList checkList) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.activity = (Activity) context;
        mType = type;
        mCheckList = checkList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.talk_travel_plan_selected_dialog_layout);
        // Views must be looked up after setContentView and before initialize and eventListener,
        // because both of those dereference the view fields.
        findViewById();
        initialize();
        eventListener();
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
                TalkTravelPlanSelectedDialog.this.dismiss();
            }
        });

        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        mSearchText = mSearchEditView.getText().toString().trim();

                        // requestSearch only appends, so old results are cleared and the page
                        // reset first; re-enabling load-more undoes a disable left by a short
                        // earlier result.
                        mDataProvider.clear();
                        mAdapter.notifyDataSetChanged();
                        mPage = 1;
                        mListView.setLoadMoreEnabled(true);
                        requestSearch(mSearchText);
                        Util.hideKeyboard(activity, mSearchEditView);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    private void initialize() {
        mDataProvider = new SearchDataProvider();

        // Stretches the dialog window to fill the screen in both directions.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        getWindow().setAttributes(params);

        initTitle();
        initPrev();
        initCompleted();


        mSearchEditView.requestFocus();
        mSearchResultTextView.setText("");
        mAdapter = new TalkTravelThemeListAdapter(activity, mDataProvider, mCheckList);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        // Each load-more fetches the next page of the same query, for example page 2 after the
        // first response.
        mListView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore() {
                mPage++;
                requestSearch(mSearchText);
            }
        });
        // Fills the list with page 1 of an empty query before the user types anything.
        requestSearch("");
    }

    private void initTitle(){
        TextView titleView = (TextView)findViewById(R.id.title);
        // The plan title is the default, and the theme type replaces it; any "#" is then removed,
        // so a text such as "#abc" becomes "abc".
        String text = activity.getString(R.string.hash_plan);
        if(mType == SearchResponse.SearchType.THEME_RECOMMEND){
            text = activity.getString(R.string.hash_theme);
        }
        text = text.replace("#","");
        titleView.setText(text);
    }

    private void initPrev(){
        Button prev = (Button)findViewById(R.id.prev_button);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Prev discards the whole selection before closing, the same as back.
                mCheckList.clear();
                TalkTravelPlanSelectedDialog.this.dismiss();
            }
        });
    }

    private void initCompleted(){
        Button complete = (Button)findViewById(R.id.complete_button);
        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With three checked items the dialog closes; with four it shows the limit message
                // and stays open.
                if(mCheckList.size() > 3){
                    Util.showPopUpMessage(activity, activity.getString(R.string.selected_theme_plan_max_message));
                }else {
                    TalkTravelPlanSelectedDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onBackPressed(){
        mCheckList.clear();
        TalkTravelPlanSelectedDialog.this.dismiss();
    }

    private void requestSearch(final String text){
        HttpManager.getInstance().search(activity, text, mType, 1, mPage, new JsonResponse() {
            @Override
            public void onCompleted(RequestToJson requestToJson) {
                // A null result or a status other than 200 changes nothing, including list
                // visibility.
                if(requestToJson != null && requestToJson.getStatusCode() == HttpURLConnection.HTTP_OK){
                    SearchResponse response = (SearchResponse)requestToJson.getDeserializeObject();
                    if(response != null){
                        if(response.getResponse() != null && !response.getResponse().isEmpty()){
                            mDataProvider.addAll(response.getResponse());
                            mAdapter.notifyDataSetChanged();

                            // Fewer than 10 items marks the last page: 10 items keep load-more on,
                            // while 7 turn it off.
                            if(response.getResponse().size() < 10){
                                mListView.setLoadMoreEnabled(false);
                            }
                            mListView.onLoadMoreCompleted();
                        }else{
                            // An empty or missing page turns load-more off without calling
                            // onLoadMoreCompleted.
                            mListView.setLoadMoreEnabled(false);
                        }
                    }

                    // Visibility depends on everything accumulated in the provider, so an empty
                    // later page still leaves earlier results visible.
                    if(!mDataProvider.isEmpty()){
                        mListView.setVisibility(View.VISIBLE);
                        mSearchResultTextView.setVisibility(View.GONE);
                    }else{
                        mListView.setVisibility(View.GONE);
                        mSearchResultTextView.setVisibility(View.VISIBLE);
                        mSearchResultTextView.setText(activity.getString(R.string.search_no_data_text));
                    }
                }
            }
        });
    }

    /**
     * The adapter calls this after a row's checked flag has been toggled, passing that row's item.
     */
    public interface TalkTravelPlanCheckListener{
        void onChecked(SearchData item);
    }

    /**
     * mAdapter is only created in onCreate, so this must be called after the dialog has been
     * created, or it throws NullPointerException.
     */
    public void setTalkTravelPlanCheckListener(TalkTravelPlanCheckListener lister){
        mAdapter.setTalkTravelPlanCheckListener(lister);
    }
}
