/*
 * Points the GCM library's broadcast receiver at GCMIntentService by returning that service's
 * fully qualified class name.
 */
package com.d2.tripnbuy.jeju.gcm;

import android.content.ComponentName;
import android.content.Context;

public class GCMBroadcastReceiver extends com.google.android.gcm.GCMBroadcastReceiver
{
    private static final String TAG = GCMBroadcastReceiver.class.getSimpleName();

    protected String getGCMIntentServiceClassName(Context context)
    {
        // Only the class name is returned, so the package name given to the ComponentName has no
        // effect.
        ComponentName componentName = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
    	return componentName.getClassName();
    }
    
    
}
