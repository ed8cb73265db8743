package com.jalbetro.framework.database;

import android.content.Context;

/**
 * <pre>
 * 1. Comment : Interface SQLiteOpenHelper 관련.
 * 2. Class Name : com.jalbetro.framework.database.IDataBase.java
 * </pre>
 **/
public interface IDataBase {

	/**
	 * Must never go down between releases, because SQLiteOpenHelper only handles upgrades from
	 * this path.
	 */
	public int getVersion(Context context);

	/**
	 * File name of the database inside the app's database directory.
	 */
	public String getName();

}
