package com.d2.tripnbuy.jeju.widget.dndListView;

import android.content.Context;
import android.util.AttributeSet;

import com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv.DragSortListView;

/**
 * List whose rows are reordered by dragging their handle; callers set the drop listener and
 * the controller.
 */
public class DragNDropListView extends DragSortListView {

	/**
	 * This only passes the XML attributes on; all drag behaviour comes from DragSortListView.
	 */
	public DragNDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
