/*
 * Handles the Play Store install-referrer broadcast by starting MTrackerReceiverService with the
 * intent, then passing the same context and intent to every receiver class named in this
 * receiver's own meta-data. Broadcasts with other actions are ignored.
 */
package com.galbetro.mea.sdk;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.service.MTrackerReceiverService;

import java.util.Iterator;
import java.util.Set;

/**
 * SDK-Receiverを定義する。
 *
 */
public class MTrackerReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent.getAction().equals("com.android.vending.INSTALL_REFERRER")) {
				MTrackerReceiverService mTrackerReceiverService = new MTrackerReceiverService();
				mTrackerReceiverService.execute(context, intent);
				ActivityInfo ai = context.getPackageManager()
						.getReceiverInfo(new ComponentName(context, "com.galbetro.mea.sdk.MTrackerReceiver"),
								PackageManager.GET_META_DATA);
				if (ai != null) {
					Bundle aBundle = ai.metaData;
					if (aBundle != null) {
						Set<?> aSet = aBundle.keySet();
						if (aSet != null) {
							Iterator<?> aIterator = aSet.iterator();
							if (aIterator != null) {
								// meta-dataに登録された他のReceiverへ転送
								while (aIterator.hasNext()) {
									// Each meta-data value is taken as a fully qualified class
									// name, created through its no-argument constructor and cast
									// to BroadcastReceiver; the key itself is not used.
									String key = (String) aIterator.next();
									String value = aBundle.getString(key);
									
									Class<?> classs = Class.forName(value);
									Object o = classs.newInstance();
									((BroadcastReceiver) o).onReceive(context, intent);
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			// An exception from any forwarded class stops the loop, so later entries are skipped,
			// and it is reported instead of propagating.
			MTrackerCommonHelper.dispatchError("MTrackerReceiver.onReceive", e, null);
		}
	}
}
