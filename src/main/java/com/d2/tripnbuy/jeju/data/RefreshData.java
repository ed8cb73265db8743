/*
 * Reload contract: a caller registers a listener, calls refreshData, and is told through
 * refreshCompleted when the reload ends.
 */
package com.d2.tripnbuy.jeju.data;

public abstract class RefreshData {
	public interface RefreshListener {
		void refreshCompleted();
	}
	
	public abstract void setListener(RefreshListener listener);
	public abstract void refreshData();
}
