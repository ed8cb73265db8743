package com.jalbetro.framework.database;

import android.database.sqlite.SQLiteDatabase;

/**
 * <pre>
 * 1. Comment : Interface SQLiteOpenHelper Listener.
 * 2. Class Name : com.jalbetro.framework.database.DataBaseHelperListener.java
 * </pre>
 **/
public interface DataBaseHelperListener {

	/**
	 * Called once when the database file is first created.
	 */
	public void createDataBase(SQLiteDatabase db);

	/**
	 * Called once per version step, with the version being upgraded to.
	 */
	public void upgradeDataBase(SQLiteDatabase db, int version);

}
