/*
 * Holds a search's term and group, plus two place lists. totalList is passed to the constructor or
 * created empty, and list is created empty on first get. Neither list has a setter, so callers
 * fill them through the getters.
 */
package com.d2.tripnbuy.jeju.data.loader;

import com.d2.tripnbuy.jeju.networking.response.data.PoiData;

import java.util.ArrayList;

public class PoiSearchInfo {

	private String search = null;
	private String group = "";
	private ArrayList<PoiData> totalList = null;
	private ArrayList<PoiData> list = null;
	
	public PoiSearchInfo() {
	}
	
	/**
	 * The list is kept as given; a null argument is replaced by an empty list on the first
	 * getTotalList.
	 */
	public PoiSearchInfo(ArrayList<PoiData> totalList) {
		this.totalList = totalList;
	}
	
	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public ArrayList<PoiData> getTotalList() {
		if(totalList == null) {
			totalList = new ArrayList<PoiData>();
		}
		
		return totalList;
	}
	
	public ArrayList<PoiData> getList() {
		if(list == null) {
			list = new ArrayList<PoiData>();
		}
		
		return list;
	}
	
}
