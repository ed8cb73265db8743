/*
 * Keeps two lists that run in parallel: the raw PoiData entries, where null entries mark section
 * headers, and ListData wrappers that give each row a long id and a header flag. addAll and
 * refreshData rebuild every wrapper from the raw list. addItem, moveItem and removeItem edit both
 * lists at the same index, so position i in one list always matches position i in the other. Every
 * wrapper draws its id from the current time plus an offset, and the shared lastId field keeps the
 * ids increasing.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;

import java.util.ArrayList;
import java.util.List;

public class BookmarkDataProvider implements AbstractDataProvider<PoiData> {
	private int headerCount = 0;
	private ArrayList<PoiData> poiDatas = new ArrayList<>();
	private ArrayList<ListData> listDatas = new ArrayList<BookmarkDataProvider.ListData>();
	private long lastId = Long.MIN_VALUE;

	@Override
	public void addAll(ArrayList<PoiData> poiDatas) {
		this.poiDatas.addAll(poiDatas);
		refreshData();
	}

	@Override
	public void addItem(int position, PoiData item) {
		// headerCount only grows when a null item is inserted through this method.
		if (item == null) {
			headerCount++;
		}

		poiDatas.add(position, item);
		// A header gets the offset -1. Any other item gets the raw list's size after the insert.
		listDatas.add(position, new ListData(item == null ? -1 : poiDatas.size(), item, item == null ? true : false));
	}

	@Override
	public void moveItem(int fromPosition, int toPosition) {
		if (fromPosition == toPosition) {
			return;
		}
		// The wrapper is held before removal. Both lists then lose and regain the same index, so
		// moving from 0 to 2 on [A,B,C] gives [B,C,A] in each list.
		Data data = listDatas.get(fromPosition);
		// Removal is by index so that duplicate POIs and header rows shift the right entry.
		listDatas.remove(fromPosition);
		poiDatas.remove(fromPosition);

		listDatas.add(toPosition, (ListData) data);
		poiDatas.add(toPosition, (PoiData) data.getData());
	}

	@Override
	public void removeItem(int position) {
		poiDatas.remove(position);
		listDatas.remove(position);
	}

	@Override
	public void removeItem(long id) {
		// Linear search by id. An unknown id leaves both lists unchanged.
		Data removeItem = null;
		for (Data data : listDatas) {
			if (data.getId() == id) {
				removeItem = data;
				break;
			}
		}

		if (removeItem != null) {
			int position = listDatas.indexOf(removeItem);
			poiDatas.remove(position);
			listDatas.remove(position);
		}
	}

	@Override
	public int getCount() {
		return listDatas.size();
	}

	@Override
	public void clear() {
		poiDatas.clear();
		listDatas.clear();
	}

	@Override
	public boolean isEmpty() {
		return listDatas.isEmpty();
	}

	@Override
	public List<PoiData> getDatas() {
		// Returns the internal list itself, not a copy.
		return poiDatas;
	}

	@Override
	public Data getItem(int index) {
		return listDatas.get(index);
	}

	@Override
	public Data<PoiData> getItem(long id) {
		// Returns null when no wrapper carries the id.
		for (Data data : listDatas) {
			if (data.getId() == id) {
				return data;
			}
		}
		return null;
	}

	class ListData extends Data<PoiData> {
		private long id;
		private PoiData poiData;
		private boolean isHeader;

		public ListData(long id, PoiData poiData, boolean isHeader) {
			// Ids are the current time plus an offset, raised past the last issued id so they stay
			// unique; ids differ across refreshes.
			this.id = Math.max(generatorId() + id, lastId + 1);
			// lastId belongs to the enclosing provider, so every wrapper it builds shares one
			// counter. If two wrappers are built in the same millisecond t with offsets 0 and 0,
			// they get t and t+1.
			lastId = this.id;
			this.poiData = poiData;
			this.isHeader = isHeader;
		}

		private long generatorId() {
			return System.currentTimeMillis();
		}

		@Override
		public PoiData getData() {
			return poiData;
		}

		@Override
		public long getId() {
			return id;
		}

		@Override
		public boolean isSectionHeader() {
			return isHeader;
		}
	}

	/**
	 * The offset is the list size before the append. A null argument here is not flagged as a
	 * header.
	 */
	public void addItem(PoiData poiData) {
		poiDatas.add(poiData);
		listDatas.add(new ListData(listDatas.size(), poiData, false));
	}

	/**
	 * Each wrapper gets offset i, and each null entry is marked as a header.
	 */
	public void refreshData() {
		listDatas.clear();
		for (int i = 0; i < poiDatas.size(); i++) {
			PoiData poiData = poiDatas.get(i);
			listDatas.add(new ListData(i, poiData, poiData == null ? true : false));
		}
	}

	public ArrayList<PoiData> getPoiDatas() {
		return poiDatas;
	}
}
