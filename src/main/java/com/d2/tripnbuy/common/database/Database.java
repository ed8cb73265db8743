/*
 * Names the two SQLite database files the app opens, each with a file name and schema version
 * served through IDataBase. Only JITOING takes its version from stored preferences.
 */
package com.d2.tripnbuy.common.database;

import android.content.Context;

import com.d2.tripnbuy.common.preference.AppPreferences;
import com.jalbetro.framework.database.IDataBase;

public enum Database implements IDataBase
{
  JITOING("jitong.sqlite", 1),

  TRIPNBUY("tripnbuy.db", 3)
  ;

  private String fileName;

  private int version;

  Database(final String fileName, final int version)
  {
    this.fileName = fileName;

    this.version = version;
  }

  @Override
  public String getName()
  {
    return fileName;
  }

  @Override
  public int getVersion(Context context)
  {
    if (this == JITOING)
    {
      // The stored value overwrites the field, so it becomes the default passed on the next call.
      version = AppPreferences.getDatabaseVersion(context, version);
    }

    return version;
  }
}
