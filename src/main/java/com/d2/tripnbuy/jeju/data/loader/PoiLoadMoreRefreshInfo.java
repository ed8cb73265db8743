/*
 * Holds the place list's filter and result state, which RefreshDataPoi shares. Region, place ids,
 * group list and list type shape the where clause it builds, and totalList receives the matching
 * rows. getGroupList and getTotalList create an empty list on first use. setTotalList turns null
 * into an empty list, while setGroupList stores null as given.
 */
package com.d2.tripnbuy.jeju.data.loader;

import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;

import java.util.ArrayList;

public class PoiLoadMoreRefreshInfo {

	private int page = 0;
	
	/**
	 * RefreshDataPoi appends this unquoted as a regions2 condition; null or empty means no region
	 * filter.
	 */
	private String region = null;
	/**
	 * When non-empty, RefreshDataPoi matches on these ids and ignores region and groups.
	 */
	private String poiIds = null;
	
	/**
	 * RefreshDataPoi ignores the groups when the list is empty or the type is ALL.
	 */
	private ArrayList<String> groupList = null;
	private ListType type = ListType.ALL;
	
	private ArrayList<PoiData> totalList = null;
	
	public int getPage() {
		return page;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public ArrayList<String> getGroupList() {
		if(this.groupList == null) {
			this.groupList = new ArrayList<String>();
		}
		
		return groupList;
	}
	
	public void setGroupList(ArrayList<String> groupList) {
		this.groupList = groupList;
	}
	
	public void addGroup(String group) {
		if(this.groupList == null) {
			this.groupList = new ArrayList<String>();
		}
		
		this.groupList.add(group);
	}
	
	public String getRegion() {
		return region;
	}
	
	public void setRegion(String region) {
		this.region = region;
	}
	
	public String getPoiIds() {
		return poiIds;
	}
	
	public void setPoiIds(String poiIds) {
		this.poiIds = poiIds;
	}
	
	public ListType getListType() {
		return type;
	}
	
	public void setListType(ListType type) {
		this.type = type;
	}
	
	public ArrayList<PoiData> getTotalList() {
		if(totalList == null) {
			totalList = new ArrayList<PoiData>();
		}
		
		return totalList;
	}
	
	public void setTotalList(ArrayList<PoiData> totalList) {
		if(totalList == null) {
			this.totalList = new ArrayList<PoiData>();
		} else {
			this.totalList = totalList;
		}
	}
}
