/*
 * Filters an in-memory list of shops by a search word and an optional group on a background task.
 * The Loader empties the CouponSearchInfo result list and runs each shop in its total list through
 * findCoupon. It keeps the shops that match, then calls searchCompleted on the UI thread.
 */
package com.d2.tripnbuy.jeju.data.loader;

import android.content.Context;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.data.SearchData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchDataCoupon extends SearchData {
	private Context mContext = null;
	private Loader mLoader = null;
	private CouponSearchInfo mInfo = null;
	private SearchListener mListener = null;
	
	public SearchDataCoupon(Context context, CouponSearchInfo info) {
		this.mContext = context;
		this.mInfo = info;
	}
	
	public void setListener(SearchListener listener) {
		this.mListener = listener;
	}

	@Override
	public void searchData() {
		if (this.mInfo != null) {
			// Starts a fresh Loader only when no search is running; calls made during a running
			// search are ignored.
			if (this.mLoader == null || this.mLoader.getStatus() == AsyncTask.Status.FINISHED) {
				this.mLoader = new Loader();
				this.mLoader.execute();
			}
		}
	}
	
	class Loader extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			SearchDataCoupon.this.mInfo.getResultList().clear();
			
			for (ShopData data : SearchDataCoupon.this.mInfo.getTotalList()) {
				ShopData shopData = findCoupon(SearchDataCoupon.this.mInfo.getSearch(), data);
				
				if (shopData != null)
					SearchDataCoupon.this.mInfo.getResultList().add(shopData);
			}

			return null;
		}
		
		private ShopData findCoupon(String searchText, ShopData data) {
			ShopData result = null;
			
			// A null or empty search matches no shop, so the result list stays empty.
			if (searchText != null && !searchText.isEmpty()) {
				String shopTitle = "";
				String shopBrand = "";
				
				// A null title or brand is searched as an empty string, so it can never match and
				// the matcher never gets null.
				if (data.getShopTitle() != null)
					shopTitle = data.getShopTitle();
				
				if (data.getShopBrand() != null)
					shopBrand = data.getShopBrand();

				// Pattern.quote makes the text literal, so "a.b" matches only that string. Case
				// folding covers ASCII only, because UNICODE_CASE is not set.
				Pattern pattern = Pattern.compile(Pattern.quote(searchText), Pattern.CASE_INSENSITIVE);
				Matcher matcherTitle = pattern.matcher(shopTitle);
				Matcher matcherBrand = pattern.matcher(shopBrand);
				
				if (matcherTitle.find() || matcherBrand.find()) {
					// An empty group or "all" accepts any matching shop. Any other group must
					// equal getGroup_3 ignoring case, and a null getGroup_3 never matches.
					if (SearchDataCoupon.this.mInfo.getGroup().isEmpty() || 
							SearchDataCoupon.this.mInfo.getGroup().equalsIgnoreCase("all")) {
						result = data;
					} else {
						if (SearchDataCoupon.this.mInfo.getGroup().equalsIgnoreCase(data.getGroup_3()))
							result = data;
					}
				}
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
