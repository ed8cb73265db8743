/*
 * Loads Wi-Fi spots near the device's GPS position from the local database on a background task.
 * For each spot it computes the distance from the device, then sorts the spots nearest first and
 * appends them to the total list of the WifiLoadMoreRefreshInfo passed in. refreshData starts the
 * work, and the listener's refreshCompleted runs on the UI thread once the list has been filled.
 */
package com.d2.tripnbuy.jeju.data.loader;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.data.RefreshData;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RefreshDataWifi extends RefreshData {
	private Context mContext = null;
	private Loader mLoader = null;
	private WifiLoadMoreRefreshInfo mInfo = null;
	private RefreshListener mListener = null;
	
	public RefreshDataWifi(Context context, WifiLoadMoreRefreshInfo info) {
		this.mContext = context;
		this.mInfo = info;
	}
	
	public void setListener(RefreshListener listener) {
		this.mListener = listener;
	}

	@Override
	public void refreshData() {
		if (this.mInfo != null) {
			// A new Loader is made only when none exists or the last one has finished, since an
			// AsyncTask instance can run only once; a call made while a load is running is
			// dropped, not queued.
			if (this.mLoader == null || this.mLoader.getStatus() == AsyncTask.Status.FINISHED) {
				this.mLoader = new Loader();
				this.mLoader.execute();
			}
		}
	}
	
	public void findNearWifi(){
		String lati = String.valueOf(GpsInfo.getInstance(mContext).getLatitude());	//활성화된 지역의 위도를 구함
		String longi=String.valueOf(GpsInfo.getInstance(mContext).getLongitude());	//활성화된 지역의 경도를 구함
				 
		DataBaseForJitong db = DataBaseForJitong.getInstance(mContext);
		int defaultDistance=1;
		if(lati.equals("0.0")||longi.equals("0.0")){
			defaultDistance=2;					//GPS를 수신 받지 못할경우 다른 조회 모드를 사용
		}
		List<WifiData> mItemData = db.getWifiData(lati,longi,defaultDistance);
			
		if(mItemData!=null){				//조회된 데이터를 거리순으로 정렬하여 토탈리스트에 넣음
			for (WifiData data : mItemData) {

				// Each entry is decrypted before its coordinates are parsed, and only if it has
				// not been decrypted already.
				if (data.getIsDecrypted() == false)
					data.toDataDecrypt();
				
				double distance = distanceTo(Double.valueOf(data.getLati()), Double.valueOf(data.getLongi()));
				// Location.distanceTo gives metres as a float, and rounding to int turns 152.6 m
				// into 153.
				data.setDistance((int) Math.round(distance));
				
			}
			
			// Sorts ascending by distance; Collections.sort is stable, so spots at equal distance
			// keep the order the database returned.
			Collections.sort(mItemData, new Comparator<WifiData>() {
				@Override
				public int compare(WifiData data1, WifiData data2) {
					if(data1.getDistance() < data2.getDistance())
						return -1;
					else if(data1.getDistance() > data2.getDistance())
						return 1;
					else
						return 0;
				}
			});
			
			// The sorted results go after whatever the total list already holds, because nothing
			// is cleared here.
			this.mInfo.getTotalList().addAll(mItemData);
		}
	}
	
	private double distanceTo(double lati, double longi) {
		Location currentLocation = new Location("point A");
		currentLocation.setLatitude(GpsInfo.getInstance(mContext).getLatitude());
		currentLocation.setLongitude(GpsInfo.getInstance(mContext).getLongitude());

		Location shopLocation = new Location("point B");
		shopLocation.setLatitude(lati);
		shopLocation.setLongitude(longi);

		// Calculate the distance between point A and B
		double distance = currentLocation.distanceTo(shopLocation);
		
		return distance;
	}
	
	class Loader extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			RefreshDataWifi.this.findNearWifi();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			if (mListener != null)
				mListener.refreshCompleted();
		}
	}
}
