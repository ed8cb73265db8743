/*
 * Keeps one shared DAO over the tracker's SQLite helper and maps SessionDto fields and GCM
 * registration values to the session table's columns. Reads take the newest row, while the update
 * methods have no where clause and so write every row. getSessionValues carries only the four
 * session columns, so updateAllSession leaves the registration columns as they were, and
 * updateGCMSession touches only those.
 */
package com.galbetro.mea.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galbetro.mea.dto.SessionDto;
import com.galbetro.mea.helper.MTrackerManagerHelper;
import com.galbetro.mea.helper.MTrackerSQLiteOpenHelper;

/**
 * Reads and writes the "session" table of MTrackerSQLiteOpenHelper.
 *
 */
public class MTrackerDao {

	/**
	 * volatile makes a thread that sees a non-null value also see the fully built object, which
	 * the unlocked first check in getInstance relies on.
	 */
	private static volatile MTrackerDao mTrackerDao;

	private MTrackerSQLiteOpenHelper mTrackerSQLiteOpenHelper;

	private MTrackerDao(MTrackerSQLiteOpenHelper mTrackerSQLiteOpenHelper) {
		this.mTrackerSQLiteOpenHelper = mTrackerSQLiteOpenHelper;
	}

	/**
	 * double-checked Singleton getInstance
	 */
	public static MTrackerDao getInstance(MTrackerSQLiteOpenHelper mTrackerSQLiteOpenHelper) {
		if (mTrackerDao == null) {
			synchronized (MTrackerDao.class) {
				if (mTrackerDao == null) {
					// Only the helper passed on the first call is kept, and helpers passed on
					// later calls are ignored.
					mTrackerDao = new MTrackerDao(mTrackerSQLiteOpenHelper);
				}
			}
		}
		return mTrackerDao;
	}

	/**
	 * Last session row, or null when none was stored yet.
	 */
	public SessionDto selectSession() {
		SQLiteDatabase database = mTrackerSQLiteOpenHelper.getReadableDatabase();
		// Ordering by id descending with a limit of 1 picks the row with the highest id. The
		// getters below read by the column order of this projection.
		Cursor cursor = database.query("session", new String[] { "executeDay", "callDate", "callType", "playtime",
				"registrationID", "registeredVersion" }, null, null, null, null, "id DESC", "1");
		SessionDto sessionDto = null;
		try {
			if (cursor.moveToFirst()) {
				sessionDto = new SessionDto();
				sessionDto.setExcuteDay(cursor.getString(0));
				sessionDto.setCallDate(cursor.getString(1));
				sessionDto.setCallType(cursor.getString(2));
				sessionDto.setPlayTimeMs(cursor.getLong(3));
				sessionDto.setRegistrationID(cursor.getString(4));
				sessionDto.setRegisteredVersion(cursor.getInt(5));
			}
		} finally {
			// The cursor is closed in finally so it is released even if reading a column throws.
			cursor.close();
		}
		return sessionDto;
	}

	/**
	 * Adds a row from the helper's SessionDto and GCM registration.
	 */
	public void insertSession(MTrackerManagerHelper mTrackerManagerHelper) {
		ContentValues values = getSessionValues(mTrackerManagerHelper.getSessionDto());
		values.put("registrationID", mTrackerManagerHelper.getRegistrationID());
		values.put("registeredVersion", mTrackerManagerHelper.getRegisteredVersion());
		mTrackerSQLiteOpenHelper.getWritableDatabase().insert("session", null, values);
	}

	/**
	 * Writes the helper's SessionDto into every row.
	 * @return the number of rows updated
	 */
	public int updateAllSession(MTrackerManagerHelper mTrackerManagerHelper) {
		ContentValues values = getSessionValues(mTrackerManagerHelper.getSessionDto());
		return mTrackerSQLiteOpenHelper.getWritableDatabase().update("session", values, null, null);
	}

	/**
	 * Stores the helper's registration id in every row, as issued for the current version.
	 */
	public void updateGCMSession(MTrackerManagerHelper mTrackerManagerHelper) {
		ContentValues values = new ContentValues();
		values.put("registrationID", mTrackerManagerHelper.getRegistrationID());
		// The version stored is the helper's current one, not the version the registration was
		// previously recorded under.
		values.put("registeredVersion", mTrackerManagerHelper.getCurrentVersion());
		mTrackerSQLiteOpenHelper.getWritableDatabase().update("session", values, null, null);
	}

	private ContentValues getSessionValues(SessionDto sessionDto) {
		ContentValues values = new ContentValues();
		values.put("executeDay", sessionDto.getExcuteDay());
		values.put("callDate", sessionDto.getCallDate());
		values.put("callType", sessionDto.getCallType());
		values.put("playtime", sessionDto.getPlayTimeMs());
		return values;
	}
}
