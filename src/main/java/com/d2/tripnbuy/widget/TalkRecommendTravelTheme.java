/*
 * Shows up to ten recommended items as a vertical list of rows, each inflated from one layout with
 * a type tag, a title and a round button. addThemes only updates an insertion-ordered map keyed by
 * each item's index, and rebuildViews must then be called to redraw the rows from that map, oldest
 * first. In write mode the round button deletes its row and redraws the rest. Otherwise it shows
 * an arrow and does nothing. Tapping a row hands that row's SearchData to the registered
 * ItemClickListener.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.SearchData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.ListIterator;
import java.util.Set;

public class TalkRecommendTravelTheme extends LinearLayout {
    /**
     * Keyed by SearchData.getIndex(). The LinkedHashMap keeps insertion order, which sets both the
     * row order and which entry is evicted when the cap is reached.
     */
    private LinkedHashMap<Integer, SearchData> themeMap = null;
    private ItemClickListener itemClickListener = null;
    /**
     * Read only inside bindDeleteButton, so a change made through setWriteMode shows up on the
     * next rebuildViews call.
     */
    private boolean writeMode = true;

    public interface ItemClickListener {
        void onItemClick(SearchData searchData);
    }

    public TalkRecommendTravelTheme(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void bindDeleteButton(LinearLayout layout) {
        View deleteView = layout.findViewById(R.id.delete_view);
        // The row's tag is the SearchData set in rebuildViews, so it must be set before this call.
        // Copying it here lets the click handler know which map key to remove.
        deleteView.setTag(layout.getTag());
        deleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchData searchData = (SearchData) v.getTag();
                themeMap.remove(searchData.getIndex());
                removeAllViews();
                rebuildViews();

                // When the last row is deleted, the parent view is hidden so an empty section does
                // not stay on screen.
                if (themeMap.isEmpty()) {
                    View view = (View) getParent();
                    if (view != null) {
                        view.setVisibility(GONE);
                    }
                }
            }
        });

        int resId = R.drawable.btn_circle_delete;
        // Read-only mode clears the listener set just above, so the button only shows the arrow
        // and ignores taps.
        if (writeMode == false) {
            deleteView.setOnClickListener(null);
            resId = R.drawable.btn_circle_arrow;
        }

        deleteView.setBackgroundResource(resId);
    }

    private void init() {
        setOrientation(VERTICAL);
        themeMap = new LinkedHashMap<Integer, SearchData>();
    }

    private void applyItemMargin(LinearLayout layout, boolean hasNextItem) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        int margin = 0;
        // Only a row that has another row after it gets the bottom margin. For three rows, the
        // first two get talk_recommend_margin and the third gets 0.
        if (hasNextItem != false) {
            margin = getContext().getResources().getDimensionPixelSize(R.dimen.talk_recommend_margin);
        }

        layoutParams.bottomMargin = margin;
        layout.setLayoutParams(layoutParams);
    }

    public void addThemes(ArrayList<SearchData> searchDataList) {
        for (SearchData searchData : searchDataList) {
            // Removing first means re-adding an index that is already held moves it to the end of
            // the order instead of duplicating it. With ten held, re-adding an existing index
            // drops the size to nine, skips eviction and puts the item back last. A new index
            // instead evicts the first key and still leaves ten.
            themeMap.remove(searchData.getIndex());

            // Drop the oldest entry once ten items are held
            if (themeMap.size() >= 10) {
                Set<Integer> keySet = themeMap.keySet();
                ArrayList<Integer> keyList = new ArrayList<Integer>(keySet);
                ListIterator<Integer> iterator = keyList.listIterator();
                // The first key of the copied key list is the entry inserted earliest.
                int removeKey = iterator.next();

                themeMap.remove(removeKey);
            }

            themeMap.put(searchData.getIndex(), searchData);
        }
    }

    public void rebuildViews() {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        removeAllViews();

        Set<Integer> keySet = themeMap.keySet();
        // Walking a copy of the keys with an iterator lets hasNext tell applyItemMargin whether a
        // later row exists.
        ArrayList<Integer> keyList = new ArrayList<Integer>(keySet);
        ListIterator<Integer> iterator = keyList.listIterator();

        while(iterator.hasNext()) {
            int key = iterator.next();
            SearchData searchData = themeMap.get(key);

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View itemView = layoutInflater.inflate(R.layout.talk_recommend_travel_theme, null);

            LinearLayout layout = (LinearLayout) itemView.findViewById(R.id.layout);
            TextView typeView = (TextView) itemView.findViewById(R.id.type_view);
            TextView titleView = (TextView) itemView.findViewById(R.id.title_view);

            layout.setTag(searchData);

            // Content types are matched ignoring case. A type outside these four leaves the tag
            // text as the layout inflated it.
            if ("bookmark_group_detail".equalsIgnoreCase(searchData.getContentType()) != false) {
                typeView.setText(R.string.hash_plan);
            } else if ("theme".equalsIgnoreCase(searchData.getContentType()) != false) {
                typeView.setText(R.string.hash_theme);
            } else if ("poi".equalsIgnoreCase(searchData.getContentType()) != false) {
                typeView.setText(R.string.hash_poi);
            }else if ("shopping".equalsIgnoreCase(searchData.getContentType()) != false) {
                typeView.setText(R.string.hash_coupon);
            }

            String title = searchData.getTitle();
            // The subtitle is appended only when it is non-null and non-empty, so title "A" with
            // subtitle "B" shows "A - B".
            if (searchData.getSubtitle() != null && searchData.getSubtitle().isEmpty() == false) {
                title += " - " + searchData.getSubtitle();
            }

            titleView.setText(title);
            applyItemMargin(layout, iterator.hasNext());
            bindDeleteButton(layout);
            addView(itemView);

            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick((SearchData) v.getTag());
                    }
                }
            });
        }
    }

    public boolean isThemeMapEmpty() {
        return themeMap.isEmpty();
    }

    public int getCount() {
        return themeMap.size();
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller alter what
     * rebuildViews draws.
     */
    public LinkedHashMap<Integer, SearchData> getTalkRecommendTravelThemeMap() {
        return themeMap;
    }

    public boolean containsTheme(int index) {
        return themeMap.containsKey(index);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setWriteMode(boolean writeMode) {
        this.writeMode = writeMode;
    }
}
