/*
 * Keeps caller objects in mainDatas beside a parallel list of ListData wrappers that are read by
 * position or by id. Each add rebuilds all wrappers through refreshData, which gives each wrapper
 * its position as id. Removals drop an entry from both lists without renumbering. Every wrapper
 * reports itself as a section header.
 */
package com.d2.tripnbuy.jeju.main.component;

import com.d2.tripnbuy.jeju.data.AbstractDataProvider;

import java.util.ArrayList;
import java.util.List;

public class MainHeaderDataProvider implements AbstractDataProvider<Object> {

	private ArrayList<Object> mainDatas = new ArrayList<Object>();
	private ArrayList<ListData> listDatas = new ArrayList<ListData>();

	@Override
	public void addAll(ArrayList<Object> data) {
		mainDatas.addAll(data);
		refreshData();
	}

	@Override
	public void moveItem(int fromPosition, int toPosition) {
	}

	@Override
	public void addItem(int index, Object groupData) {
		mainDatas.add(index, groupData);
		// Rebuilds every wrapper, so order and ids follow mainDatas.
		refreshData();
	}

	@Override
	public void removeItem(int position) {
		// Removes the first raw element equal to the wrapper's object. Other ids stay as they
		// were, so removing position 1 from ids 0, 1, 2 leaves ids 0 and 2 until the next refresh.
		ListData findData = listDatas.get(position);
		Object removeData = findData.getData();
		mainDatas.remove(removeData);
		listDatas.remove(findData);
	}

	@Override
	public void removeItem(long id) {
		// Linear search; an id that no wrapper has leaves both lists unchanged.
		ListData findData = null;
		for(Data d : listDatas) {
			if(d.getId() == id) {
				findData = (ListData) d;
				break;
			}
		}
		
		if(findData != null) {
			mainDatas.remove(findData.getData());
			listDatas.remove(findData);
		}
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}
	
	@Override
	public boolean isEmpty() {
		return listDatas.isEmpty();
	}

	@Override
	public List<Object> getDatas() {
		// Returns the live list, so edits made through it bypass the wrappers.
		return mainDatas;
	}

	@Override
	public void clear() {
		mainDatas.clear();
		listDatas.clear();
	}

	@Override
	public Data getItem(int index) {
		return listDatas.get(index);
	}
	
	@Override
	public Data<Object> getItem(long id) {
		// Stays null when no wrapper carries the id.
		Data d = null;
		for(Data _d : listDatas) {
			if(_d.getId() == id) {
				d = _d;
				break;
			}
		}
		
		return d;
	}
	
	public void addItem(Object groupData) {
		mainDatas.add(groupData);
		// Rebuilds every wrapper, so ids become 0..n-1 and none repeats.
		refreshData();
	}
	
	public void refreshData() {
		listDatas.clear();
		for (int index = 0; index < mainDatas.size(); index++) {
			Object groupData = mainDatas.get(index);
			listDatas.add(new ListData(index, groupData));
		}
	}
	
	class ListData extends Data<Object> {

		/**
		 * Fixed when the wrapper is built; refreshData replaces wrappers rather than updating
		 * this.
		 */
		private long id;
		private Object mainData;
		
		public ListData(long id, Object data) {
			this.id = id;
			this.mainData = data;
		}
		
		@Override
		public Object getData() {
			return mainData;
		}

		@Override
		public long getId() {
			return id;
		}

		@Override
		public boolean isSectionHeader() {
			return true;
		}
		
	}
}
