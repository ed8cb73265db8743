/*
 * Handles push callbacks from the Baidu push receiver base class, calling the superclass first in
 * each override. A successful bind stores the channel id in Config. An arriving notification's
 * custom content is read as JSON, and a message of type "jejutripnbuy" goes with its parsed badge
 * count to updateBadge. updateBadge saves the count, updates the launcher badge and posts one
 * notification that opens IntroActivity. Config is the shared state between the bind step, the
 * badge count and the push-enabled check.
 */
package com.d2.tripnbuy.jeju.baidupush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.jeju.intro.IntroActivity;
import com.d2.tripnbuy.jeju.preferences.Config;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.util.Util;

import org.json.JSONObject;

public class PushMessageReceiver extends com.zennora.baidu.push.PushMessageReceiver
{
    /**
     * Log tag taken from the class's simple name, used for the push payload log line.
     */
    private final String TAG =
            PushMessageReceiver.class.getSimpleName();

    /** 绑定请求的结果通过onBind返回。绑定成功时保存channel id。
     *
     * @param context
     *            BroadcastReceiver的执行Context
     * @param errorCode
     *            绑定接口返回值，0 - 成功
     * @param appId
     *            应用id
     * @param userId
     *            应用user id
     * @param channelId
     *            应用channel id
     * @param requestId
     *            向服务端发起的请求id
     * @return none */
    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId,
            String requestId)
    {
        super.onBind(context, errorCode, appId, userId, channelId, requestId);
        // The channel id is stored only when the bind returned 0, meaning success, and
        // Util.isEmpty reports the id as non-empty, so a failed or blank bind keeps any earlier
        // stored id.
        if (errorCode == 0)
        {
            if (!Util.isEmpty(channelId))
            {
                Config.setDeviceChannelID(context, channelId);
            }
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId)
    {
        super.onUnbind(context, errorCode, requestId);
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description,
            String customContentString)
    {
        super.onNotificationArrived(context, title, description, customContentString);
        try
        {
            // The custom content must be a JSON object string; if it cannot be parsed, the outer
            // catch prints the exception and no badge or notification is produced.
            JSONObject contentObj = new JSONObject(customContentString);
            // Each field is read through getValue, so a missing key gives null instead of
            // throwing, and each value is cast to String.
            final String pushType = (String) getValue(contentObj, "type");
            final String message = (String) getValue(contentObj, "message");
            final String tempBadgeCount = (String) getValue(contentObj, "badge");

            D2Log
                    .i(TAG, "pushType : " + pushType + ", message : " + message
                            + ", badgeCount: " + tempBadgeCount);

            // The type is compared without regard to case, so "JejuTripNBuy" also matches; any
            // other type only reaches the Config call below.
            if ("jejutripnbuy".equalsIgnoreCase(pushType))
            {
                // A null, empty or non-numeric badge string leaves the count at 0: "3" gives 3,
                // while "" and "abc" both give 0 because a parse failure is swallowed.
                int badgeCount = 0;
                if(tempBadgeCount != null){
                    try{
                        if(!tempBadgeCount.isEmpty()){
                            badgeCount = Integer.parseInt(tempBadgeCount);
                        }else{
                            badgeCount = 0;
                        }
                    }catch(Exception e){
                        //ignore
                    }
                }else{
                    badgeCount = 0;
                }

                updateBadge(context, message, badgeCount);
            }
            Config.isPushEnable(context, true);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Returns the value for key, or null when JSONObject.get throws because the key is absent; the
     * exception is printed, not rethrown.
     */
    private Object getValue(JSONObject json, String key)
    {
        Object obj = null;
        try
        {
            obj = json.get(key);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return obj;
    }

    private void notify(Context context, String seq, String mode, Uri uri, String message)
    {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock sWakeLock;
        sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |

        PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "my_wakelock");
        sWakeLock.acquire();

        NotificationManager m = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
        style.setBigContentTitle(context.getString(R.string.app_name));
        style.bigText(message);

        int notiIcon = R.mipmap.ic_launcher;
        
        if (android.os.Build.VERSION.SDK_INT >= 21)
        {
            notiIcon = R.drawable.icon_notofication;
        }

        b.setSmallIcon(notiIcon).setTicker(message)
                .setContentTitle(context.getString(R.string.app_name)).setContentText(message)
                .setStyle(style).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);
        Intent i = new Intent(context, IntroActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("push", true);
        bundle.putString("push_seq", seq);
        bundle.putString("push_mode", mode);
        i.putExtra("push", bundle);
        i.setData(uri);
        PendingIntent pintent = PendingIntent.getActivity(context, 0, i,
                Intent.FLAG_ACTIVITY_NEW_TASK);
        b.setContentIntent(pintent);
        m.notify(1, b.build());
        sWakeLock.release();
    }

    /**
     * Saves the badge count, pushes it to the launcher icon and, when Config.isPushEnable returns
     * true, shows the message as an expandable big-text notification under the app name.
     */
    private void updateBadge(Context context, String message, int badgeCount)
    {
        Config.setBadgeCount(context, badgeCount);
        Util.updateBadge(context, badgeCount);

        // The count is saved and applied above before this check, so the badge updates even when
        // no notification is posted.
        if (Config.isPushEnable(context, true))
        {

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock sWakeLock;
            sWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK |

                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                    "my_wakelock");
            // The screen-bright wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on while the
            // notification is built, and it is released right after posting; ON_AFTER_RELEASE
            // keeps the screen lit briefly after that.
            sWakeLock.acquire();

            NotificationManager m = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder b = new NotificationCompat.Builder(context);
            NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
            style.setBigContentTitle(context.getString(R.string.app_name));
            style.bigText(message);

            int notiIcon = R.mipmap.ic_launcher;
            
            // On API 21 and higher a separate notification icon and a teal accent colour are used;
            // older versions keep the launcher icon.
            if (android.os.Build.VERSION.SDK_INT >= 21)
            {
                notiIcon = R.drawable.icon_notofication;
                b.setColor(Color.parseColor("#FF54C4C4"));
            }
            b.setSmallIcon(notiIcon).setTicker(message)
                    .setContentTitle(context.getString(R.string.app_name)).setContentText(message)
                    .setStyle(style).setDefaults(Notification.DEFAULT_ALL).setAutoCancel(true);

            Intent i = new Intent(context, IntroActivity.class);
            Bundle bundle = new Bundle();
            // The bundle marks this tap with push set to false and carries no push sequence, mode
            // or data URI.
            bundle.putBoolean("push", false);
            i.putExtra("push", bundle);
            PendingIntent pintent = PendingIntent.getActivity(context, 0, i,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            b.setContentIntent(pintent);
            // Notification id 2 is cancelled and then posted again, so each new message replaces
            // the previous one instead of stacking.
            m.cancel(2);
            m.notify(2, b.build());
            sWakeLock.release();
        }
    }

}
