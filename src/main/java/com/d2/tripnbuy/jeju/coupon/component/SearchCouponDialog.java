/*
 * Full-screen dialog that searches a supplied coupon list by keyword and lists the matches;
 * tapping one opens CouponDetailActivity. onCreate binds views, then initialize builds a
 * CouponSearchInfo over the full list and group, wraps it in SearchDataCoupon and attaches the
 * adapter, and only then eventListener registers callbacks, since they use the objects initialize
 * creates. A search action shows a progress dialog, clears the shown list and starts the search.
 * searchCompleted copies the matches into the adapter's backing list, or shows a no-data message,
 * and closes the progress dialog.
 */
package com.d2.tripnbuy.jeju.coupon.component;

import android.app.Activity;
import android.app.Dialog;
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
import com.d2.tripnbuy.jeju.coupon.CouponDetailActivity;
import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.data.loader.CouponSearchInfo;
import com.d2.tripnbuy.jeju.data.loader.SearchDataCoupon;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.ArrayList;

public class SearchCouponDialog extends Dialog {

    private final String TAG = SearchCouponDialog.class.getSimpleName();

    private LinearLayout mLayout = null;
    private LinearLayout mSearchResultLayout = null;
    private TextView mSearchResultTextView = null;
    private EditText mSearchEditView = null;
    private ImageButton mClose = null;
    private ListView mListView = null;

    private CouponListAdapter mAdapter = null;
    /**
     * The full set of coupons being searched, handed to CouponSearchInfo.
     */
    private ArrayList<ShopData> mTotalCouponList = null;
    /**
     * Backing list of mAdapter, so adapter positions match the indexes onItemClick reads from it.
     */
    private ArrayList<ShopData> mShopList = null;
    private SearchData mSearchData = null;
    private CouponSearchInfo mCouponSearchInfo = null;
    /**
     * Passed to CouponSearchInfo.setGroup before any search runs.
     */
    private String mGroup = null;

    /**
     * Host Activity used for popups, progress, intents and tracking; the tracking cast requires it
     * to be a BaseActivity.
     */
    private Activity activity;

    public SearchCouponDialog(Activity context, int theme, ArrayList<ShopData> totalCouponList, String group) {
        super(context, theme);
        this.activity = context;
        mTotalCouponList = totalCouponList;
        mGroup = group;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, as Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.search_dialog_layout);
        findViewById();
        initialize();
        eventListener();
    }

    /**
     * Private overload taking no arguments; the calls inside pass an id and so resolve to
     * Dialog.findViewById(int).
     */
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
            public void onClick(View v) {
                dismiss();
            }
        });

        mSearchData.setListener(new SearchData.SearchListener() {
            @Override
            public void searchCompleted() {
                // ArrayAdapter.clear empties mShopList as well, so when there are no matches the
                // previous results disappear too.
                mAdapter.clear();
                if (!mCouponSearchInfo.getResultList().isEmpty()) {
                    mSearchResultLayout.setVisibility(View.GONE);
                    // Results are added to the backing list, and notifyDataSetChanged redraws the
                    // rows from it.
                    mShopList.addAll(mCouponSearchInfo.getResultList());
                    mAdapter.notifyDataSetChanged();
                } else {
                    mSearchResultLayout.setVisibility(View.VISIBLE);
                    mSearchResultTextView.setText(getContext().getString(R.string.search_no_data_text));
                }
                // Closes the progress dialog opened when the search started, on both the match and
                // no-match paths.
                Util.dismissProgressDialog();
            }
        });

        mSearchEditView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Stays false for any action other than search, so the system still handles those
                // keys itself.
                boolean handled = false;

                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        String text = mSearchEditView.getText().toString().trim();

                        // The text is checked after trim, so input of only spaces counts as empty
                        // and shows a popup instead of searching.
                        if (text.isEmpty()) {
                            Util.showPopUpMessage(activity, activity.getString(R.string.search_input_empty_text));
                        } else {
                            // Label and value are written to the shared TrackerTag.Search object
                            // just before it is sent.
                            TrackerTag.Search.setLabel("coupon search data");
                            TrackerTag.Search.setValue(text);
                            ((BaseActivity)activity).sendEventTracker(TrackerTag.Search);
                            Util.showProgressDialog(activity);
                            // Emptied before the search starts so earlier results are not kept
                            // alongside the new ones.
                            mShopList.clear();
                            mCouponSearchInfo.setSearch(text);
                            mSearchData.searchData();
                        }
                        // Set even for empty input, so the search key is always consumed here.
                        handled = true;
                        break;
                }
                return handled;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                ShopData shopData = mShopList.get(position);

                Intent intent = new Intent(activity, CouponDetailActivity.class);
                intent.putExtra("detailUrl", shopData.getDetailUrl());
                // The numeric poi id is sent as a String extra.
                intent.putExtra("poiId", String.valueOf(shopData.getPoiId()));
                activity.startActivity(intent);
            }
        });

    }

    private void initialize() {
        mShopList = new ArrayList<ShopData>();
        mCouponSearchInfo = new CouponSearchInfo(mTotalCouponList);
        mCouponSearchInfo.setGroup(mGroup);
        mSearchData = new SearchDataCoupon(activity, mCouponSearchInfo);

        // Stretches the dialog window to the full width and height of the screen.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);

        mSearchEditView.requestFocus();
        mSearchResultTextView.setText("");

        // The keyboard request is posted 200 ms later rather than made at once, giving the dialog
        // time to gain focus so showSoftInput can open the keyboard for the edit field.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(activity.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(mSearchEditView, 0);
            }
        }, 200);

        // Built over mShopList, so changes made to that list through the adapter show in the
        // ListView.
        mAdapter = new CouponListAdapter(activity, R.layout.coupon_list_item_layout, mShopList);
        mListView.setAdapter(mAdapter);

    }

}
