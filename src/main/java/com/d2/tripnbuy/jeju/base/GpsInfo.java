/*
 * Keeps one shared record of the device position, fed by Android location updates, and turns each
 * position update into possible coupon and Wi-Fi notifications. startGps registers this object for
 * network and/or GPS updates and fills the coordinates from last known fixes. onLocationChanged
 * keeps a new fix only if isBetterLocation accepts it, saves non-zero coordinates to Config,
 * checks for a coupon shop in range, and then notifies LocationChange observers. If no shop
 * notification is posted, Wi-Fi notify is on and the app status is not LIVE, a WifiFindAsyncTask
 * runs and reports back through complete. Both notification paths share one static wake lock that
 * is created lazily under LOCK.
 */
package com.d2.tripnbuy.jeju.base;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.networking.response.data.ShopData;
import com.d2.tripnbuy.jeju.observer.location.LocationChange;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;
import com.d2.tripnbuy.jeju.wifi.component.WifiFindAsyncTask;
import com.d2.tripnbuy.jeju.wifi.component.WifiFindListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 현재위치 정보 
 */
public class GpsInfo implements LocationListener, WifiFindListener{

	/**
	 * The class object itself, so it is the same monitor that getInstance locks; it guards lazy
	 * creation and release of the shared wake lock.
	 */
	private static final Object LOCK = GpsInfo.class;
	
	// The minimum distance to change Updates in meters  
	//변경 감지할 거리 
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 1;

    // The minimum time between updates in milliseconds  
    //정보를 업데이트하는 최소 시간 간격 2분 
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 2;
    
    /**
     * 1000 * 30 = 30000 ms, thirty seconds.
     */
    private static final long TIMER_TASK_SCHEDULE = 1000 * 30;
    
	
    //현재 고도 값 
    private double mAltitude;
    //기기의 위도 값.
    private double mLatitude;
    //기기의 경도 값.
    private double mLongitude;
    
    /**
     * Latest accepted fix, or null until one is found; startGps overwrites it with last known
     * fixes, and onLocationChanged replaces it only when isBetterLocation agrees.
     */
    private Location mLocation;
    /**
     * Created on the first startGps call; stopGps skips unregistering while it is still null.
     */
    protected   LocationManager mLocationManager = null;

    /**
     * Context from the first getInstance call; later calls get the existing instance and their
     * context is not stored.
     */
    private Context mContext = null;
    
    // flag for GPS status
    private boolean isGPSEnabled = false;
    // flag for network status  
    private boolean isNetworkEnabled = false;

    /**
     * Count of satellites marked as used in the fix, recomputed on each onStatusChanged.
     */
    private int                         mGpsCount               = 0;
    
    /**
     * Set once any update arrives; nothing shown resets it.
     */
    private boolean 					isRecivedLocation 		= false;
    
    /**
     * Read by startGps only for a log line and cleared by stopGps, so it does not stop startGps
     * from registering again.
     */
    private boolean						isGPSStart				= false;
    /**
     * Provider last registered by startGps; when both are registered, GPS overwrites the network
     * value.
     */
    private   String                    mCurrentProvider        = "";
    
    private static String TAG = GpsInfo.class.getSimpleName();
    /**
     * volatile so a thread that sees a non-null instance in the unlocked check also sees a fully
     * built object.
     */
    private static volatile GpsInfo instance = null;
    /**
     * Double-checked creation: the lock is taken only while no instance exists, and the check is
     * repeated inside it so two threads cannot both construct one.
     */
    public static GpsInfo getInstance(Context mContext){
        if (instance == null) {
            synchronized (GpsInfo.class) {
                if (instance == null) {
                    instance = new GpsInfo(mContext);
                }
            }
        }
        return instance;
    }
    
    /**
     * Only stores the context; no location work starts until startGps.
     */
    private GpsInfo( Context mContext){
        this.mContext = mContext;
    }
    
	
	// 가장 정밀한 결과를 찾기 위해 판별하기 위한 상수. 
    private static final int TWO_MINUTES = 1000 * 60 * 2;  
    /** Determines whether one Location reading is better than the current Location fix
     * @param location  The new Location that you want to evaluate 
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */  
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        // Decides by age first, then by accuracy. Example: a fix 3 minutes newer gives timeDelta
        // 180000 > 120000, so it wins whatever its accuracy; one 3 minutes older loses outright.
        boolean bResult = false;
        if (currentBestLocation == null) {  
            // A new location is always better than no location  
        	return true;  
        }  
  
        // Check whether the new location fix is newer or older 
        // 위치 정보를 두번 얻었을 때 새로운 위치정보를 얻은 시간과 오래전 얻었던 위치 정보의 시간의 차를 구함. 
        long timeDelta = location.getTime() - currentBestLocation.getTime();  
        // A gap of exactly plus or minus two minutes is neither, so it falls through to the
        // accuracy checks.
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;  
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;  
  
        // If it's been more than two minutes since the current location, use the new location  
        // because the user has likely moved  
        if (isSignificantlyNewer) {
        	bResult = true;  
        // If the new location is more than two minutes older, it must be worse  
        } else if (isSignificantlyOlder) {
        	bResult = false;  
        }  
        else {
	        // Check whether the new location fix is more or less accurate 
	        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());  
	        // Accuracy is a radius, so a larger value is worse. The difference is truncated to
	        // int: 10.7 against 10.2 gives 0, which counts as neither more nor less accurate.
	        boolean isLessAccurate = accuracyDelta > 0;  
	        boolean isMoreAccurate = accuracyDelta < 0;  
	        // Example: new 350 against current 100 gives 250 > 200, so even a newer fix from the
	        // same provider is rejected.
	        boolean isSignificantlyLessAccurate = accuracyDelta > 200;  
	        
	        // Check if the old and new location are from the same provider  
	        boolean isFromSameProvider = isSameProvider(location.getProvider(),  
	                currentBestLocation.getProvider());
	        
	        // Order matters: a more accurate fix wins even when older (within two minutes); a
	        // newer one needs equal or better accuracy, or a loss of at most 200 from the same
	        // provider.
	        if (isMoreAccurate) {
	            bResult = true;  
	        } else if (isNewer && !isLessAccurate) {
	            bResult = true;  
	        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	            bResult = true;  
	        }else{
	            bResult = false;  
	        }
        }
        return bResult;  
    }  

    // 두개의 위치 정보 제공자가 같은지 확인 
    private boolean isSameProvider(String provider1, String provider2) {  
        // Two null providers count as the same; one null and one non-null do not.
        if (provider1 == null) {  
          return provider2 == null;  
        }  
        return provider1.equals(provider2);  
    } 
	
	/**
	 * gps 시작
	 * @return
	 */
	public boolean startGps() {
        
		// Only logs; setup below runs again on every call.
		if( isGPSStart )
			D2Log.i(TAG, "started...");
		
        try {
        	D2Log.i(TAG, "startGps");
        	if(mLocationManager == null) {
	        	//locationManager 생성 및 시작.  
	            mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        	}
        	isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            
            //Get network status  
            isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            
        	// With both providers off nothing is registered and the caller gets false.
        	if( !isGPSEnabled && !isNetworkEnabled ){
        		return false;
        	}else{
        		// These criteria are used only to pick the provider whose last known fix seeds the
        		// coordinates below.
        		Criteria criteria = new Criteria();
                criteria.setAccuracy(Criteria.ACCURACY_FINE);//ACCURACY_FINE, ACCURACY_COARSE                
                criteria.setPowerRequirement(Criteria.POWER_LOW);//POWER_LOW, POWER_HIGH                 
                criteria.setAltitudeRequired(false);                
                criteria.setBearingRequired(false);                
                criteria.setSpeedRequired(false);                
                criteria.setCostAllowed(true); 
                
                String bestProvider = mLocationManager.getBestProvider(criteria, true);
                
                //최적 제공자의 마지막 위치 정보
                if (ContextCompat.checkSelfPermission( mContext,
                        Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission( mContext,
                        Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {
                    //마쉬멜로 버전 이상일 경우 퍼미션 체크
                    mLocation = mLocationManager.getLastKnownLocation(bestProvider);
                }
                // If the permission check failed, mLocation keeps its previous value, which is
                // copied into the coordinates again.
                if ( mLocation != null) { 
                    mLatitude = mLocation.getLatitude(); 
                    mLongitude = mLocation.getLongitude(); 
                    mAltitude = mLocation.getAltitude();
                }
                // Registration needs either location permission, while the seeding above needed
                // both.
                if (ContextCompat.checkSelfPermission( mContext,
	                    Manifest.permission.ACCESS_FINE_LOCATION ) == PackageManager.PERMISSION_GRANTED
	                    || ContextCompat.checkSelfPermission( mContext,
	                    Manifest.permission.ACCESS_COARSE_LOCATION ) == PackageManager.PERMISSION_GRANTED ) {

	                //네트워크 정보로부터 위치 값이 유효하다면.  
	                if (isNetworkEnabled || isWifiNetwork()) {
	                	// Updates at most every 120000 ms (two minutes) and only after 1 m of
	                	// movement; a connected Wi-Fi network is enough to register the network
	                	// provider even when its setting check was false.
	                	mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 
	                			MIN_TIME_BW_UPDATES,  
	                			MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
	                	mCurrentProvider = LocationManager.NETWORK_PROVIDER;

	                    // A non-null network fix replaces the best-provider seed.
	                    mLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	                    if ( mLocation != null ) {
	                        mLatitude = mLocation.getLatitude(); 
	                        mLongitude = mLocation.getLongitude(); 
	                        mAltitude = mLocation.getAltitude();
	                    }
	                }

	                //GPS  정보로부터 위치 값이 유효하다면.  
	                if (isGPSEnabled) {
	                	// GPS is registered only when Wi-Fi is not connected, so on Wi-Fi only
	                	// network updates arrive; a non-null GPS fix then replaces the network
	                	// seed.
	                	if(!isWifiNetwork()){
	                		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 
	                				MIN_TIME_BW_UPDATES,  
	                				MIN_DISTANCE_CHANGE_FOR_UPDATES, this);
	                		mCurrentProvider = LocationManager.GPS_PROVIDER;

	                        mLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
	                        if ( mLocation != null ) { 
	                                mLatitude = mLocation.getLatitude(); 
	                                mLongitude = mLocation.getLongitude(); 
	                                mAltitude = mLocation.getAltitude();
	                        }
		                }
	                }	            
	            }
        	}
        }catch(Exception ex){
            // Any exception, including a failed permission call, makes the result false.
            ex.printStackTrace();
            return false;
        }        
       // True also when neither permission was granted and nothing was registered.
       return true;
    }   
    
    /**
     * gps 중단
     */
    public void stopGps() { 
    	// removeUpdates unregisters this listener from every provider it was registered with.
    	D2Log.i(TAG, "stopGps");
    	
    	if(mLocationManager != null) {
	    	isGPSStart = false;

	        //위치 업데이트 해제
            mLocationManager.removeUpdates(this);
        }
    }
    
    /**
     * 위도 가져오기
     * @return
     */
    public double getLatitude(){

    	// Zero means no fix yet, so the value saved by onLocationChanged is read from Config and
    	// kept in the field; with nothing saved the default "0.0" gives 0 again.
    	if(mLatitude == 0)
    		mLatitude = Double.valueOf(Config.getLatitude(mContext, "0.0"));
    	
        return mLatitude;
    }
    
    /**
     * 경도 가져오기
     * @return
     */
    public double getLongitude(){
    	// Same zero fallback to the saved value as getLatitude.
    	if(mLongitude == 0)
    		mLongitude = Double.valueOf(Config.getLongitude(mContext, "0.0"));
        return mLongitude;
    }

    public double getAltitude() {
        // No saved fallback here; stays 0 until a fix supplies an altitude.
        return mAltitude;
    }
    
    public Location getLocation(){
    	return mLocation;
    }

    /**
     * gps 업데이트 된경우
     */
    @Override
	public void onLocationChanged(Location location) {
    	
    	// A rejected fix still leads to the save, coupon check and observer notice below, using
    	// the previous coordinates.
    	isRecivedLocation = true;
    	if (isBetterLocation(location, mLocation)) {
    		mLocation = location;
        	
        	mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            mAltitude = location.getAltitude();
    	}
    	
    	D2Log.i(TAG, "onLocationChanged Latitude : "+mLatitude+", Longitude : "+mLongitude);
    	
    	// Saving only non-zero pairs keeps the 0 that getLatitude and getLongitude treat as
    	// unknown out of Config.
    	if( mLatitude != 0 && mLongitude != 0 ) {
    		Config.setLatitude(mContext, String.valueOf(mLatitude));
    		Config.setLongitude(mContext, String.valueOf(mLongitude));
    	}
    	
    	// Runs before observers are told, so notifications are posted first.
    	checkCouponWifi();
    	
    	//액티비티들에게 위치 변경 사실 전달.
    	LocationChange.getInstance().notifyObservers();
    }
    
    
    /**
     * 거리내에 있으면 쿠폰 알림
     */
	private void checkCouponWifi() {
		// The Wi-Fi lookup happens only when no shop notification was posted, including when shop
		// notices are off or throttled.
		if( !hitNearByCouponShop() ) {
			
			if( !Config.isWifiNotify(mContext, false) ) {
				return;
			}
			
			//LIVE 상태가 아닐때만 한다.
			String live = Config.getAppStatus(mContext, "LIVE");
			// Case-insensitive: any status other than LIVE starts the search, and an unset status
			// defaults to LIVE, so nothing runs.
			if( ! live.equalsIgnoreCase("LIVE") ) {
				// Passes this object as the listener, so the result arrives in complete.
				WifiFindAsyncTask lookInfoAsyncTask = new WifiFindAsyncTask(mContext, this, true);
				lookInfoAsyncTask.execute();
			}
		}
	}
    
    /**
     * True only when the Wi-Fi network reports connected; startGps uses it to prefer network
     * updates over GPS.
     */
    public boolean isWifiNetwork(){
		ConnectivityManager manager         = (ConnectivityManager) mContext.getSystemService( Context.CONNECTIVITY_SERVICE);
        NetworkInfo         mWIfiNetwork    = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return mWIfiNetwork.isConnected();
    }

    /**
     * 위치정보 제공자 상태 변경 리스너
     */
	@Override
	public void onProviderDisabled(String provider) {
	}
	@Override
	public void onProviderEnabled(String provider) {
	}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
		// Reads a fresh GPS status on each provider status change and counts only satellites used
		// in the fix.
		GpsStatus status1           = mLocationManager.getGpsStatus(null);
        Iterable  satelliteList     = status1.getSatellites();
        
        int count =0;
        Iterator iti = satelliteList.iterator();
        while(iti.hasNext())
        {
            GpsSatellite gpsSatellite = (GpsSatellite)iti.next();          
            if(gpsSatellite.usedInFix()) count ++;  
        }
        
        mGpsCount = count ;
	}
	
	
	/**
	 * Maps the saved setting to meters: 1 gives 5000, 2 gives 10000, and anything else, including
	 * the default 0, gives 3000.
	 */
	private double getCouponRange(){
		
		int coupon_range = Config.getCouponRange(mContext, 0);
		
		double range = 3000;
		//미터 계산
		switch (coupon_range) {
		case 1:
			range = 5*1000;
			break;
		case 2:
			range = 10*1000;
			break;			
		default:
			range = 3*1000;
			break;
		}
		
		return range;
	}
	
	/**
	 * One static wake lock shared by the coupon and Wi-Fi paths; its flags turn the screen on and
	 * keep it lit briefly after release.
	 */
	private static PowerManager.WakeLock sWakeLock;
	//쿠폰 거리내에 상가 진입하면 알림 생성
	private boolean hitNearByCouponShop() {
		// Returns true only when a notification was actually posted; every early exit returns
		// false so checkCouponWifi can try Wi-Fi instead.
		try {

			if( ! Config.isCouponNotify(mContext, true))
				return false;
			
			TripNBuy mApp = (TripNBuy) mContext.getApplicationContext();
			// The shop list comes from the application object; null means no list yet.
			ArrayList<ShopData> data = mApp.getShopList();
			
			if( data == null ) {
				D2Log.i(TAG, "shopList is null");
				return false;
			}
			
			
			//쿠폰 범위
			double range = getCouponRange();
			D2Log.i(TAG, "coupon range : "+range);
			
			//쿠폰 진입한 상가정보
			ShopData hitShop = null;
			// Takes the first shop in list order whose distance is within range, not the nearest;
			// a shop exactly at the range limit counts.
			for(ShopData cell :data ) {
				if( range >= cell.getDistance() ) {
					hitShop = cell;
					break;
				}
			}
			
			if( hitShop == null ) {
				D2Log.i(TAG, "shop is null");
				return false;
			}
			
			
			//쿠폰 정보와 시간
			JSONObject notiData = new JSONObject();
			notiData.put("poi_id", hitShop.getPoiId());
			notiData.put("noti_time", new Date().getTime());
			
			
			
			// A shop already alerted within the last 24 hours gets no new notification.
			if( ! checkCouponAlert(notiData) )
				return false;
		
			
			
			synchronized (LOCK) {
				if (sWakeLock == null) {
					PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
					sWakeLock = pm.newWakeLock (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "my_wakelock");
				}
			}
			
			//제어 시작
			sWakeLock.acquire();
			
			Resources resource = mContext.getResources();
            // The app name string is looked up by name at runtime in this package.
            final int    stringId       = resource.getIdentifier("app_name", "string", mContext.getPackageName());
            NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            
            String poi_name = hitShop.getPoiName();
            NotificationCompat.Builder builder =new android.support.v4.app.NotificationCompat.Builder( mContext );
            builder
            .setTicker(poi_name+mContext.getString(R.string.msg_coupon_alert))  //알림이 발생할때 잠시 보이는 글자
            .setContentTitle( mContext.getString(stringId) )
            .setContentText(poi_name+mContext.getString(R.string.msg_coupon_alert))
            .setDefaults( Notification.DEFAULT_ALL )
            .setAutoCancel( true );
            
            
            int icon = R.mipmap.ic_launcher;
            // Lollipop and later use a separate small icon and an accent color.
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                icon = R.drawable.icon_notofication;
                builder.setColor(Color.parseColor("#FF54C4C4"));	//하늘색
            }
            
            // The builder is finished and posted through the NotificationManager.
            builder.setSmallIcon(icon);
            // A fixed notification id, so a new coupon alert replaces the previous one instead of
            // stacking; Wi-Fi alerts use a different id.
            manager.notify(R.string.msg_coupon_alert, builder.build());
			
			synchronized (LOCK) {
				sWakeLock.release();
			}
			
            return true;			
		} catch (Exception e) {
			e.printStackTrace();
		}		
		
		// Reached only after an exception.
		return false;
	}
	
	
	/**
	 * Keeps a JSON list of {poi_id, noti_time} in Config and decides whether to alert. A known
	 * shop is alerted again only after more than 24 hours: stored 10:00, now 09:00 next day gives
	 * a 23 h gap, so no alert and the stored time stays, allowing one after 10:00. Other shops'
	 * entries older than 24 hours are dropped; an unknown shop is appended and alerted.
	 */
	private boolean checkCouponAlert(JSONObject notiData) {
		
		boolean isSend = false;
		
		try {
			boolean isAdded = false;
			String couponData = Config.getCouponAlertData(mContext, "[]");
			JSONArray couponAlermData = new JSONArray(couponData);
			
			// 정리 대상을 찾는다.
			List<Integer> rmIndex = new ArrayList<Integer>();
			
			// 1000 * 60 * 60 * 24 = 86,400,000 ms, which fits in an int.
			long un_timer = 1000 * 60* 60 * 24;	//24시간
			
			//정보가 있으면 패스
			for(int k=0; k<couponAlermData.length(); k++) {
					
					JSONObject cellData = couponAlermData.getJSONObject(k);
					String   shop_id = cellData.getString("poi_id");
					// Ids are compared as integers, so "007" and "7" match; a non-numeric id
					// throws and ends the check.
					if( Integer.parseInt(shop_id) == Integer.parseInt(notiData.getString("poi_id")) ) {
						long o_check = cellData.getLong("noti_time");
						long n_check = notiData.getLong("noti_time");
						long gapTimer = n_check - o_check;
						
						D2Log.i(TAG, "========== hit Poi gapTime - "+gapTimer);
						//하루가 지났는지 체크하는 부분
						if( gapTimer  > un_timer  ) {
							isSend = true;
							cellData.put("noti_time", n_check);
						}
						isAdded = true;
					}else{
						//하루가 지난 데이터 정리 작업
						
						long o_check = cellData.getLong("noti_time");
						long n_check = new Date().getTime();
						// Staleness of other shops is measured against the current time, not the
						// new alert time.
						if( ( o_check+un_timer ) <  n_check ) {
							rmIndex.add(k);
						}
					}
			}
			
			
			//정리저업
			if( rmIndex.size() > 0 ) {
				for( Integer k : rmIndex) {
					Util.JsonArrayRemove(k,couponAlermData);
				}
			}
			
			//추가부분.
			if( ! isAdded ) {
				isSend = true;
				couponAlermData.put(notiData);
			}
			// Written back on every successful pass, even when nothing changed.
			Config.setCouponAlertData(mContext, couponAlermData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception this returns whatever isSend held when it was thrown, and nothing is
		// saved.
		return isSend;
	}
	
	//쿠폰알림 처리 끝
	
	/**
	 *  와이파이 쿠폰 처리
	 */
	@Override
	public void complete(Object res , boolean isLocationChanged) {
		
		// Callback from the WifiFindAsyncTask started in checkCouponWifi; a null result posts
		// nothing.
		WifiData obj = (WifiData)res;
		if(obj == null){
			return;
		}
		
		//LIVE 모드 일 때에는 쿠폰 받지 않는다.
		String live = Config.getAppStatus(mContext, "LIVE");
        // Exact match here: only the string LIVE skips the Wi-Fi coupon.
        if( live.equals("LIVE") ) {
        	return;
        }
		
		D2Log.i(TAG, "들어옵니다");
		
		//동일한 아이디는 통지를 제공하지 않는다.
		String preWifiNotify 			= Config.getWifiNotifyId(mContext , "0" );
		// One notice per Wi-Fi id in a row; the saved default "0" matches only an id of "0".
		if( preWifiNotify.equals(obj.getId())) {
			return;
		}
		
		// Saved before posting, so this id will not be notified again even if posting fails.
		Config.setWifiNotifyId(mContext, obj.getId());
		
		synchronized (LOCK) {
			if (sWakeLock == null) {
				PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
				sWakeLock = pm.newWakeLock (PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "my_wakelock");
			}
		}
		// Released in the finally block, so a failure while building or posting still releases it.
		sWakeLock.acquire();
		try{
			String message = mContext.getString(R.string.msg_wifi_alert);
			
			NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			
			NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder( mContext );
			NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
			style.setBigContentTitle(mContext.getString(R.string.app_name));
			style.bigText(message);
			
			int icon = R.mipmap.ic_launcher;
			if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
				icon = R.drawable.icon_notofication;
				builder.setColor(Color.parseColor("#FF54C4C4")); //하늘색
			}
			
			builder
				.setSmallIcon(icon)
	            .setTicker(message)  //알림이 발생할때 잠시 보이는 글자
	            .setContentTitle( mContext.getString(R.string.app_name) )
	            .setContentText(message)
	            .setStyle(style)
	            .setDefaults( Notification.DEFAULT_ALL )
	            .setAutoCancel( true );
			// Fixed id separate from the coupon alert, so the newest Wi-Fi notice replaces the
			// previous one.
			manager.notify(R.string.msg_wifi_alert, builder.build());
		}finally{
			synchronized (LOCK) {
				sWakeLock.release();
			}
		}	
	}
}
