/*
 * Background task that sets member type, age and sex on the shared tracker helper and then sends
 * the member event. Exactly four arguments are required, and any exception is reported through
 * dispatchError.
 */
package com.galbetro.mea.service;

import android.content.Context;
import android.os.AsyncTask;

import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;

/**
 * 会員情報を設置サービス
 *
 */
public class MTrackerMemberService extends AsyncTask<Object, Void, Void> {

	@Override
	protected Void doInBackground(Object... obj) {
		MTrackerManagerHelper mTrackerManagerHelper = null;
		try {
			// Expects (memberType, age, sex, context).
			if (obj.length == 4) {
				// The context is passed to getInstance as given, without getApplicationContext,
				// unlike the deep link and referrer tasks.
				Context context = (Context) obj[3];
				mTrackerManagerHelper = MTrackerManagerHelper.getInstance(context);

				// 会員情報設置
				mTrackerManagerHelper.setMemberType((Integer) obj[0]);
				// A non-Integer argument throws ClassCastException. It is caught below, and no
				// member event is sent.
				mTrackerManagerHelper.setAge((Integer) obj[1]);
				mTrackerManagerHelper.setSex((String) obj[2]);

				MTrackerHttpSendService.dispatchMember(mTrackerManagerHelper);
			}
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerMemberService.doInBackground:", e, mTrackerManagerHelper);
		}
		return null;
	}
}
