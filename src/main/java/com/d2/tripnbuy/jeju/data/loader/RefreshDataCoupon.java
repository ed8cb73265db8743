/*
 * Rebuilds the coupon list in the background from the shared info. For each shop it reads the
 * shop's places from the local database and makes the one closest to the current GPS position the
 * shop's main place. It then stores the shop's distance and keeps the shop if it matches the
 * chosen group and region. Results go into couponList, where the first N entries (N being the
 * number of fixed-top shops) keep their order and the rest are sorted nearest first. Only one load
 * runs at a time, and the listener is told on the main thread.
 */
package com.d2.tripnbuy.jeju.data.loader;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.data.RefreshData;
import com.d2.tripnbuy.jeju.data.component.ListType;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;

import java.util.Collections;
import java.util.Comparator;

public class RefreshDataCoupon extends RefreshData {

	private Context mContext = null;
	private Loader mLoader = null;
	private CouponLoadMoreRefreshInfo mInfo = null;
	private RefreshListener mListener = null;

	public RefreshDataCoupon(Context context, CouponLoadMoreRefreshInfo info) {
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
			String tmpGroup = mInfo.getGroup();
			// Writes the replacement back into the shared info, so later loads see the sightseeing
			// type too.
			if("tour".equalsIgnoreCase(tmpGroup)) {
				mInfo.setGroup(ListType.SIGHTSEEING.getType());
			}
			
			// Emptied first so that repeated refreshes replace the result instead of appending to
			// it.
			mInfo.getCouponList().clear();

			for(ShopData item : mInfo.getShopTotalList()) {
				// the shops are kept between loads: each load lists their places afresh
				item.getPoiDataList().clear();
				String poiIds = item.getPoiList();
				if(poiIds != null && !"".equals(poiIds)) {
					// The place ids are comma-separated, for example "12,40,7".
					String[] array = poiIds.split(",");

					double distance = 0;
					int poiId = 0;
					PoiData poiData = null;
					
					for(String id : array) {
						poiData = DataBaseForJitong.getInstance(mContext).getPoiDataWithSeq(id);
						if(poiData != null) {
							double tmpDistance = distanceTo(Double.valueOf(poiData.getLatitude()), Double.valueOf(poiData.getLongitude()));

							// keep the POI closest to the current position
							if(distance == 0) {
								// A distance of 0 means no candidate yet, so the first place found
								// is taken as is.
								distance = tmpDistance;
								
								poiId = Integer.parseInt(id);
								
								item.setPoiId(poiId);
								item.setLatitude(poiData.getLatitude());
								item.setLongitude(poiData.getLongitude());
								item.setPoiData(poiData);
							} else if(distance > tmpDistance){
								distance = tmpDistance;
								
								poiId = Integer.parseInt(id);
								
								item.setPoiId(poiId);
								item.setLatitude(poiData.getLatitude());
								item.setLongitude(poiData.getLongitude());
								item.setPoiData(poiData);
							}
							
							item.getPoiDataList().add(poiData);
						}
					}
				}
				
				// Reloads the main place by its id: for shops with a place list this is the
				// nearest pick, and for the others it is the id the shop already held.
				PoiData poiData = DataBaseForJitong.getInstance(mContext).getPoiDataWithSeq(String.valueOf(item.getPoiId()));
				item.setPoiData(poiData);
				// a shop without a place list has its main place only; the others hold it already
				if(item.getPoiDataList().isEmpty())
					item.getPoiDataList().add(poiData);
				
				// Measured from the shop's stored coordinates, which the nearest pick above
				// overwrote when it found a place.
				double distance = distanceTo(Double.valueOf(item.getLatitude()), Double.valueOf(item.getLongitude()));
				item.setDistance(distance);
				
				// Region 0 keeps shops of every region; otherwise the shop's region must be equal.
				int region = mInfo.getRegion();
				if(mInfo.getGroup() == null) {
					item.getGroup_3();
					
					if(item.getRegion() == region || region == 0) {
						mInfo.getCouponList().add(item);
					}
				} else {
					// "all" keeps shops of any group and applies only the region test.
					if(mInfo.getGroup().equalsIgnoreCase(ListType.ALL.getType())) {
						
						if(item.getRegion() == region || region == 0) {
							mInfo.getCouponList().add(item);
						}
					} else {
						String group = item.getGroup_3();
						// Group names are compared case-insensitively.
						if(group.equalsIgnoreCase(mInfo.getGroup())) {
							
							if(item.getRegion() == region || region == 0) {
								mInfo.getCouponList().add(item);
							}
						}
					}
				}
			}
			
			// Counts the fixed-top shops, which the sort below leaves unmoved at the front.
			int count = 0;
			for(ShopData item : mInfo.getCouponList()) {
				if(item.getFixedTop() != 0) // 최상위 가게
					count++;
			}
			
			// Sorting a subList view sorts couponList in place: with 5 shops of which 2 are fixed,
			// only indices 2 to 4 are ordered by ascending distance.
			Collections.sort(mInfo.getCouponList().subList(count, mInfo.getCouponList().size()), new Comparator<ShopData>() {

				@Override
				public int compare(ShopData lhs, ShopData rhs) {
					return Double.compare(lhs.getDistance(), rhs.getDistance());
				}
			});
			
			return null;
		}
		
		/**
		 * Returns meters from the current GPS position, which is read again on each call; the
		 * provider names only label the Location objects.
		 */
		private double distanceTo(double latitude, double longitude) {
			Location locationA = new Location("point A");
			locationA.setLatitude(GpsInfo.getInstance(mContext).getLatitude());
			locationA.setLongitude(GpsInfo.getInstance(mContext).getLongitude());
			Location locationB = new Location("point B");
			locationB.setLatitude(latitude);
			locationB.setLongitude(longitude);
			double distance = locationA.distanceTo(locationB);
			
			return distance;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after doInBackground has filled couponList.
			super.onPostExecute(result);
			
			if(mListener != null)
				mListener.refreshCompleted();
		}
		
	};
	
}
