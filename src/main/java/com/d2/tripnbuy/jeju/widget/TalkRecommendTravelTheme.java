/*
 * Shows up to three SearchData entries keyed by id, newest on top, in a vertical layout. add keeps
 * the map in insertion order and evicts the oldest entry. draw rebuilds every row from the map in
 * reverse order. A row's delete button removes its entry, redraws the list and hides the parent
 * view once the map is empty. setWriteMode must be called before draw, because each row reads the
 * flag while it is built.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.SearchData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

public class TalkRecommendTravelTheme extends LinearLayout {
	
	private LinkedHashMap<Integer, SearchData> mTalkRecommendTravelThemeMap = null;
	private OnItemClickListener mOnItemClickListener = null;
	private boolean isWriteMode = true;

	public TalkRecommendTravelTheme(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public TalkRecommendTravelTheme(Context context) {
		super(context);
		initialize();
	}
	
	private void initialize() {
		setOrientation(LinearLayout.VERTICAL);
		mTalkRecommendTravelThemeMap = new LinkedHashMap<Integer, SearchData>();
	}
	
	/**
	 * Removing the id first moves a re-added entry to the newest position. For example, [1,2,3]
	 * plus 2 gives [1,3,2] with no eviction, and [1,3,2] plus 4 evicts 1 to give [3,2,4].
	 */
	public void add(ArrayList<SearchData> searchDataList) {
		for (SearchData searchData : searchDataList) {
			mTalkRecommendTravelThemeMap.remove(searchData.getId());
			// keep at most three entries, dropping the oldest one
			if (mTalkRecommendTravelThemeMap.size() >= 3) {
				Set<Integer> keys = mTalkRecommendTravelThemeMap.keySet();
				List<Integer> indexList = new ArrayList<Integer>(keys);
				ListIterator<Integer> lit = indexList.listIterator();
				// The first key of a LinkedHashMap is the earliest inserted, which is the one
				// evicted.
				int index = lit.next();
				mTalkRecommendTravelThemeMap.remove(index);
			}
			mTalkRecommendTravelThemeMap.put(searchData.getId(), searchData);
		}
	}
	
	public void draw() {
		// Clearing first lets draw be called repeatedly without duplicating rows.
		removeAllViews();
		Set<Integer> keys = mTalkRecommendTravelThemeMap.keySet();
		List<Integer> indexList = new ArrayList<Integer>(keys);
		// Starting the iterator at the end and walking backwards draws the newest entry first.
		ListIterator<Integer> lit = indexList.listIterator(indexList.size());
		while(lit.hasPrevious()) {
		    int index = lit.previous();
		    SearchData searchData = mTalkRecommendTravelThemeMap.get(index);
		    View talkRecommendTravelTheme = LayoutInflater.from(getContext()).inflate(R.layout.talk_recommend_travel_theme, null);
		    LinearLayout layout = (LinearLayout)talkRecommendTravelTheme.findViewById(R.id.layout);
		    TextView typeView = (TextView)talkRecommendTravelTheme.findViewById(R.id.type_view);
		    TextView titleView = (TextView)talkRecommendTravelTheme.findViewById(R.id.title_view);
		    layout.setTag(searchData);
		    
		    // Types other than these two leave the type label as the layout defines it.
		    if ("bookmark_group_detail".equalsIgnoreCase(searchData.getType())) {
		    	typeView.setText(R.string.hash_plan);
		    } else if ("theme".equalsIgnoreCase(searchData.getType())) {
		    	typeView.setText(R.string.hash_theme);
		    }
		    
		    String title = searchData.getTitle();
		    // A subtitle is appended after a dash, e.g. "A" with subtitle "B" shows "A - B".
		    if (searchData.getSubTitle() != null && !searchData.getSubTitle().isEmpty()) {
		    	title += " - " + searchData.getSubTitle();
		    }
		    titleView.setText(title);
		    
		    // hasPrevious is false only for the last row drawn, the oldest entry, so only the
		    // bottom row has no bottom margin.
		    margin(layout, lit.hasPrevious());
		    initRemove(layout);
		    addView(talkRecommendTravelTheme);
		    layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick((SearchData)v.getTag());
					}
				}
			});
		}
	}
	
	/**
	 * Must run after the layout's tag is set, since the delete view copies that SearchData to find
	 * the entry to remove.
	 */
	private void initRemove(LinearLayout layout) {
		View removeLayout = layout.findViewById(R.id.delete_view);
		removeLayout.setTag(layout.getTag());
		removeLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchData searchData = (SearchData)v.getTag();
				mTalkRecommendTravelThemeMap.remove(searchData.getId());
				removeAllViews();
				draw();
				
				// Once the last entry is removed, the parent container is hidden too.
				if (mTalkRecommendTravelThemeMap.isEmpty()) {
					View view = (View)getParent();
					if (view != null) {
						view.setVisibility(View.GONE);
					}
				}
			}
		});
		
		// In read mode the delete listener is cleared and an arrow image is shown, so a row cannot
		// be removed.
		if (!isWriteMode) {
			removeLayout.setOnClickListener(null);
			removeLayout.setBackgroundResource(R.drawable.btn_circle_arrow);
		} else {
			removeLayout.setBackgroundResource(R.drawable.btn_circle_delete);
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.mOnItemClickListener = onItemClickListener;
	}
	
	private void margin(LinearLayout l, boolean hasPrevious) {
		LayoutParams params = new LayoutParams(
		        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (!hasPrevious) {
			params.bottomMargin = 0;
		} else {
			params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.talk_recommend_margin);
		}
		l.setLayoutParams(params);
	}
	
	/**
	 * Returns the field itself, not a copy, so changes made by a caller show up on the next draw.
	 */
	public LinkedHashMap<Integer, SearchData> getTalkRecommendTravelThemeMap() {
		return mTalkRecommendTravelThemeMap;
	}
	
	public boolean isEmpty() {
		return mTalkRecommendTravelThemeMap.isEmpty();
	}
	
	public void setWriteMode(boolean isWriteMode) {
		this.isWriteMode = isWriteMode;
	}

	public interface OnItemClickListener {
		void onItemClick(SearchData searchData);
	}
	
}
