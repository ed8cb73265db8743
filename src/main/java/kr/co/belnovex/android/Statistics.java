/*
 * Sends app start and stop statistics through NetworkUtility and links the two with a timestamp
 * held in preferences. setAppStart formats the current time, sends it with setOpenApp and, once
 * the call completes, stores it under "gcm_stats_date". setAppStop reads that value, reports error
 * "900" if it is blank, sends it with setCloseApp, and clears it once that call completes. A stop
 * therefore goes out only after a start has completed, and the optional caller listener just
 * receives each forwarded callback.
 */
package kr.co.belnovex.android;

import android.content.Context;

import java.util.ArrayList;

public class Statistics {

	private NetworkInfo networkInfo = null;
	private GCMDeviceRegistration gcmReg = null;
	private Context context;

	protected Statistics(Context context) {
		this.context = context;
		networkInfo = new NetworkInfo(context);
		gcmReg = new GCMDeviceRegistration(context);
	}
	
	protected void setAppStart(String appid, String appkey, String tokenid, final NetworkUtility.NetworkDataListener listener){
		// Captured once so that the value sent to the server and the value stored are identical.
		final String nowDate = networkInfo.getNowDateString("yyyyMMddHHmmss");
		
		NetworkUtility network = new NetworkUtility(context);
		network.setOpenApp(appid, appkey, tokenid, "A", nowDate, new NetworkUtility.NetworkDataListener() {
			@Override
			public void onError(String code, String message) {
				if(listener != null)
					listener.onError(code, message);
			}
			
			@Override
			public void onComplete(String code, String message, ArrayList<?> dataList,
					Integer totalArticleCount, Integer currentPageNo) {
				gcmReg.saveApplicationPreference("gcm_stats_date", nowDate);
				if(listener != null)
					listener.onComplete(code, message, dataList, totalArticleCount, currentPageNo);
			}
			
			@Override
			public void onCancel() {
				if(listener != null)
					listener.onCancel();
			}
		});
	}
	
	protected void setAppStop(String appid, String appkey, String tokenid, final NetworkUtility.NetworkDataListener listener){
		final String nowDate = gcmReg.getApplicationPreference("gcm_stats_date");
		if(nowDate==null || nowDate.trim().equals("")) {
			if(listener != null)
				listener.onError("900", "시작 통계가 설정되지 않아 종료 통계를 설정할 수 없습니다.");
			return;
		}
		
		NetworkUtility network = new NetworkUtility(context);
		network.setCloseApp(appid, appkey, tokenid, "A", nowDate, new NetworkUtility.NetworkDataListener() {
			@Override
			public void onError(String code, String message) {
				if(listener != null)
					listener.onError(code, message);
			}
			
			@Override
			public void onComplete(String code, String message, ArrayList<?> dataList,
					Integer totalArticleCount, Integer currentPageNo) {
				// Clearing to an empty string makes a second stop fail with "900" until the next
				// start completes.
				gcmReg.saveApplicationPreference("gcm_stats_date", "");
				if(listener != null)
					listener.onComplete(code, message, dataList, totalArticleCount, currentPageNo);
			}
			
			@Override
			public void onCancel() {
				if(listener != null)
					listener.onCancel();
			}
		});
	}
}
