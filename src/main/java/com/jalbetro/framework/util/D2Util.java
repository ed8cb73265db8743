/*
 * Static helpers for copying assets, reading the device id and checking app state, each logging
 * its outcome through D2Log under TAG. The database copy and the device id are delegated to
 * CopyToDataBase and DeviceUUID. The foreground and install checks query the system services
 * directly.
 */
package com.jalbetro.framework.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jalbetro.framework.log.D2Log;

import java.util.List;

public class D2Util {
    private static String TAG = "D2Util";

    public static void copyAssetToDataBase(Context context, String dbName, boolean isOverwrite) {
        // The copy result is only logged, not returned, so callers cannot tell whether the asset
        // was copied.
        boolean isCopy = (new CopyToDataBase()).copyDBFile(context, dbName, isOverwrite);
        D2Log.i(TAG, "copyAssetToDataBase : " + isCopy);
    }

    public static String getDeviceUUID(Context context) {
        String uuid = (new DeviceUUID()).getDeviceUUID(context);
        D2Log.i(TAG, "device uuid : " + uuid);
        return uuid;
    }

    public static boolean isApplicationInForeground(Context context) {
        boolean isForeground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // From Lollipop on, the running process list is scanned for a foreground process named
        // after this package. Older releases compare the top activity of the most recent task
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> tasks = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : tasks) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    String currentPNameUsingNewApi = process.processName;
                    if (context.getPackageName().equals(currentPNameUsingNewApi)) {
                        isForeground = true;
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> services = activityManager.getRunningTasks(1);
            // With no running task, the app is taken as not in the foreground.
            if (! services.isEmpty()) {
                String currentPNameUsingOldApi = services.get(0).topActivity.getPackageName();
                isForeground = currentPNameUsingOldApi.equals(context.getPackageName());
            }
        }
        D2Log.i(TAG, "isApplicationInForeground : " + isForeground);
        return isForeground;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        boolean isInstalled;
        try {
            // Only the thrown NameNotFoundException matters here; the returned info is discarded,
            // so an absent package yields false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            isInstalled = false;
        }
        D2Log.i(TAG, "isPackageInstalled : " + isInstalled);
        return isInstalled;
    }
}
