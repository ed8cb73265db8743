/*
 * Lays out TagData items as flowing buttons and keeps at most one of them selected. Call
 * setTagList and then drawTag. drawTag inflates a template per tag, stores the TagData on its
 * button and adds the template as a child. A tap toggles that tag, clears all others and then
 * reports its index to the listener. Selection is mirrored in both TagData and the button's
 * selected state. getTagIndex reads it back from the views.
 */
package com.d2.tripnbuy.jeju.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.TagData;

import java.util.ArrayList;

public class TagLayout extends FlowLayout {
	
	private ArrayList<TagData> tagList = null;
	private OnTagSelectListener mOnTagSelectListener = null;
	
	public TagLayout(Context context) {
		super(context);
	}

	public TagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setTagList(ArrayList<TagData> tagList) {
		this.tagList = tagList;
	}
	
	public void drawTag() {
		// With a null list nothing is drawn; new buttons are appended after any existing children.
		if (tagList != null) {
			for (int i = 0; i < tagList.size(); i++) {
				final TagData tagData = tagList.get(i);
				View buttonTemplate = LayoutInflater.from(getContext()).inflate(R.layout.tag_button_layout, null);
				Button button = (Button)buttonTemplate.findViewById(R.id.tag_button);
				button.setText(tagData.getTitle());
				button.setTag(tagData);
				addView(buttonTemplate, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Selection is updated before the listener runs, and the listener gets the
						// index even when the tap deselected the tag.
						setSelected(tagData.getIndex());
						if (mOnTagSelectListener != null) {
							mOnTagSelectListener.onSelected(tagData.getIndex());
						}
					}
				});
			}
		}
	}
	
	public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
		this.mOnTagSelectListener = onTagSelectListener;
	}
	
	/**
	 * Tags are matched by their TagData index, not by child position. Tapping an already selected
	 * tag deselects it and leaves none selected. Any exception, such as an unexpected child type,
	 * is caught and printed.
	 */
	private void setSelected(int index) {
		try {
			for (int i = 0; i < getChildCount(); i++) {
				// Each child is expected to be the inflated template as a LinearLayout whose first
				// child is the tagged button.
				LinearLayout linearLayout = (LinearLayout)getChildAt(i);
				View view = linearLayout.getChildAt(0);
				TagData currentTagData = (TagData)view.getTag();
				if (currentTagData.getIndex() == index) {
					boolean isSelected = currentTagData.isSelected();
					currentTagData.setSelected(!isSelected);
					view.setSelected(!isSelected);
				} else {
					currentTagData.setSelected(false);
					view.setSelected(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int getTagIndex() {
		// Stays -1 when no button is selected or when the scan throws.
		int index = -1;
		try {
			for (int i = 0; i < getChildCount(); i++) {
				LinearLayout linearLayout = (LinearLayout)getChildAt(i);
				View v = linearLayout.getChildAt(0);
				TagData currentTagData = (TagData)v.getTag();
				if (v.isSelected()) {
					index = currentTagData.getIndex();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return index;
	}

	public interface OnTagSelectListener {
		void onSelected(int index);
	}
}
