/*
 * Background task for an install referrer broadcast. It reads the referrer extra from the intent,
 * stores it on the shared helper and posts it as the install event. Argument counts other than two
 * are ignored, and exceptions go to dispatchError.
 */
package com.galbetro.mea.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;

/**
 * インストールReferrerを設置サービス
 *
 */
public class MTrackerReceiverService extends AsyncTask<Object, Void, Void> {

	@Override
	protected Void doInBackground(Object... obj) {
		MTrackerManagerHelper mTrackerManagerHelper = null;
		try {
			// Expects (context, intent) of the INSTALL_REFERRER broadcast.
			if (obj.length == 2) {
				Context context = ((Context) obj[0]).getApplicationContext();
				Intent intent = (Intent) obj[1];
				mTrackerManagerHelper = MTrackerManagerHelper.getInstance(context);

				// Referrer設置
				mTrackerManagerHelper.setReferrer(intent.getStringExtra("referrer"));

				// If the intent lacks a referrer extra, null is stored, and the JSON body then
				// carries no referrer key.
				MTrackerHttpSendService.dispatchInstallReferrer(mTrackerManagerHelper);
			}
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerReceiverService.doInBackground:", e, mTrackerManagerHelper);
		}
		return null;
	}
}
