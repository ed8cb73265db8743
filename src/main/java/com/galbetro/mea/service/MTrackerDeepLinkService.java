/*
 * Background task that stores a deep link URL on the shared tracker helper and posts it as the
 * deep link event. An argument count other than two sends nothing, and any exception, such as a
 * failed cast, goes to dispatchError.
 */
package com.galbetro.mea.service;

import android.content.Context;
import android.os.AsyncTask;

import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;

/**
 * Deep Link URLを設置サービス
 *
 */
public class MTrackerDeepLinkService extends AsyncTask<Object, Void, Void> {

	@Override
	protected Void doInBackground(Object... obj) {
		// Starts null so dispatchError still gets a value when the cast of the first argument
		// fails before the helper exists.
		MTrackerManagerHelper mTrackerManagerHelper = null;
		try {
			// Expects (context, deepLinkURL).
			if (obj.length == 2) {
				Context context = ((Context) obj[0]).getApplicationContext();
				mTrackerManagerHelper = MTrackerManagerHelper.getInstance(context);

				// Deep Link URL設置
				mTrackerManagerHelper.setDeepLinkURL((String) obj[1]);

				MTrackerHttpSendService.dispatchDeepLink(mTrackerManagerHelper);
			}
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerDeepLinkService.doInBackground:", e, mTrackerManagerHelper);
		}
		return null;
	}
}
