/*
 * Turns incoming push messages into either an in-app popup or a status-bar notification. onMessage
 * logs every key, then branches on the "type" value: "jejutripnbuy" messages go to showInAppNotice
 * with a parsed badge count, while all others are read from "data."-prefixed keys, decoded through
 * PushManager and handed to showPushNotification. Both paths check the push-enabled preference
 * first, and both notification paths hold a screen wake lock while posting. In-app notices post
 * under id 2 and other pushes under id 1, so each kind replaces its own previous notification.
 */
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

import com.push.gcm.GcmBaseIntentService;
import com.push.gcm.PushManager;
import com.d2.tripnbuy.activity.IntroActivity;
import com.d2.tripnbuy.activity.MyPageActivity;
import com.d2.tripnbuy.common.BadgeHelper;
import com.d2.tripnbuy.common.LoginChecker;
import com.d2.tripnbuy.common.data.cache.CacheManager;
import com.d2.tripnbuy.common.preference.AppPreferences;
import com.d2.tripnbuy.jeju.R;
import com.d2.tripnbuy.widget.PopupNotice;
import com.jalbetro.framework.log.D2Log;
import com.jalbetro.framework.util.D2Util;

import java.net.URLDecoder;

public class GCMIntentService extends GcmBaseIntentService
{
  private final String TAG = GCMIntentService.class.getSimpleName();

  @Override
    /*
       GCM을 받았을 때 동작시키는 메소드
        - data에 들어있는 값은 푸시메시지를 보낼 때 설정한 key/value들어 있습니다.
    */
  public void onMessage(Context context, Bundle data)
  {
    D2Log.i(TAG, "message : " + data);

    // Any exception, including one from URL decoding, is caught by the outer catch and only
    // printed, so that message produces no notice.
    try
    {
      for (String key : data.keySet())
      {
        final String value = data.get(key).toString();

        D2Log.i(TAG, "key : " + key + ", value : " + value);
      }

      // 'type' 값으로 메시지 종류 구분
      String type = data.getString("type");

      // A missing type makes equalsIgnoreCase return false, so such messages take the else branch.
      if ("jejutripnbuy".equalsIgnoreCase(type))
      {
        final String message = data.getString("message");

        final String badge = data.getString("badge");
        final String userProfile = data.getString("userprofile");

        // badgeCount stays 0 when badge is null, empty or not a number. For example, "3" gives 3,
        // while "abc" gives 0 because the parse exception is ignored.
        int badgeCount = 0;

        try
        {
          if (badge != null)
          {
            if (!badge.isEmpty())
            {
              badgeCount = Integer.parseInt(badge);
            }
          }
        }

        catch (Exception e)
        {

        }

        // The default of true means notices are shown when the preference was never set.
        if (AppPreferences.isPushEnabled(context, true))
        {
          showInAppNotice(message, badgeCount, userProfile);
        }
      }

      else
      {
        // msgTag : GCM발송 Log Seq
        String msgTag = data.getString("data.msgTag");
        // pushMode stays empty if looking up the push info by data.code throws.
        String pushMode = "";
        String message;
        Uri pushUri;

        try
        {
          // PT(Push Type)
          pushMode = PushManager.getInstance(this).getPushInfo(data.getString("data.code")).optString("PT");
        }

        catch (Exception e)
        {
          e.printStackTrace();
        }

        pushUri = Uri.parse("gcm://push?type=" + Uri.encode(data.getString("data.type")) + "&poi_id=" + Uri.encode(data.getString("data.poiid")) + "&url=" + Uri.encode(data.getString("data.weblink")));

        message = data.getString("data.message");

        // A missing or blank message ends handling here without any notification.
        if ((message != null) && (!message.trim().equals("")))
        {
          // The text is URL-decoded as UTF-8 first, then passed through PushManager's
          // decodeMessage.
          message = PushManager.getInstance(this).decodeMessage(URLDecoder.decode(message, "UTF-8"));

          D2Log.i(TAG, "message : " + message);

          if (AppPreferences.isPushEnabled(getApplicationContext(), true))
          {
            showPushNotification(msgTag, pushMode, pushUri, message);
          }
        }
      }
    }

    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onMessageSafely(String registrationId, Bundle data)
  {
    try
    {
      // If the base handling throws, the message is still delivered by calling onMessage directly
      // with the application context.
      super.onMessageSafely(registrationId, data);
    }

    catch (Exception e)
    {
      e.printStackTrace();

      this.onMessage(this.getApplicationContext(), data);
    }
  }

  /*
      뱃지를 갱신하고 메시지를 노출합니다.
      - 앱이 foreground 이면 팝업으로, 아니면 상태바 알림으로 표시
  */
  private void showInAppNotice(final String message, final int badgeCount, final String userProfile)
  {
    // The count is stored before the launcher badge is updated; it is 0 when the message carried
    // no usable badge.
    AppPreferences.setBadgeCount(this.getApplicationContext(), badgeCount);
    BadgeHelper.updateBadge(this.getApplicationContext(), badgeCount);

    // Cache 초기화
    CacheManager.getInstance().clear();

    if (D2Util.isApplicationInForeground(this.getApplicationContext()))
    {
      // The popup's click opens MyPageActivity with fragment_index 6 only when the user is logged
      // in; otherwise a click does nothing.
      PopupNotice.show(this.getApplicationContext(), message, userProfile, 5000, new View.OnClickListener()
      {
        @Override
        public void onClick(View v)
        {
          if (LoginChecker.isLoggedIn(getApplicationContext()))
          {
            Intent intent = new Intent(GCMIntentService.this.getApplicationContext(), MyPageActivity.class);

            // NEW_TASK is required because the activity is started from a service context rather
            // than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("fragment_index", 6);

            GCMIntentService.this.startActivity(intent);
          }
        }
      });
    }

    else
    {
      // 단말기가 Sleep 되어있어도 Noti상태바로 노출하기위함.
      Context context = this.getApplicationContext();

      PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
      // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is taken. The lock is held only
      // while the notification is built and posted, and is released at the end of this branch.
      PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "my_wakelock");
      wakeLock.acquire();

      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

      int small_icon = R.drawable.icon_notofication;

      // From API 26 the platform builder is given the "tripnbuy" channel id.
      if (Build.VERSION.SDK_INT >= 26)
      {
        String NOTIFICATION_CHANNEL_ID = "tripnbuy";

        Notification.Builder notificationBuilder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
          .setContentTitle(context.getString(R.string.app_title_name))
          .setContentText(message)
          .setSmallIcon(small_icon)
          .setColor(Color.parseColor("#FF54C4C4"))
          .setAutoCancel(true);

        Intent it = new Intent(context, IntroActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // 푸쉬에 필요한정보 추출하여저장
        Bundle pushBundle = new Bundle();
        // push is false here, while regular pushes set it true along with push_seq and push_mode;
        // this lets IntroActivity receive a different bundle for each kind.
        pushBundle.putBoolean("push", false);

        it.putExtra("push", pushBundle);

        // FLAG_CANCEL_CURRENT cancels a matching existing PendingIntent, so the tap carries this
        // notice's extras instead of stale ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);

        int pushNotificationId = 2;

        // The previous notice with id 2 is cancelled before the new one is posted; regular pushes
        // use id 1 and are unaffected.
        notificationManager.cancel(pushNotificationId);
        notificationManager.notify(pushNotificationId, notificationBuilder.build());
      }

      else
      {
        // 빌더 인스턴스 생성
        android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
        // Below API 26 the support-library NotificationCompat builder is used together with a
        // BigTextStyle holding the title and message.
        android.support.v4.app.NotificationCompat.BigTextStyle builderNoti = new android.support.v4.app.NotificationCompat.BigTextStyle();

        builderNoti.a(context.getString(R.string.app_title_name));
        builderNoti.b(message);

        // From API 21 the notification drawable is kept; older versions switch to the launcher
        // mipmap icon.
        if (Build.VERSION.SDK_INT >= 21)
        {
          small_icon = R.drawable.icon_notofication;

          builder.c(Color.parseColor("#FF54C4C4"));
        }

        else
        {
          small_icon = R.mipmap.icon_launcher;
        }

        // 빌더에 필요한 정보를 세팅 - 상태바 아이콘, 젤리빈 확장포멧 등
        builder.a(small_icon).c(message).a(context.getString(R.string.app_title_name)).b(message).a(builderNoti).b(-1).a(true);

        Intent it = new Intent(context, IntroActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle pushBundle = new Bundle();
        pushBundle.putBoolean("push", false);

        it.putExtra("push", pushBundle);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);

        builder.a(pendingIntent);

        // 빌더에 세팅된 정보로 노티 객체 생성
        Notification noti = builder.a();

        int pushNotificationId = 2;

        notificationManager.cancel(pushNotificationId);

        // 노티 표시
        notificationManager.notify(pushNotificationId, noti);
      }

      // The wake lock is released only after the notification has been posted.
      wakeLock.release();
    }
  }

  /*
      GCM 메시지에 담겨있는 메시지를 상태바 알림으로 노출합니다.
  */
  private void showPushNotification(final String msgTag, final String pushMode, final Uri pushUri, final String message)
  {
    Context context = this.getApplicationContext();

    PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
    // The same screen wake lock as in showInAppNotice is held from here until the last line of
    // this method.
    PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "my_wakelock");
    wakeLock.acquire();

    String appName = context.getString(R.string.app_title_name);

    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    int small_icon = R.drawable.icon_notofication;

    if (Build.VERSION.SDK_INT >= 26)
    {
      String NOTIFICATION_CHANNEL_ID = "tripnbuy";

      Notification.Builder notificationBuilder = new Notification.Builder(context, NOTIFICATION_CHANNEL_ID)
        .setContentTitle(context.getString(R.string.app_title_name))
        .setContentText(message)
        .setSmallIcon(small_icon)
        .setColor(Color.parseColor("#FF54C4C4"))
        .setAutoCancel(true);

      Intent it = new Intent(context, IntroActivity.class);
      it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

      // 푸쉬에 필요한정보 추출하여저장
      Bundle pushBundle = new Bundle();
      pushBundle.putBoolean("push", true);
      pushBundle.putString("push_seq", msgTag);
      pushBundle.putString("push_mode", pushMode);

      it.putExtra("push", pushBundle);
      it.setData(pushUri);

      // Because the intent data includes the push URI, pushes with different URIs do not match
      // each other's PendingIntent. FLAG_CANCEL_CURRENT still replaces a matching one.
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);

      notificationBuilder.setContentIntent(pendingIntent);
      // Id 1 is reused without a prior cancel, so each new push replaces the previous push
      // notification.
      notificationManager.notify(1, notificationBuilder.build());
    }
    else
    {
      // 빌더 인스턴스 생성
      android.support.v4.app.NotificationCompat.Builder builder = new android.support.v4.app.NotificationCompat.Builder(context);
      android.support.v4.app.NotificationCompat.BigTextStyle builderNoti = new android.support.v4.app.NotificationCompat.BigTextStyle();
      builderNoti.a(appName);
      builderNoti.b(message);

      if (Build.VERSION.SDK_INT >= 21)
      {
        small_icon = R.drawable.icon_notofication;

        builder.c(Color.parseColor("#FF54C4C4"));
      }

      else
      {
        small_icon = R.mipmap.icon_launcher;
      }

      // 빌더에 필요한 정보를 세팅 - 상태바 아이콘, 젤리빈 확장포멧 등
      builder.a(small_icon).c(message).a(appName).b(message).a(builderNoti).b(-1).a(true);

      // 노티 클릭시 인트로화면으로 이동
      Intent it = new Intent(context, IntroActivity.class);
      // The same extras as the API 26 branch are attached, so IntroActivity sees identical data
      // whichever builder is used.
      it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

      // 푸쉬에 필요한정보 추출하여저장
      Bundle pushBundle = new Bundle();
      pushBundle.putBoolean("push", true);
      pushBundle.putString("push_seq", msgTag);
      pushBundle.putString("push_mode", pushMode);

      it.putExtra("push", pushBundle);
      it.setData(pushUri);

      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_CANCEL_CURRENT);

      builder.a(pendingIntent);
      Notification noti = builder.a();

      // As in the API 26 branch, id 1 means only the latest push stays in the status bar.
      notificationManager.notify(1, noti);
    }

    // Releasing here covers both branches, since each only posts the notification and returns to
    // this line.
    wakeLock.release();
  }
}
