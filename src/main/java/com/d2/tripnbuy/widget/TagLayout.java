/*
 * A flow layout of toggle buttons built from a list of TagData items. setTagList stores the list,
 * and addTags then inflates one button per item and keeps the TagData as the button's view tag. A
 * click toggles both the item's checked flag and the button's selected state, then reports the
 * item's index to the listener. getTagIndex, getTagIndexs and clearSelection read or reset that
 * state by walking the children.
 */
package com.d2.tripnbuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.model.TagData;

import java.util.ArrayList;

public class TagLayout extends FlowLayout {

    /**
     * Stored as given by setTagList; it is read only by addTags.
     */
    private ArrayList<TagData> tagList = null;
    private OnTagSelectListener onTagSelectListener = null;

    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Toggles every child whose TagData index matches, so duplicate indexes flip together. Each
     * child is cast to LinearLayout with the button as its first child; a mismatch throws, which
     * is caught and printed, and the loop stops.
     */
    private void setSelected(int index) {
        try {
            for (int i = 0; i < this.getChildCount(); i++) {
                LinearLayout layout = (LinearLayout) this.getChildAt(i);
                View button = layout.getChildAt(0);
                TagData tag = (TagData) button.getTag();

                if (tag.getIndex() == index) {
                    boolean checked = tag.isChecked();
                    tag.setChecked(!checked);
                    button.setSelected(!checked);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends buttons and never removes existing ones, so a second call adds duplicates. A null
     * list does nothing.
     */
    public void addTags() {
        if (this.tagList != null) {
            for (int i = 0; i < this.tagList.size(); i++) {
                final TagData tag = this.tagList.get(i);
                View view = LayoutInflater.from(this.getContext()).inflate(R.layout.tag_button_layout, null);
                Button button = view.findViewById(R.id.tag_button);
                button.setText(tag.getTag());
                button.setTag(tag);

                this.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Toggles the selection first and then notifies. The listener gets the
                        // index whether the tag was just selected or just deselected.
                        setSelected(tag.getIndex());

                        if (onTagSelectListener != null) {
                            onTagSelectListener.onTagSelected(tag.getIndex());
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns the index of the first selected button in child order. It returns -1 when none is
     * selected, or when an exception is thrown before a selected button is found.
     */
    public int getTagIndex() {

        try {
            for (int i = 0; i < this.getChildCount(); i++) {
                LinearLayout layout = (LinearLayout) this.getChildAt(i);
                View button = layout.getChildAt(0);
                TagData tag = (TagData) button.getTag();

                if (button.isSelected()) {
                    return tag.getIndex();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Joins selected indexes with commas in child order; for example, indexes 2 and 5 give "2,5",
     * and no selection gives "". If an exception is thrown, the part built so far is returned.
     */
    public String getTagIndexs() {

        String index = "";

        try {
            for (int i = 0; i < this.getChildCount(); i++) {
                LinearLayout layout = (LinearLayout) this.getChildAt(i);
                View button = layout.getChildAt(0);
                TagData tag = (TagData) button.getTag();

                if (button.isSelected()) {

                    if (!index.isEmpty()) {
                        index += ",";
                    }

                    index += tag.getIndex();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return index;
    }

    /**
     * Resets both the TagData flag and the button state without notifying the listener.
     */
    public void clearSelection() {
        try {
            for (int i = 0; i < this.getChildCount(); i++) {
                LinearLayout layout = (LinearLayout) this.getChildAt(i);
                View button = layout.getChildAt(0);
                TagData tag = (TagData) button.getTag();

                tag.setChecked(false);
                button.setSelected(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnTagSelectListener(OnTagSelectListener onTagSelectListener) {
        this.onTagSelectListener = onTagSelectListener;
    }

    /**
     * Only stores the list; addTags must be called afterwards to build the buttons.
     */
    public void setTagList(ArrayList<TagData> tagList) {
        this.tagList = tagList;
    }

    public interface OnTagSelectListener {
        public void onTagSelected(int index);
    }
}
