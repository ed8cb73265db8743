/*
 * Runs in the background when an activity starts. It records the activity name and start time,
 * then reads the last session row to restore the GCM registration and decide whether this is a new
 * execution. After writing the current session, it sends the execution, device-info and activity
 * events, and registers with GCM when project numbers are set. The session read must come before
 * the write, because the write replaces the row it compares against.
 */
package com.galbetro.mea.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.galbetro.mea.dao.MTrackerDao;
import com.galbetro.mea.dto.SessionDto;
import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.helper.MTrackerGCMHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;
import com.galbetro.mea.helper.MTrackerSQLiteOpenHelper;

/**
 * StartActivityを設置サービス
 *
 */
public class MTrackerStartActivityService extends AsyncTask<Object, Void, Void> {

	@Override
	protected Void doInBackground(Object... obj) {
		MTrackerManagerHelper mTrackerManagerHelper = null;

		try {
			// Expects (context) or (context, projectNumbers).
			Context context = (Context) obj[0];
			mTrackerManagerHelper = MTrackerManagerHelper.getInstance(context.getApplicationContext());
			// The name comes from the context's runtime class, so the activity itself must be
			// passed, not its application context.
			mTrackerManagerHelper.setActivityName(context.getClass().getName());
			mTrackerManagerHelper.setStartPlayTimeNs(System.nanoTime());
			if (obj.length == 2) {
				// With a single argument, the project numbers keep whatever the shared helper
				// already holds.
				mTrackerManagerHelper.setProjectNumbers((String[]) obj[1]);
			}

			// DB関連のコネクション
			MTrackerDao mTrackerDao = MTrackerDao
					.getInstance(MTrackerSQLiteOpenHelper.getInstance(mTrackerManagerHelper.getContext()));

			// Timestamp作成
			String nowDateTime = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();

			// 前回のセッションから sessionTimeSec を超えた場合は新しい実行
			SessionDto lastSessionDto = mTrackerDao.selectSession();
			// Defaults to true, so a first run with no session row counts as a new execution.
			boolean isNewExecution = true;
			if (lastSessionDto != null) {
				// Restoring the stored registration id and version lets the GCM check at the end
				// skip registration that was already done for this app version.
				mTrackerManagerHelper.setRegistrationID(lastSessionDto.getRegistrationID());
				mTrackerManagerHelper.setRegisteredVersion(lastSessionDto.getRegisteredVersion());
				isNewExecution = MTrackerCommonHelper.checkInactiveTime(lastSessionDto.getCallDate(), nowDateTime,
						mTrackerManagerHelper.getSessionTimeSec());
			}

			// sessionテーブル更新、更新行がない場合は開始セッションを登録
			SessionDto sessionDto = new SessionDto();
			// The first eight characters of the timestamp are its yyyyMMdd part, stored as the day
			// beside the full call time.
			sessionDto.setExcuteDay(nowDateTime.substring(0, 8));
			sessionDto.setCallDate(nowDateTime);
			sessionDto.setCallType("S");
			sessionDto.setPlayTimeMs(0);
			mTrackerManagerHelper.setSessionDto(sessionDto);
			// Updates first. When zero rows change, no session exists yet, so one is inserted.
			if (mTrackerDao.updateAllSession(mTrackerManagerHelper) == 0) {
				mTrackerDao.insertSession(mTrackerManagerHelper);
			}

			// Execution and device info are sent only on a new execution that the helper allows.
			// Device info also needs its flag to equal 1.
			if (isNewExecution && mTrackerManagerHelper.getShouldDispatchExecution()) {
				MTrackerHttpSendService.dispatchExecution(mTrackerManagerHelper);
				if (mTrackerManagerHelper.getMTrackerDeviceInfoFlag() == 1) {
					MTrackerHttpSendService.dispatchDeviceInfo(mTrackerManagerHelper);
				}
			}
			// Sent on every start, whether or not this is a new execution.
			MTrackerHttpSendService.dispatchActivity(mTrackerManagerHelper);

			// Project numbers given: register with GCM when there is no registrationID yet or it was
			// issued for another app version.
			if (mTrackerManagerHelper.getProjectNumbers() != null
					&& (TextUtils.isEmpty(mTrackerManagerHelper.getRegistrationID())
							|| mTrackerManagerHelper.getRegisteredVersion() != mTrackerManagerHelper.getCurrentVersion())) {
				MTrackerGCMHelper.getInstance().registerWithGCM(mTrackerManagerHelper);
			}
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerStartActivityService.doInBackground:", e, mTrackerManagerHelper);
		}
		return null;
	}
}
