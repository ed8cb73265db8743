package com.d2.tripnbuy.jeju.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.intro.IntroActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;
import com.google.android.gcm.GCMBaseIntentService;

import java.net.URLDecoder;
import java.util.Iterator;

import kr.co.belnovex.android.GCMConstants;
import kr.co.belnovex.android.GCMBelnoVexManager;

/**
 * Handles GCM callbacks. Pushes typed "jejutripnbuy" update the badge and notification id 2; all
 * others go through BelnoVex and notification id 1.
 */
public class GCMIntentService extends GCMBaseIntentService
{
	private final String	TAG			= GCMIntentService.class.getSimpleName();
	/**
	 * onMessage handles only intents with this action; it logs any other action and does nothing
	 * more.
	 */
	private final String	ACTION_RECEIVE	= "com.google.android.c2dm.intent.RECEIVE";

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		String action = intent.getAction();

		D2Log.i(TAG, "action : " + action);

		if (action.equalsIgnoreCase(ACTION_RECEIVE))
		{
			// Any exception from reading extras, calling BelnoVex or posting is caught and
			// printed, so a malformed push is dropped instead of escaping the service.
			try
			{
				Bundle b = intent.getExtras();

				Iterator<String> iterator = b.keySet().iterator();

				while (iterator.hasNext())
				{
					String key = iterator.next();
					// A null extra value throws here, and the outer catch then stops handling the
					// whole message.
					String value = b.get(key).toString();

					D2Log.i(TAG, "key : " + key + ", value : " + value);
				}
				
				// The comparison ignores case, so "JejuTripNBuy" also takes the badge path; a
				// missing type falls through to the BelnoVex path.
				String pushType = intent.getStringExtra("type");
				
				if("jejutripnbuy".equalsIgnoreCase(pushType))
				{
					String message = intent.getStringExtra("message");
					String tempBadgeCount = intent.getStringExtra("badge");
					// The count stays 0 when the extra is missing, empty or not an integer: "5"
					// gives 5, while "5a" gives 0.
					int badgeCount = 0;
					try
					{
						if(tempBadgeCount !=null && !tempBadgeCount.isEmpty())
						{
							badgeCount = Integer.parseInt(tempBadgeCount);
						}
					}
					catch ( Exception e)
					{
					
					}
					
					if(Config.isPushEnable(context, true)) updateBadge(message, badgeCount);
				}
				else {
					// The tag and the resolved mode are passed on to IntroActivity as push_seq and
					// push_mode.
					String seq = intent.getStringExtra("data.msgTag");
					String mode = "";
					try {
						// Mode stays empty if BelnoVex cannot resolve the code or has no "PT"
						// field.
						mode = GCMBelnoVexManager.getInstance(this).getReceiveCode(intent.getStringExtra("data.code")).optString("PT");
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					String message = intent.getStringExtra("data.message");
					
					String type = intent.getStringExtra("data.type");
					String poiId = intent.getStringExtra("data.poiid");
					String url = intent.getStringExtra("data.weblink");
					// Values are encoded, so a weblink with "&" or "=" stays one parameter; a
					// missing extra still becomes the text "null".
					Uri uri = Uri.parse("gcm://push?type=" + Uri.encode(type) + "&poi_id=" + Uri.encode(poiId) + "&url=" + Uri.encode(url));
	
					// When the message is missing or blank, this path posts no notification.
					if (message != null && !message.trim().equals(""))
					{
						// The text is URL-decoded as UTF-8 before BelnoVex processes it.
						message = GCMBelnoVexManager.getInstance(this).getText(URLDecoder.decode(message, "UTF-8"));
	
						D2Log.i(TAG, "message : " + message);
						
						if(Config.isPushEnable(getApplicationContext(), true)) notify(seq, mode, uri, message);
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onError(Context context, String errorMessage)
	{
		D2Log.i(TAG, "onError : " + errorMessage);

	}

	@Override
	protected void onRegistered(Context context, String regid)
	{
		D2Log.i(TAG, "onRegistered : " + regid);
		// Stores the new registration id for BelnoVex.
		GCMConstants.setProjectToken(context, regid);
	}

	@Override
	protected void onUnregistered(Context context, String regid)
	{
		D2Log.i(TAG, "onUnregistered : " + regid);
	}
	
	
	/**
	 * Posts the notification for BelnoVex pushes. The id is fixed, so each new push replaces the
	 * previous notification instead of stacking.
	 */
	private void notify(String seq, String mode, Uri uri, String message)
	{
		Context context = getApplicationContext();

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The screen-bright and acquire-causes-wakeup flags turn the screen on as the notification
		// arrives. On-after-release keeps it lit briefly after the lock is released at the end of
		// the method.
		PowerManager.WakeLock sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "my_wakelock");
		sWakeLock.acquire();
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.setBigContentTitle(context.getString(R.string.app_name));
		style.bigText(message);

		int notiIcon = R.mipmap.ic_launcher;
		
		// API 21 and later use a dedicated notification icon tinted with the accent colour; older
		// versions show the launcher icon.
		if (Build.VERSION.SDK_INT >= 21)
		{
			notiIcon = R.drawable.icon_notofication;
			builder.setColor(Color.parseColor("#FF54C4C4"));
		}
		
		// DEFAULT_ALL adds the default sound, vibration and lights, and auto-cancel removes the
		// notification once it is tapped.
		builder.setSmallIcon(notiIcon).setTicker(message).setContentTitle(context.getString(R.string.app_name)).setContentText(message).setStyle(style).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);

		Intent i = new Intent(context, IntroActivity.class);
		
		// The push details travel as a nested Bundle under the "push" extra, and the URI travels
		// as the intent data.
		Bundle bundle = new Bundle();
		bundle.putBoolean("push", true);
		bundle.putString("push_seq", seq);
		bundle.putString("push_mode", mode);
		i.putExtra("push", bundle);
		i.setData(uri);
		
		PendingIntent pintent = PendingIntent.getActivity(context, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentIntent(pintent);

		nm.notify(1, builder.build());

		sWakeLock.release();
	}
	
	/**
	 * Stores the badge count and updates the launcher icon badge. It then posts a notification
	 * that opens IntroActivity with push set to false and no sequence, mode or URI.
	 */
	private void updateBadge(String message, int badgeCount)
	{
		Config.setBadgeCount(getApplicationContext(), badgeCount);
		
		Util.updateBadge(getApplicationContext(), badgeCount);
		
		Context context = getApplicationContext();

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "my_wakelock");
		sWakeLock.acquire();
		
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
		style.setBigContentTitle(context.getString(R.string.app_name));
		style.bigText(message);

		int notiIcon = R.mipmap.ic_launcher;
		
		if (Build.VERSION.SDK_INT >= 21)
		{
			notiIcon = R.drawable.icon_notofication;
			builder.setColor(Color.parseColor("#FF54C4C4"));
		}
		
		builder.setSmallIcon(notiIcon).setTicker(message).setContentTitle(context.getString(R.string.app_name)).setContentText(message).setStyle(style).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);

		Intent i = new Intent(context, IntroActivity.class);

		Bundle bundle = new Bundle();
		bundle.putBoolean("push", false);
		i.putExtra("push", bundle);
		PendingIntent pintent = PendingIntent.getActivity(context, 0, i, Intent.FLAG_ACTIVITY_NEW_TASK);
		builder.setContentIntent(pintent);
		
		// Cancelling first removes any earlier badge notification before the new one is posted
		// under the same id.
		nm.cancel(2);
		nm.notify(2, builder.build());

		sWakeLock.release();
	}
}
