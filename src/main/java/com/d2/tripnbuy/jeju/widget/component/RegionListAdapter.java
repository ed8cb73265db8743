/*
 * Feeds an ExpandableListView from a list of cities, each holding a list of regions. Rows are
 * inflated once and then reused, and each is filled from the data at its position. The adapter
 * keeps the list it was given by reference. Changes to the cities or their selected flags appear
 * only when the rows are built again.
 */
package com.d2.tripnbuy.jeju.widget.component;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.CityData;
import com.d2.tripnbuy.jeju.networking.response.data.RegionData;

import java.util.ArrayList;

/**
 * Cities as groups and their regions as children, each row showing its name and marked while it
 * is the selected one. A city without a region list has no children.
 */
public class RegionListAdapter extends BaseExpandableListAdapter {

	private Activity mActivity = null;
	private ArrayList<CityData> mList = null;

	public RegionListAdapter(Activity activity, ArrayList<CityData> list) {
		mActivity = activity;
		mList = list;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayList<RegionData> regionList = mList.get(groupPosition).getRegionList();
		// A null region list counts as zero children, so the list never asks for a child of that
		// city.
		return regionList == null ? 0 : regionList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getRegionList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Positions serve as ids, and hasStableIds returns false, so the list does not rely on
		// them across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.widget_region_group_item, parent, false);
		}
		CityData city = mList.get(groupPosition);
		// The inflated layout's root must be a TextView for this cast to hold.
		TextView textView = (TextView) convertView;
		textView.setText(city.getName());
		// setSelected sets the row's selected state, which any state-list drawable or colour on
		// the row follows.
		textView.setSelected(city.isSelected());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.widget_region_child_item, parent, false);
		}
		// Reading through getChild means the same region list that getChildrenCount counted is
		// indexed here.
		RegionData region = (RegionData) getChild(groupPosition, childPosition);
		TextView textView = (TextView) convertView;
		textView.setText(region.getName());
		textView.setSelected(region.isSelected());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child clicks reach the list's child click listener.
		return true;
	}
}
