package com.d2.tripnbuy.jeju.data.loader;

import com.d2.tripnbuy.jeju.wifi.component.WifiData;

import java.util.ArrayList;
import java.util.List;

public class WifiLoadMoreRefreshInfo {
	private final int DEFAULT_COUNT = 15;
	private int mDefaultListCount = DEFAULT_COUNT;
	private int page = 0;
	private int totalPage = 0;
	private List<WifiData> totalList = new ArrayList<WifiData>();

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotalPage() {
		try
		{
			// With fewer than 15 items, the page size shrinks to the item count, so 7 items give
			// one page of 7; the page size returns to 15 once the list reaches 15 items.
			if (this.getTotalList().size() < DEFAULT_COUNT)
				this.mDefaultListCount = this.getTotalList().size();
			else
				this.mDefaultListCount = DEFAULT_COUNT;
			
			// An empty list makes the page size 0, so the division throws and the previous total
			// page count is returned.
			totalPage = this.getTotalList().size() / mDefaultListCount;
		} catch (ArithmeticException e)
		{
			e.printStackTrace();
		}

		return totalPage;
	}

	public int getDefaultListCount() {
		return mDefaultListCount;
	}

	public synchronized List<WifiData> getTotalList() {
		return totalList;
	}
}
