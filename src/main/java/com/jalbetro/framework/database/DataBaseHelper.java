/*
 * An SQLiteOpenHelper that passes first-time creation to the listener as a single call. An upgrade
 * becomes one listener call for each version step, each in its own transaction.
 * upgradeForAddColumns adds a column only when hasColumnInTable reports it absent, so repeating it
 * for the same column changes nothing.
 */
package com.jalbetro.framework.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * <pre>
 * 1. Comment : Class 기본 SQLiteDatabase 관리.
 * 2. Class Name : com.jalbetro.framework.database.DataBaseHelper.java
 * </pre>
 **/
class DataBaseHelper extends SQLiteOpenHelper {
	private final String TAG = DataBaseHelper.class.getSimpleName();

	private DataBaseHelperListener mDataBaseHelperListener = null;
	private IDataBase mDataBase = null;

	public DataBaseHelper(Context context, IDataBase dataBase, DataBaseHelperListener dataBaseHelperListener) {
		// The file name and schema version come from the IDataBase, and the version is read only
		// once, here.
		super(context, dataBase.getName(), null, dataBase.getVersion(context));

		this.mDataBase = dataBase;
		this.mDataBaseHelperListener = dataBaseHelperListener;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if (mDataBaseHelperListener != null) {
			mDataBaseHelperListener.createDataBase(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Steps through every version in order; going from 2 to 5 calls upgradeTo for 3, 4 and
		// then 5.
		for (int version = oldVersion + 1; version <= newVersion; version++) {
			upgradeTo(db, version);
		}
	}

	private void upgradeTo(SQLiteDatabase db, int version) {
		try {
			db.beginTransaction();

			if (this.mDataBaseHelperListener != null) {
				this.mDataBaseHelperListener.upgradeDataBase(db, version);
			}
			db.setTransactionSuccessful();
		} catch(Exception e) {
			e.printStackTrace();
			// Rethrowing unchecked keeps the original exception as the cause and lets the failure
			// leave onUpgrade.
			throw new RuntimeException(e);
		} finally {
			// The step is committed only when it completed; a failed step is rolled back and
			// stops the upgrade.
			db.endTransaction();
		}
	}

	/**
	 * Returns true at the first row whose name exactly equals columnToCheck (case-sensitive). A
	 * table with no rows gives false, and so does any query error.
	 */
	private boolean hasColumnInTable(SQLiteDatabase db, String table,
			String columnToCheck) {
		Cursor cursor = null;
		try {
			// read the table's column info; column 1 holds the column name
			cursor = db.rawQuery("PRAGMA table_info(" + table + ")",
					null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					if (cursor.getString(1).equals(columnToCheck)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The cursor is closed on every path, including the early return true.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return false;
	}

	public void upgradeForAddColumns(SQLiteDatabase database, String table,
			String column, String type) {
		// if the column is missing - add column
		boolean isHasColumn = hasColumnInTable(database, table, column);
		if (!isHasColumn) {
			// For example, table trip, column memo and type TEXT give "ALTER TABLE trip ADD COLUMN
			// memo TEXT;".
			StringBuilder sb = new StringBuilder();
			sb.append("ALTER TABLE ");
			sb.append(table);
			sb.append(" ADD COLUMN ");
			sb.append(column);
			sb.append(" ");
			sb.append(type);
			sb.append(";");

			database.execSQL(sb.toString());
		}
	}


}
