/*
 * Background task run when an activity ends. It measures the session length from the helper's
 * start time and stores an end session through MTrackerDao, inserting a start session instead when
 * the update touches no rows. It then sends the play time when the helper's flag allows it.
 */
package com.galbetro.mea.service;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import com.galbetro.mea.dao.MTrackerDao;
import com.galbetro.mea.dto.SessionDto;
import com.galbetro.mea.helper.MTrackerCommonHelper;
import com.galbetro.mea.helper.MTrackerManagerHelper;
import com.galbetro.mea.helper.MTrackerSQLiteOpenHelper;

/**
 * EndActivityを設置サービス
 *
 */
public class MTrackerEndActivityService extends AsyncTask<Context, Void, Void> {

	@Override
    protected Void doInBackground(Context... obj) {
        MTrackerManagerHelper mTrackerManagerHelper = null;

		try {
			long playTimeSec;
			mTrackerManagerHelper = MTrackerManagerHelper.getInstance(obj[0]);

			// 経過時間（秒）を算出し、異常値の場合はErrorログ送信
			playTimeSec = (System.nanoTime() - mTrackerManagerHelper.getStartPlayTimeNs()) / 1000000000;
			// Larger results are treated as invalid, zeroed and reported, which also keeps them
			// from being sent below.
			if (playTimeSec > 1000000000) {
				playTimeSec = 0;
				MTrackerCommonHelper.dispatchError(
						"MTrackerManagerService.endActivityAnalyze (playTimeMs[" + playTimeSec + "] > 1000000000)", null,
						mTrackerManagerHelper);
			}

			// DB関連のコネクション
			MTrackerDao mTrackerDao = MTrackerDao
					.getInstance(MTrackerSQLiteOpenHelper.getInstance(mTrackerManagerHelper.getContext()));

			// Timestamp作成
			String nowDateTime = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();

			// sessionテーブル更新
			SessionDto sessionDto = new SessionDto();
			// The first eight characters are the yyyyMMdd day part of the timestamp.
			sessionDto.setExcuteDay(nowDateTime.substring(0, 8));
			sessionDto.setCallDate(nowDateTime);
			sessionDto.setCallType("E");
			sessionDto.setPlayTimeMs(playTimeSec);
			// The DAO receives only the helper, so the session data must be set on it before the
			// update or insert.
			mTrackerManagerHelper.setSessionDto(sessionDto);

			int affectedRowsCnt = mTrackerDao.updateAllSession(mTrackerManagerHelper);
			// 更新行がない場合は開始セッションを登録
			if (affectedRowsCnt == 0)
			{
				SessionDto sessionDto1 = new SessionDto();
				sessionDto1.setExcuteDay(nowDateTime.substring(0, 8));
				sessionDto1.setCallDate(nowDateTime);
				sessionDto1.setCallType("S");
				sessionDto1.setPlayTimeMs(0);
				mTrackerManagerHelper.setSessionDto(sessionDto1);
				mTrackerDao.insertSession(mTrackerManagerHelper);
			}
			// Play time is sent only when the flag is 1 and at least one whole second passed;
			// zeroed or sub-second sessions are not sent.
			if ((mTrackerManagerHelper.getMTrackerPlaytimeFlag() == 1) && (playTimeSec > 0))
			{
				mTrackerManagerHelper.setPlayTimeSec(playTimeSec);
				MTrackerHttpSendService.dispatchPlayTime(mTrackerManagerHelper);
			}
		}
		catch (Exception e) {
			MTrackerCommonHelper.dispatchError("MTrackerEndActivityService.doInBackground:", e, mTrackerManagerHelper);
		}
		return null;
    }
}
