package com.d2.tripnbuy.jeju.widget.dndListView.mobeta.android.dslv;

/**
 * Touch controller and float view manager of a DragSortListView, from the DragSortListView
 * library; callers choose the drag handle with setDragHandleId.
 */
public class DragSortController extends com.mobeta.android.dslv.DragSortController {

	/**
	 * This adds nothing: the library controller takes the list it drives.
	 */
	public DragSortController(DragSortListView dslv) {
		super(dslv);
	}
}
