/*
 * Opens or creates the SQLite file named by a DataBase constant at that constant's version, and
 * builds the favorites table only for TRIPNBUY.
 */
package com.d2.tripnbuy.jeju.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.d2.tripnbuy.jeju.util.D2Log;

class DataBaseHelper extends SQLiteOpenHelper {
    //< Attribute >
    private final String TAG = DataBaseHelper.class.getSimpleName();

    private DataBase mDataBase = DataBase.JITOING;

    private final String favoritesTable =
            "create table if not exists " + DBTable.FAVORITES_TABLE + "(" +
                    FavoritesColumn.FIELD_PKEY.getColumnName() + " integer primary key autoincrement," +
                    FavoritesColumn.POI_ID.getColumnName() + " text);";

    //< Methods >
    public DataBaseHelper(Context context, DataBase dataBase) {
        // SQLiteOpenHelper does not open the file in its constructor, so mDataBase is set by the
        // time onCreate runs on first open, even though it is assigned after super.
        super(context, dataBase.getName(), null, dataBase.getVersion(context));
        // getVersion is called again for the log, which for JITOING means a second Config lookup.
        D2Log.i(TAG, "name : " + dataBase.getName() + ", version : " + dataBase.getVersion(context));
        this.mDataBase = dataBase;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // JITOING gets no tables here; this class does not create the wifi and poi_g tables its
        // queries read.
        switch (mDataBase) {
            case TRIPNBUY:
                sqLiteDatabase.execSQL(favoritesTable);
                break;
            default:
                break;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }
}
