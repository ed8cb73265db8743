/*
 * Keeps bookmark groups and their ListData wrappers in two lists indexed alike, so an adapter can
 * look rows up by position or by long id. Wrapper ids come from nextId, which is one past the
 * highest id in use, or from the position when refreshData rebuilds the list. No row is ever a
 * section header. Insertions and removals change both lists at the same index so they stay
 * aligned.
 */
package com.d2.tripnbuy.jeju.bookmark.component;

import com.d2.tripnbuy.jeju.data.AbstractDataProvider;
import com.d2.tripnbuy.jeju.networking.response.data.BookmarkGroupData;

import java.util.ArrayList;
import java.util.List;

public class BookmarkGroupDataProvider implements AbstractDataProvider<BookmarkGroupData> {
	private ArrayList<BookmarkGroupData> bookmarkGroupDatas = new ArrayList<>();
	private ArrayList<ListData> listDatas = new ArrayList<BookmarkGroupDataProvider.ListData>();

	@Override
	public void addAll(ArrayList<BookmarkGroupData> bookmarkGroupDatas) {
		this.bookmarkGroupDatas.addAll(bookmarkGroupDatas);
		refreshData();
	}

	@Override
	public void addItem(int position, BookmarkGroupData bookmarkGroupData) {
		bookmarkGroupDatas.add(position, bookmarkGroupData);
		// The wrapper goes in at the same position as the data, so the two lists stay in order.
		listDatas.add(position, new ListData(nextId(), bookmarkGroupData));
	}

	@Override
	public void moveItem(int fromPosition, int toPosition) { }

	@Override
	public void removeItem(int position) {
		bookmarkGroupDatas.remove(position);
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
			bookmarkGroupDatas.remove(position);
			listDatas.remove(position);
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
	public List<BookmarkGroupData> getDatas() {
		// Returns the internal list itself, so changes made by callers bypass the wrapper list.
		return bookmarkGroupDatas;
	}

	@Override
	public void clear() {
		bookmarkGroupDatas.clear();
		listDatas.clear();
	}

	@Override
	public Data<BookmarkGroupData> getItem(int index) {
		return listDatas.get(index);
	}

	@Override
	public Data<BookmarkGroupData> getItem(long id) {
		// Returns null when no wrapper carries the id.
		for (Data data : listDatas) {
			if (data.getId() == id) {
				return data;
			}
		}
		return null;
	}

	class ListData extends Data<BookmarkGroupData> {
		private long id;
		private BookmarkGroupData groupData;

		public ListData(long id, BookmarkGroupData groupData) {
			this.id = id;
			this.groupData = groupData;
		}

		@Override
		public BookmarkGroupData getData() {
			return groupData;
		}

		@Override
		public long getId() {
			return id;
		}

		@Override
		public boolean isSectionHeader() {
			return false;
		}

	}

	public void addItem(BookmarkGroupData groupData) {
		bookmarkGroupDatas.add(groupData);
		// The id is one past the highest id in use, so it stays unique after removals.
		listDatas.add(new ListData(nextId(), groupData));
	}

	/**
	 * Scans every wrapper and returns 0 on an empty list. For ids 0, 3 and 1, next goes 1, then 4,
	 * and stays 4, so it returns 4.
	 */
	private long nextId() {
		long next = 0;
		for (Data data : listDatas) {
			next = Math.max(next, data.getId() + 1);
		}
		return next;
	}

	/**
	 * Ids become 0 to n-1 by position, replacing any ids issued by nextId.
	 */
	public void refreshData() {
		listDatas.clear();
		for (int i = 0; i < bookmarkGroupDatas.size(); i++) {
			BookmarkGroupData poiData = bookmarkGroupDatas.get(i);
			listDatas.add(new ListData(i, poiData));
		}
	}
}
