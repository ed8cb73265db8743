/*
 * Narrows a list of points of interest by a search word on a background task. The Loader clears
 * the PoiSearchInfo list and keeps each total-list entry whose getNameKo, getNameEn or getNameCh
 * value contains the search text. It then notifies the listener on the UI thread and leaves the
 * total list unchanged.
 */
package com.d2.tripnbuy.jeju.data.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchDataFavorites extends SearchData {

	private Context mContext = null;
	private Loader mLoader = null;
	private PoiSearchInfo mInfo = null;
	private SearchListener mListener = null;
	
	public SearchDataFavorites(Context context, PoiSearchInfo info) {
		this.mContext = context;
		this.mInfo = info;
	}
	
	public void setListener(SearchListener listener) {
		this.mListener = listener;
	}
	
	@Override
	public void searchData() {
		if (this.mInfo != null) {
			// Only one Loader runs at a time, and a call during a running search is dropped.
			if (this.mLoader == null || this.mLoader.getStatus() == AsyncTask.Status.FINISHED) {
				this.mLoader = new Loader();
				this.mLoader.execute();
			}
		}
	}
	
	class Loader extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			// The filtered list is rebuilt from scratch on each run, so results from an earlier
			// search never remain.
			SearchDataFavorites.this.mInfo.getList().clear();
			
			for (PoiData data : SearchDataFavorites.this.mInfo.getTotalList()) {
				PoiData shopData = findPoi(SearchDataFavorites.this.mInfo.getSearch(), data);
				
				if (shopData != null)
					SearchDataFavorites.this.mInfo.getList().add(shopData);
			}

			return null;
		}
		
		private PoiData findPoi(String searchText, PoiData data) {
			PoiData result = null;
			
			// Null or empty text returns null for every entry, which leaves the list empty.
			if (searchText != null && !searchText.isEmpty()) {
				String kor = "";
				String eng = "";
				String ch = "";
				
				// A null name becomes an empty string, so it can never match.
				if (data.getNameKo() != null)
					kor = data.getNameKo();
				
				if (data.getNameEn() != null)
					eng = data.getNameEn();
				
				if (data.getNameCh() != null)
					ch = data.getNameCh();

				// This is a literal, case-insensitive substring test; for the search "jeju", the
				// name "Jeju Market" matches.
				Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
				Matcher matcherKo = pattern.matcher(kor);
				Matcher matcherEn = pattern.matcher(eng);
				Matcher matcherCh = pattern.matcher(ch);
				
				if (matcherKo.find() || matcherEn.find() || matcherCh.find())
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
