package com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The drag-sort list under the program's package; the dragging, the floating row and the
 * listener types come from the DragSortListView library.
 */
public class DragSortListView extends com.mobeta.android.dslv.DragSortListView {

	/**
	 * This constructor is for inflation from XML; the attributes pass unchanged to the library
	 * list.
	 */
	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Declared here because callers import it by this class's name, which an inherited member type
	 * cannot be imported by.
	 */
	public interface DragSortListener extends com.mobeta.android.dslv.DragSortListView.DragSortListener {
	}
}
