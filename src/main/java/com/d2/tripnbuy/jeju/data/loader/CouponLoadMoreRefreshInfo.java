/*
 * Holds the coupon screen's filter and result state, which the screen and RefreshDataCoupon share.
 * Group, region and place ids describe the filter, shopTotalList holds every shop, and couponList
 * receives the filtered, sorted subset. The list getters create an empty list on first use, so
 * they never return null. setShopTotalList also turns null into an empty list. setCouponList and
 * setGroupList store null as given, and the next getter call then replaces it.
 */
package com.d2.tripnbuy.jeju.data.loader;

import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;

import java.util.ArrayList;

public class CouponLoadMoreRefreshInfo {

	private int page = 0;
	
	/**
	 * In RefreshDataCoupon, null or "all" means no group filter, and "tour" is rewritten to the
	 * sightseeing type.
	 */
	private String group = null;
	/**
	 * 0 means every region: RefreshDataCoupon keeps a shop when its region equals this value or
	 * this value is 0.
	 */
	private int region = 0;
	private String poiIds = null;
	
	private ArrayList<String> groupList = null;
	private ListType type = ListType.ALL;
	
	private ArrayList<ShopData> shopTotalList = null;
	private ArrayList<ShopData> couponList = null;
	
	public int getPage() {
		return page;
	}
	
	public void setPage(int page) {
		this.page = page;
	}
	
	public String getGroup() {
		return group;
	}
	
	public void setGroup(String group) {
		this.group = group;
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
	
	public int getRegion() {
		return region;
	}
	
	public void setRegion(int region) {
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
	
	public ArrayList<ShopData> getShopTotalList() {
		if(shopTotalList == null) {
			shopTotalList = new ArrayList<ShopData>();
		}
		
		return shopTotalList;
	}
	
	public void setShopTotalList(ArrayList<ShopData> totalList) {
		if(totalList == null) {
			shopTotalList = new ArrayList<ShopData>();
		} else {
			shopTotalList = totalList;
		}
	}
	
	public ArrayList<ShopData> getCouponList() {
		if(couponList == null) {
			couponList = new ArrayList<ShopData>();
		}
		
		return couponList;
	}
	
	public void setCouponList(ArrayList<ShopData> couponList) {
		this.couponList = couponList;
	}
}
