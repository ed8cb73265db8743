/*
 * Filters theme entries by title on a background task. The Loader empties the ThemeSearchInfo
 * result list, adds each theme whose title contains the search text, and calls searchCompleted on
 * the UI thread. The total list is read but never changed.
 */
package com.d2.tripnbuy.jeju.data.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.networking.response.data.ThemeData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchDataTheme extends SearchData {
	private Context mContext = null;
	private Loader mLoader = null;
	private ThemeSearchInfo mInfo = null;
	private SearchListener mListener = null;
	
	public SearchDataTheme(Context context, ThemeSearchInfo info) {
		this.mContext = context;
		this.mInfo = info;
	}
	
	public void setListener(SearchListener listener) {
		this.mListener = listener;
	}

	@Override
	public void searchData() {
		if (this.mInfo != null) {
			// Only one Loader runs at a time; a call made during a running search is ignored.
			if (this.mLoader == null || this.mLoader.getStatus() == AsyncTask.Status.FINISHED) {
				this.mLoader = new Loader();
				this.mLoader.execute();
			}
		}
	}
	
	class Loader extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			SearchDataTheme.this.mInfo.getResultList().clear();
			
			for (ThemeData data : SearchDataTheme.this.mInfo.getTotalList()) {
				ThemeData themeData = find(SearchDataTheme.this.mInfo.getSearch(), data);
				
				if (themeData != null)
					SearchDataTheme.this.mInfo.getResultList().add(themeData);
			}

			return null;
		}
		
		private ThemeData find(String searchText, ThemeData data) {
			ThemeData result = null;
			
			// Without search text no theme matches, and the result list stays empty.
			if (searchText != null && !searchText.isEmpty()) {
				String title = "";
				
				// A null title is searched as an empty string, so it matches nothing.
				if (data.getTitle() != null)
					title = data.getTitle();

				// This is a literal, case-insensitive match anywhere in the title; the search
				// "sea" matches "Seaside Walk".
				Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
				Matcher matcherTitle = pattern.matcher(title);
				
				if (matcherTitle.find())
					result = data;
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (mListener != null)
				mListener.searchCompleted();
		}
	}
}
