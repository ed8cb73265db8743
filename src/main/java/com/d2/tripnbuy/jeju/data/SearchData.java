/*
 * Search contract: a caller registers a listener, calls searchData, and is told through
 * searchCompleted when the search ends.
 */
package com.d2.tripnbuy.jeju.data;

public abstract class SearchData {
	
	public interface SearchListener {
		void searchCompleted();
	}
	
	public abstract void setListener(SearchListener listener);
	public abstract void searchData();

}
