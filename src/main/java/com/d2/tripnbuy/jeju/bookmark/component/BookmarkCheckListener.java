/*
 * Callback interface with one no-argument method, fired when a check happens.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

public interface BookmarkCheckListener {
	public void onChecked();
}
