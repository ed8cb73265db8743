/*
 * Base for an app database. The constructor builds a DataBaseHelper named and versioned by the
 * given IDataBase and routes its create and upgrade callbacks to the subclass's abstract methods.
 * It then opens the database right away, which is the point where those callbacks run.
 * mSQLiteDatabase holds the database in use, so subclasses can call upgradeForAddColumns without
 * passing it.
 */
package com.jalbetro.framework.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * <pre>
 * 1. Comment : Class 추상 구현체
 * 2. Class Name : com.jalbetro.framework.database.AbstractDataBase.java
 * </pre>
 **/
public abstract class AbstractDataBase implements DataBaseHelperListener{

	protected DataBaseHelper mDBHelper = null;
	protected SQLiteDatabase mSQLiteDatabase = null;

	protected IDataBase mDataBase = null;
	protected Context mContext = null;

	public AbstractDataBase(Context context, IDataBase dataBase) {
		this.mContext = context;
		this.mDataBase = dataBase;

		// The database being created or upgraded is kept first, so upgradeForAddColumns works
		// inside those steps.
		mDBHelper = new DataBaseHelper(context, dataBase, new DataBaseHelperListener() {
			@Override
			public void createDataBase(SQLiteDatabase db) {
				mSQLiteDatabase = db;
				AbstractDataBase.this.createDataBase(db);
			}

			@Override
			public void upgradeDataBase(SQLiteDatabase db, int version) {
				mSQLiteDatabase = db;
				AbstractDataBase.this.upgradeDataBase(db, version);
			}
		});
		mSQLiteDatabase = mDBHelper.getReadableDatabase();
	}

	@Override
	public abstract void createDataBase(SQLiteDatabase db);

	@Override
	public abstract void upgradeDataBase(SQLiteDatabase db, int version);

	/**
	 * Does nothing until a database has been stored; otherwise the helper adds the column only if
	 * the table does not have it yet.
	 */
	protected void upgradeForAddColumns(String table, String columnName, String columnType) {
		if(mDBHelper != null && mSQLiteDatabase != null) {
			mDBHelper.upgradeForAddColumns(mSQLiteDatabase, table, columnName, columnType);
		}
	}


}
