/*
 * Background task that records a deep-link referrer: it stores the ct value on the
 * MTrackerManagerHelper and sends it through dispatchDeepLinkInstall.
 */
package com.galbetro.mea.service;

import android.content.Context;
import android.os.AsyncTask;

import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;

/**
 * Deep Linkを設置サービス
 *
 */
public class MTrackerDeepLinkReferrerService extends AsyncTask<Object, Void, Void> {
	
	@Override
	protected Void doInBackground(Object... obj) {
		MTrackerManagerHelper mTrackerManagerHelper = null;
		try {
			// Arguments arrive as context, intent, ct from
			// MTrackerManager.deep_link_install_referrer; the intent at index 1 is not read, and
			// other counts do nothing.
			if (obj.length == 3) {
				Context context = ((Context) obj[0]).getApplicationContext();
				String ct = (String) obj[2];
				mTrackerManagerHelper = MTrackerManagerHelper.getInstance(context);
				// Deep Link（ct）設置
				mTrackerManagerHelper.setCt(ct);
				MTrackerHttpSendService mTrackerHtteSendService = new MTrackerHttpSendService();
				mTrackerHtteSendService.dispatchDeepLinkInstall(mTrackerManagerHelper);
				
			}
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerReceiverService.doInBackground:", e, mTrackerManagerHelper);
		}
		return null;
	}
}
