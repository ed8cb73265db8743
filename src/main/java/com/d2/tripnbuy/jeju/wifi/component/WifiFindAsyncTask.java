/*
 * Finds the stored Wi-Fi spot nearest the device off the UI thread and hands it to a
 * WifiFindListener. onPreExecute captures the current GPS coordinates as strings on the UI thread.
 * doInBackground queries the database with them, decrypts entries that need it, computes each
 * entry's distance in meters, sorts ascending and keeps the first. onPostExecute passes that spot,
 * or null when nothing was found or the search failed, together with the caller's
 * isLocationChanged flag.
 */
package com.d2.tripnbuy.jeju.wifi.component;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.d2.tripnbuy.jeju.base.GpsInfo;
import com.d2.tripnbuy.jeju.database.DataBaseForJitong;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 가장 가까운 Wifi 데이터를 가저온다.
 */
public class WifiFindAsyncTask extends AsyncTask<Void, Void, Void> {

    private static String TAG = WifiFindAsyncTask.class.getSimpleName();

    private Context mContext = null;                                            // 컨텍스트
    private WifiFindListener mWifiFindListener = null;                             // 와이파이를 찾은 뒤 처리 이벤트 리스너
    private String mLanguage = null;                                            // 언어를 담는 변수
    private String mLatitude = null;                                            // 위도를 담는 변수
    private String mLongitude = null;                                           // 경도를 담는 변수
    private String mDeviceId = null;                                            // 디바이스를 담는 변수
    private WifiData mWifi = null;
    private boolean isLocationChanged = false;

    /**
     * 생성자
     * @param wifiFindListener 와이파이를 가저온 뒤에 처리 이벤트 리스너
     */
    public WifiFindAsyncTask(Context context, WifiFindListener wifiFindListener, boolean isLocationChanged) {
        mContext = context;
        mWifiFindListener = wifiFindListener;
        this.isLocationChanged = isLocationChanged;
    }

    @Override
    protected void onPreExecute() {
        mDeviceId = Util.getDeviceID(mContext);
        mLanguage = Config.getLanguage(mContext, "ch");
        // String.valueOf of a zero coordinate gives "0.0", the string findNearWifi compares
        // against to pick its query mode.
        mLatitude = String.valueOf(GpsInfo.getInstance(mContext).getLatitude());
        mLongitude = String.valueOf(GpsInfo.getInstance(mContext).getLongitude());
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            D2Log.i(TAG, "doInBackground");
            findNearWifi();
        }
        catch (Exception e) {
            // Errors such as a non-numeric stored coordinate end the search early. mWifi then
            // stays null and the listener still runs.
            e.printStackTrace();
        }
        return null;
    }

    public void findNearWifi(){
        DataBaseForJitong mDataBase = DataBaseForJitong.getInstance(mContext);
        // 위치 정보가 없으면 2, 있으면 1 모드로 조회
        int mode;
        // A coordinate of exactly 0.0 on either axis selects mode 2; otherwise mode 1 is used.
        if(mLatitude.equals("0.0") || mLongitude.equals("0.0")){
            mode = 2;
        }else{
            mode = 1;
        }

        List<WifiData> tempWifi = mDataBase.getWifiData(mLatitude,
                mLongitude, mode);

        if (tempWifi != null){
            for (WifiData wifi : tempWifi){
                // Entries are decrypted in place before their coordinates are parsed.
                if(!wifi.getIsDecrypted()){
                    wifi.toDataDecrypt();
                }
                double distance = distanceTo(Double.valueOf(wifi.getLati()), Double.valueOf(wifi.getLongi()));
                // Location.distanceTo returns meters as a float, which is rounded, so 12.6 m is
                // stored as 13.
                wifi.setDistance((int)Math.round(distance));
            }

            // 가져온 데이터를 거리 순으로 재정렬
            Collections.sort(tempWifi, new Comparator<WifiData>() {
                @Override
                public int compare(WifiData arg0, WifiData arg1) {
                    // Ascending by distance: distances 1500, 30 and 800 sort as 30, 800, 1500, and
                    // equal distances compare as 0.
                    return arg0.getDistance() < arg1.getDistance() ? -1 : arg0.getDistance() > arg1
                            .getDistance() ? 1 : 0;
                }
            });

            // 첫번째 위치를 찾음
            if(!tempWifi.isEmpty()){
                // mWifi stays null when the query returns no rows.
                mWifi = tempWifi.get(0);
            }
        }
    }

    /**
     * 기준지점부터 거리를 담는다.
     * @param lat 위도
     * @param lon 경도
     * @return 현재 위치로부터의 거리(미터)
     */
    private double distanceTo(double lat, double lon){
        Location locationA = new Location("point A");
        // Reads the GPS fix again rather than using the strings captured in onPreExecute.
        locationA.setLatitude(GpsInfo.getInstance(mContext).getLatitude());
        locationA.setLongitude(GpsInfo.getInstance(mContext).getLongitude());

        Location locationB = new Location("point B");
        locationB.setLatitude(lat);
        locationB.setLongitude(lon);

        double distance = locationA.distanceTo(locationB);
        return distance;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the UI thread; with a null listener the result is dropped.
        if(mWifiFindListener != null){
            mWifiFindListener.complete(mWifi, isLocationChanged);
        }
    }
}
