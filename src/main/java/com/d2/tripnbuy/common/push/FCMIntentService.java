package com.d2.tripnbuy.common.push;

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
import android.view.View;

import androidx.core.app.NotificationCompat;

import com.d2.tripnbuy.activity.IntroActivity;
import com.d2.tripnbuy.activity.MyPageActivity;
import com.d2.tripnbuy.base.UserSession;
import com.d2.tripnbuy.base.AppUtils;
import com.d2.tripnbuy.base.prefs.AppPrefs;
import com.d2.tripnbuy.base.service.tracking.EventTracker;
import com.d2.tripnbuy.jeju.R;
import com.jalbetro.framework.log.D2Log;
import com.jalbetro.framework.util.D2Util;
import com.belnovex.android.BelnoVexFcmListener;
import com.belnovex.android.BelnoVexManager;
import com.d2.tripnbuy.widget.BannerPopup;

import java.net.URLDecoder;
import java.util.Set;

public class FCMIntentService extends BelnoVexFcmListener {

    private final String logTag = FCMIntentService.class.getSimpleName();

    /**
     * Posts notification id 1, which opens IntroActivity. Because the id is fixed, each new
     * message of this format replaces the previous one. The intent carries a "push" bundle with
     * push=true, push_seq and push_mode.
     */
    private void showNotification(Context context, String msgTag, String pushType, Uri uri, String msg) {

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
        // ON_AFTER_RELEASE keeps it on briefly after the release at the end of this method.
        PowerManager.WakeLock wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
                "my_wakelock");
        wakeLock.acquire();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // API 26 and later need a channel id on the platform builder; older versions take the
        // NotificationCompat branch, which builds the same launch intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = new Notification.Builder(context,"tripnbuy") // 오레오 code-name : o , channel_id : tripnbuy, 앱에서 설정한 값이어야 함.
                    .setContentTitle(context.getString(R.string.app_title_name))
                    .setContentText(msg)
                    .setSmallIcon(R.drawable.icon_notofication)
                    .setColor(Color.parseColor("#FF54C4C4"))
                    .setAutoCancel(true);

            Intent intent = new Intent(context, IntroActivity.class);
            // Asks Android to clear the activity's existing task before launch, so a tap starts
            // over from IntroActivity.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            Bundle bundlePush = new Bundle();
            bundlePush.putBoolean("push", true);
            bundlePush.putString("push_seq", msgTag);
            bundlePush.putString("push_mode", pushType);

            intent.putExtra("push", bundlePush);
            intent.setData(uri);

            // FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent before creating this
            // one, so the tap delivers the extras of the latest push rather than stale ones.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);

            notificationManager.notify(1, builder.build());
        }else {

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.h(context.getString(R.string.app_title_name));
            bigTextStyle.g(msg);

            // The launcher icon is the fallback small icon; from Lollipop on, the dedicated
            // notification icon and accent colour are used.
            int smallNotiResId = R.mipmap.icon_launcher;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mBuilder.h(Color.parseColor("#FF54C4C4"));
                smallNotiResId = R.drawable.icon_notofication; // 상단 작은 아이콘
            }

            mBuilder.s(smallNotiResId)
                    .v(msg)
                    .k(context.getString(R.string.app_title_name))
                    .j(msg)
                    .u(bigTextStyle)
                    .l(-1)
                    .f(true);

            Intent intent = new Intent(context, IntroActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

            Bundle bundlePush = new Bundle();
            bundlePush.putBoolean("push", true);
            bundlePush.putString("push_seq", msgTag);
            bundlePush.putString("push_mode", pushType);

            intent.putExtra("push", bundlePush);
            intent.setData(uri);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            mBuilder.i(pendingIntent);

            notificationManager.notify(1, mBuilder.b());
        }

        // Released as soon as the notification is posted, so the lock covers only the build and
        // notify steps.
        wakeLock.release();
    }

    /**
     * The badge is stored, applied to the launcher and the tracker refreshed before the foreground
     * check, so these happen whether a banner or a notification follows.
     */
    private void handlePushMessage(final Context context, String message, int count, String url) {
        AppPrefs.setBadgeCount(context, count);

        AppUtils.updateBadge(context, count);
        EventTracker.getInstance().refresh();

        // In the foreground no system notification is posted; BannerPopup receives the message,
        // the url and 5000.
        if (D2Util.isApplicationInForeground(context)) {    // 앱이 포그라운드에 있음
            BannerPopup.show(context, message, url, 5000, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing for a user who is not logged in.
                    if (UserSession.isLoggedIn(context)) {   // 로그인 체크
                        Intent intent = new Intent(context, MyPageActivity.class);
                        // NEW_TASK lets the activity start from a context that may not be an
                        // Activity, and SINGLE_TOP reuses an instance already on top.
                        // fragment_index 6 is read by MyPageActivity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("fragment_index", 6);
                        context.startActivity(intent);
                    }
                }
            });
        } else {    //Notification 처리.

            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock wakeLock = pm.newWakeLock((PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
                    "my_wakelock");
            wakeLock.acquire();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                Notification.Builder builder = new Notification.Builder(context,"tripnbuy") // 오레오 code-name : o , channel_id : tripnbuy, 앱에서 설정한 값이어야 함.
                        .setContentTitle(context.getString(R.string.app_title_name))
                        .setContentText(message)
                        .setSmallIcon(R.drawable.icon_notofication)
                        .setColor(Color.parseColor("#FF54C4C4"))
                        .setAutoCancel(true);

                Intent intent = new Intent(context, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                Bundle bundlePush = new Bundle();
                // Unlike showNotification, this passes push=false with no sequence, mode or data
                // URI, so IntroActivity can tell the two sources apart.
                bundlePush.putBoolean("push", false);

                intent.putExtra("push", bundlePush);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pendingIntent);

                // Id 2 keeps this format separate from id 1. Cancelling first removes the previous
                // notification of this format before the new one is posted.
                notificationManager.cancel(2);
                notificationManager.notify(2, builder.build());

            }else {

                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

                NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                bigTextStyle.h(context.getString(R.string.app_title_name));
                bigTextStyle.g(message);

                int smallNotiResId = R.mipmap.icon_launcher;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mBuilder.h(Color.parseColor("#FF54C4C4"));
                    smallNotiResId = R.drawable.icon_notofication;
                }
                mBuilder.s(smallNotiResId)
                        .v(message)
                        .k(context.getString(R.string.app_title_name))
                        .j(message)
                        .u(bigTextStyle)
                        .l(-1)
                        .f(true);

                Intent intent = new Intent(context, IntroActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

                Bundle bundlePush = new Bundle();
                bundlePush.putBoolean("push", false);

                intent.putExtra("push", bundlePush);

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                mBuilder.i(pendingIntent);

                notificationManager.cancel(2);
                notificationManager.notify(2, mBuilder.b());
            }
            wakeLock.release();
        }
    }

    /**
     * The whole body is in one try block, so any failure while parsing or posting is logged and
     * the message is dropped.
     */
    @Override
    public void onMessage(Context context, Bundle data) {
        D2Log.i(logTag, "message : " + data);
        try {
            Set<String> keys = data.keySet();

            for(String key : keys){
                String value = data.get(key).toString();
                D2Log.i(logTag, "key : " + key + ", value : " + value);
            }

            String pushType;
            String pushCode = data.getString("type");
            // The "type" field selects between the app's own message format and the BelnoVex
            // format below.
            if ("jejutripnbuy".equalsIgnoreCase(pushCode)) {
                String message = data.getString("message");
                String badgeString = data.getString("badge");
                String url = data.getString("userprofile");
                
                // The badge stays 0 when the string is missing, empty or not a number; for example
                // "3" gives 3 and "abc" gives 0.
                int badge = 0;
                try {
                    if (badgeString != null && !badgeString.isEmpty()) {
                        badge = Integer.parseInt(badgeString);
                    }
                } catch (Exception err) {

                }

                // When push is disabled the message is skipped entirely, including the badge
                // update.
                if (AppPrefs.isPushEnabled(context, true)) {
                    handlePushMessage(context, message, badge, url);
                }
            } else {
                // In this format every field key has the "data." prefix.
                String pushSeq = data.getString("data.msgTag");

                try {
                    // The push mode is the "PT" value of the object BelnoVexManager returns for
                    // the code; any exception makes it "".
                    pushType = BelnoVexManager.getInstance(context).getReceiveCode(data.getString("data.code")).optString("PT");
                } catch (Exception err) {
                    err.printStackTrace();
                    pushType = "";
                }

                String message = data.getString("data.message");
                String type = data.getString("data.type");
                String poiId = data.getString("data.poiid");
                String url = data.getString("data.weblink");

                // Each value is passed through Uri.encode so that characters such as & or = in the
                // web link cannot split the query into extra parameters.
                String uriString = "gcm://push?type=" + Uri.encode(type) + "&poi_id=" + Uri.encode(poiId) + "&url=" + Uri.encode(url);

                // A missing or whitespace-only message posts nothing.
                if (message != null && !message.trim().equals("")) {
                        Uri uri = Uri.parse(uriString);
                        // The message arrives URL encoded and is decoded as UTF-8 before
                        // BelnoVex processing.
                        message = BelnoVexManager.getInstance(context).getText(URLDecoder.decode(message, "UTF-8"));

                        D2Log.i(logTag, "message : " + message);

                        if (AppPrefs.isPushEnabled(context, true)) {
                            showNotification(context, pushSeq, pushType, uri, message);
                        }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
