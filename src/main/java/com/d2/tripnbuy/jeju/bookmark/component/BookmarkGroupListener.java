/*
 * A single callback, onRefresh, which BookmarkGroupWriteDialog calls after a successful save or
 * copy.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

public interface BookmarkGroupListener {
    public void onRefresh();
}
