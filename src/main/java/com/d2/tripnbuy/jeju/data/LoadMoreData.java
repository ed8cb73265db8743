/*
 * Paging contract: a caller registers a listener, calls loadMoreData, and receives the loaded page
 * as an Object in loadMoreCompleted.
 */
package com.d2.tripnbuy.jeju.data;

public abstract class LoadMoreData {
	
	public interface LoadMoreListener {
		void loadMoreCompleted(Object object);
	}
	
	public abstract void setListener(LoadMoreListener listener);
	public abstract void loadMoreData();
}
