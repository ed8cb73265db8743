/*
 * Fills the total list of a PoiSearchInfo from a database query on a background task, then tells
 * the listener on the UI thread. Matching happens in the database here rather than in memory. The
 * list is cleared before results are added, so it holds only the latest query's rows.
 */
package com.d2.tripnbuy.jeju.data.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;

public class SearchDataPoi extends SearchData {

	private Context mContext = null;
	private Loader mLoader = null;
	private PoiSearchInfo mInfo = null;
	private SearchListener mListener = null;
	
	public SearchDataPoi(Context context, PoiSearchInfo info) {
		this.mContext = context;
		this.mInfo = info;
	}
	
	public void setListener(SearchListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public void searchData() {
		if (this.mInfo != null) {
			if (this.mLoader == null || this.mLoader.getStatus() == AsyncTask.Status.FINISHED) {
				// A new task is needed for each search because an AsyncTask runs once; while one
				// is running, further calls do nothing.
				this.mLoader = new Loader();
				this.mLoader.execute();
			}
		}
	}

	class Loader extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			DataBaseForJitong db = DataBaseForJitong.getInstance(mContext);
			mInfo.getTotalList().clear();
			
			String city = "city = 6";
			String search = mInfo.getSearch();
			
			// An empty group or "all" uses the two-argument query, and any other group is passed
			// as a third argument.
			if (mInfo.getGroup().isEmpty() ||
					mInfo.getGroup().equalsIgnoreCase("all")) {
				mInfo.getTotalList().addAll(db.getPoiSearchData(search, city));
			} else {
				mInfo.getTotalList().addAll(db.getPoiSearchData(search, city, mInfo.getGroup()));
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (mListener != null)
				mListener.searchCompleted();
		}
	}
}
