/*
 * Serves the next page of an already loaded Wi-Fi list. loadMoreData starts a background task that
 * slices the shared info's total list by page number and page size, and the slice reaches the
 * listener on the main thread. A new task starts only when none exists or the last one has
 * finished, so calls made during a load are ignored. This class never advances the page number; it
 * only clamps it.
 */
package com.d2.tripnbuy.jeju.data.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.data.LoadMoreData;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreDataWifi extends LoadMoreData {

	private final String TAG = LoadMoreDataWifi.class.getSimpleName();
	
	private Context mContext = null;
	private Loader mLoader = null;
	private WifiLoadMoreRefreshInfo mInfo = null;
	private LoadMoreListener mListener = null;

	public LoadMoreDataWifi(Context context, WifiLoadMoreRefreshInfo info) {
		this.mContext = context;
		this.mInfo = info;
	}
	
	@Override
	public void setListener(LoadMoreListener listener) {
		mListener = listener;
	}

	@Override
	public void loadMoreData() {
		if(mInfo == null)
			return;
		
		// AsyncTask instances run once, so a finished task is replaced rather than re-executed.
		if(mLoader == null || mLoader.getStatus() == AsyncTask.Status.FINISHED) {
			mLoader = new Loader();
			mLoader.execute();
		}
	}
	
	class Loader extends AsyncTask<Void, Void, Object> {

		@Override
		protected Object doInBackground(Void... arg0) {
			ArrayList<WifiData> list = new ArrayList<WifiData>();
			
			int page = mInfo.getPage();
			int pageCount = mInfo.getTotalPage();
			int defaultListCount = mInfo.getDefaultListCount();
			List<WifiData> totalList = mInfo.getTotalList();
			
			// Clamps an overshooting page to one past the end: with 3 pages, page 7 is stored as
			// 4, and an empty list follows.
			if(page > pageCount) {
				page = pageCount + 1;
				mInfo.setPage(page);
			}
			
			D2Log.i(TAG, "page : " + page + ", total page : " + pageCount);
			
			if(page <= pageCount) {
				if(page < pageCount) {
					// full page
					int startIndex = (page - 1) * defaultListCount;
					int endIndex = page * defaultListCount;
					
					for(int i = startIndex; i < endIndex; i++) {
						list.add(totalList.get(i));
					}
				} else {
					// last page
					int startIndex = (page - 1) * defaultListCount;
					
					for(int i = startIndex; i < totalList.size(); i++) {
						list.add(totalList.get(i));
					}
				}
				
			}
		
			// The result is an ArrayList of WifiData, empty when the page lies past the end.
			return list;
		}
		
		@Override
		protected void onPostExecute(Object object) {
			// Runs on the main thread, so the listener can update views directly.
			super.onPostExecute(object);
			
			if(mListener != null)
				mListener.loadMoreCompleted(object);
		}
		
	};
}
