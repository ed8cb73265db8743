/*
 * Reloads the place list in the background. It empties the shared info's totalList, builds a where
 * clause from the info's filters, adds the matching rows from the local database, and then tells
 * the listener on the main thread. A new load starts only when none exists or the last one has
 * finished, so calls made during a load are ignored.
 */
package com.d2.tripnbuy.jeju.data.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.data.RefreshData;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;

import java.util.ArrayList;

public class RefreshDataPoi extends RefreshData {

	private Context mContext = null;
	private Loader mLoader = null;
	private PoiLoadMoreRefreshInfo mInfo = null;
	private RefreshListener mListener = null;

	public RefreshDataPoi(Context context, PoiLoadMoreRefreshInfo info) {
		this.mContext = context;
		this.mInfo = info;
	}
	
	@Override
	public void setListener(RefreshListener listener) {
		mListener = listener;
	}

	@Override
	public void refreshData() {
		if(mInfo == null)
			return;
		
		if(mLoader == null || mLoader.getStatus() == AsyncTask.Status.FINISHED) {
			mLoader = new Loader();
			mLoader.execute();
		}
	}

	class Loader extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			DataBaseForJitong jitongDB = DataBaseForJitong.getInstance(mContext);
			
			// Cleared first so the query result replaces the earlier rows instead of adding to
			// them.
			mInfo.getTotalList().clear();
			
			String where = "";
			
			// Place ids take priority: "12" gives "(id = 12) and city = 6".
			if(mInfo.getPoiIds() != null && !mInfo.getPoiIds().isEmpty()) {
				where = "(id = " + mInfo.getPoiIds() + ") and city = 6";
				
			} else {
				String region = mInfo.getRegion();
				
				ArrayList<String> groupList = mInfo.getGroupList();
				String group = "grouping3";
				
				// Groups food and cafe with region 3 give "(grouping3 = 'food' or grouping3 =
				// 'cafe') and regions2 = 3 and city = 6".
				if(groupList.size() > 0 && mInfo.getListType() != ListType.ALL) {
					for(int i = 0; i < groupList.size(); i++) {
						String item = groupList.get(i);
						
						if(i == 0) {
							where += group + " = '" + item + "'";
						} else {
							where += " or " + group + " = '" + item + "'";
						}
					}
					
					if(region != null && !region.isEmpty()) {
						if(!where.isEmpty()) {
							where = "(" + where + ") and " + "regions2 = " + region;
						} else {
							where = "regions2 = " + region;
						}
						
					} else {
						where = "(" + where + ")";
					}
					
					where += " and city = 6";
				} else {
					// Without a group filter, region 3 gives "regions2 = 3 and city = 6", and no
					// region gives "city = 6".
					if(region != null && !region.isEmpty()) {
						where = "regions2 = " + region + " and city = 6";
					} else {
						where = "city = 6";
					}
				}
			}
			
			// The rows are added on the background thread, before onPostExecute signals the
			// listener.
			mInfo.getTotalList().addAll(jitongDB.getPoiData(where));
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if(mListener != null)
				mListener.refreshCompleted();
		}
		
	};
	
}
