/*
 * Background task that records a user action: given exactly an action string and a Context, it
 * stores the action on the MTrackerManagerHelper and hands that helper to
 * MTrackerHttpSendService.dispatchAction; any other argument count does nothing.
 */
package com.galbetro.mea.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;

/**
 * Actionを設置サービス
 *
 */
public class MTrackerActionService extends AsyncTask<Object, Void, Void> {
	
	@Override
	protected Void doInBackground(Object... obj) {
		MTrackerManagerHelper mTrackerManagerHelper = null;
		try {
			Log.d("DMC_LOG ACTION objects.length",Integer.toString(obj.length));
			if (obj.length == 2) {
				String ac = (String) obj[0];
				Context context = (Context) obj[1];

				mTrackerManagerHelper = MTrackerManagerHelper.getInstance(context);

				// Action（ac）設置
				mTrackerManagerHelper.setAc(ac);

				MTrackerHttpSendService.dispatchAction(mTrackerManagerHelper);

			}
		}
		catch (Exception e) {
			// The helper is still null here if the failure came before getInstance returned.
			MTrackerCommonHelper.dispatchError("MTrackerAnalyzeActionService.run:", e, mTrackerManagerHelper);
		}
		return null;
	}
}
