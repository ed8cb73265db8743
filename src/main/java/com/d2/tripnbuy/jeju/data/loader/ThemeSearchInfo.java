/*
 * Holds the search text, the full theme list and the filtered result list that SearchDataTheme
 * reads and fills.
 */
package com.d2.tripnbuy.jeju.data.loader;

import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;

import java.util.ArrayList;

public class ThemeSearchInfo {
	private String search;
	private ArrayList<ThemeData> totalList;
	private ArrayList<ThemeData> resultList;
	
	public ThemeSearchInfo(ArrayList<ThemeData> totalList) {
		// Stores the caller's list itself, so changes made through either reference are shared.
		this.totalList = totalList;
	}
	
	public String getSearch() {
		return this.search;
	}
	
	public void setSearch(String search) {
		this.search = search;
	}
	
	public ArrayList<ThemeData> getTotalList() {
		// Both getters create an empty list on first use, so callers never get null.
		if (this.totalList == null)
			this.totalList = new ArrayList<ThemeData>();
		
		return this.totalList;
	}
	
	public ArrayList<ThemeData> getResultList() {
		if (this.resultList == null)
			this.resultList = new ArrayList<ThemeData>();
		
		return this.resultList;
	}
}
