package com.galbetro.mea.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class for "Create table I|U|D" when performing SQLite DDL queries.
 *
 */
public class MTrackerSQLiteOpenHelper extends SQLiteOpenHelper {
	
	/**
	 * Holds one shared open helper, so every caller uses the same underlying database connection.
	 * Volatile is needed for the double-checked lock below.
	 */
	private static volatile MTrackerSQLiteOpenHelper mTrackerSQLiteOpenHelper;

	/**
	 * Notice that SQLite does not have a storage class set aside for storing dates and/or times. 
	 * Built-in Date And Time Functions of SQLite are capable of storing dates and times as TEXT, REAL, or INTEGER values:
	 *	TEXT as ISO8601 strings ("YYYY-MM-DD HH:MM:SS.SSS").
	 *	REAL as Julian day numbers, the number of days since noon in Greenwich on November 24, 4714 B.C. according to the proleptic Gregorian calendar.
	 *	INTEGER as Unix Time, the number of seconds since 1970-01-01 00:00:00 UTC.
	 */
	/** Database 이름 */
	private static final String MTRACKER_DATABASE_NAME = "mtracker.db";
	/**
	 * Database 버전
	 */
	private static final int DATABASE_VERSION = 2;
	/**
	 *  table "session" 생성
	 *  id, executeDay, callDate, callType, playtime, registrationID, registeredVersion
	 */
	private static final String MTRACKER_TABLE_CREATE = "CREATE TABLE session ("
			+ "id integer PRIMARY KEY AUTOINCREMENT, executeDay text, callDate text, callType text, playtime integer, registrationID text, registeredVersion integer)";


	/**
	 * double-checked Singleton getInstance
	 */
	public static MTrackerSQLiteOpenHelper getInstance(final Context context) {
		if (mTrackerSQLiteOpenHelper == null) {
			synchronized (MTrackerSQLiteOpenHelper.class) {
				if (mTrackerSQLiteOpenHelper == null) {
					// The helper is built from the first context passed. Later contexts are
					// ignored.
					mTrackerSQLiteOpenHelper = new MTrackerSQLiteOpenHelper(context);
				}
			}
		}
		return mTrackerSQLiteOpenHelper;
	}

	/**
	 * private constructor (Singleton)
	 * @param (Context) context
	 */
	private MTrackerSQLiteOpenHelper(Context context) {
		// The database file is only opened or created on the first getReadableDatabase or
		// getWritableDatabase call, not here.
		super(context, MTRACKER_DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * session 테이블 생성
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		try {
			// onCreate runs only when no database file exists yet, so a change to this DDL reaches
			// existing installs only through onUpgrade.
			database.execSQL(MTRACKER_TABLE_CREATE);
		} catch (Exception e) {
			// If table creation fails, it is only reported. The database is still marked as
			// version 2, so onCreate will not retry and later queries on session will fail.
			MTrackerCommonHelper.dispatchError("MTrackerSQLiteOpenHelper.onCreate", e, null);
		}
	}
	
	/**
	 * 업그레이드 시 아무 작업도 하지 않음
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
	}

}
