/*
 * Holds a coupon search: the search text, a group filter and two shop lists. Both list getters
 * create an empty list on first use, so callers never get null; the result list is never set here
 * and is filled through the list its getter returns.
 */
package com.d2.tripnbuy.jeju.data.loader;

import com.d2.tripnbuy.jeju.networking.response.data.ShopData;

import java.util.ArrayList;

public class CouponSearchInfo {
	private String search = null;
	/**
	 * Starts as an empty string, while search starts as null.
	 */
	private String group = "";
	private ArrayList<ShopData> totalList;
	private ArrayList<ShopData> resultList;
	
	public CouponSearchInfo(ArrayList<ShopData> totalList) {
		this.totalList = totalList;
	}
	
	public String getSearch() {
		return this.search;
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

	public ArrayList<ShopData> getTotalList() {
		if (this.totalList == null)
			this.totalList = new ArrayList<ShopData>();
		
		return this.totalList;
	}
	
	public ArrayList<ShopData> getResultList() {
		if (this.resultList == null)
			this.resultList = new ArrayList<ShopData>();
		
		return this.resultList;
	}
}
