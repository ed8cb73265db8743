/*
 * Keeps a list of favorite POI ids in the favorites table of the TRIPNBUY database, which is
 * opened once in the constructor. Adding an id runs a duplicate check before the insert. Removal
 * deletes one id or every row, and refreshFavoritesList reads all ids back as one comma-separated
 * string. Each method first checks isDataBaseFavorites and returns early if it fails, and each one
 * catches and prints its own exceptions instead of passing them on.
 */
package com.d2.tripnbuy.jeju.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.d2.tripnbuy.jeju.util.D2Log;

class DataBaseForTripNBuyImpl {
    //< Attribute >
    private final String TAG = DataBaseForTripNBuyImpl.class.getSimpleName();

    private DataBaseHelper mDBHelper = null;
    private SQLiteDatabase mSQLiteDatabase = null;

    private Context mContext = null;
    private DataBase mDataBase = DataBase.TRIPNBUY;

    //< Methods >
    public DataBaseForTripNBuyImpl(Context context) {
        this.mContext = context;
        this.mDBHelper = new DataBaseHelper(context, this.mDataBase);
        this.mSQLiteDatabase = this.mDBHelper.getReadableDatabase();
    }

    /**
     * This is the guard used by each operation below. mDataBase starts as TRIPNBUY and this class
     * does not reassign it, so it returns true.
     */
    private boolean isDataBaseFavorites() {
        boolean result = false;
        if (mDataBase == DataBase.TRIPNBUY) result = true;
        D2Log.i(TAG, "isDataBaseFavorites : " + result);
        return result;
    }

    /**
     * 즐겨찾기 데이터 중복 확인 후, DB에 삽입
     *
     * @param poiId 관광지 ID
     */
    public void insertFavoritesToDB(String poiId) {
        // poi_id has no unique constraint in the table, so this check is what keeps one row per
        // id. If the check throws, it reports false and the insert still runs.
        if (!isFavoritesDuplicate(poiId)) {
            insertFavoritesData(poiId);
        }
    }

    /**
     * 즐겨찾기 중복 여부 확인
     *
     * @param poiID 관광지 ID
     * @return 즐겨찾기 중복 여부
     */
    public boolean isFavoritesDuplicate(String poiID) {
        boolean result = false;
        Cursor cursor = null;
        try {
            if (!isDataBaseFavorites()) {
                D2Log.i(TAG, "invaild database");
                // Reporting a duplicate for an invalid database makes insertFavoritesToDB skip the
                // insert. The return inside try still runs finally, where cursor is still null.
                result = true;
                return result;
            }
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM ").append(DBTable.FAVORITES_TABLE);
            sb.append(" WHERE ").append(FavoritesColumn.POI_ID.getColumnName()).append("=?");
            cursor = mSQLiteDatabase.rawQuery(sb.toString(), new String[]{poiID});
            // Finding any matching row decides the result; no count is taken.
            if (cursor.moveToFirst()) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        D2Log.i(TAG, "isFavoritesDuplicate : " + result);
        return result;
    }

    /**
     * 즐겨찾기 데이터 관광지 DB에 삽입
     *
     * @param poiId 관광지 ID
     */
    private void insertFavoritesData(String poiId) {
        try {
            if (!isDataBaseFavorites()) {
                D2Log.i(TAG, "invaild database");
                return;
            }
            ContentValues values = new ContentValues();
            values.put(FavoritesColumn.POI_ID.getColumnName(), poiId);
            // id값을 return한다.
            long id = mSQLiteDatabase.insert(DBTable.FAVORITES_TABLE, null, values);
            // insert returns the new row id, or -1 on error; the value is only logged.
            if (id != -1)
                D2Log.i(TAG, "insertFavoritesData success!");
            else
                D2Log.i(TAG, "insertFavoritesData fail!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 즐겨찾기 데이터 관광지 DB에 삭제
     *
     * @param poiID 관광지 ID
     */
    public void deleteFavoritesData(String poiID) {
        try {
            if (!isDataBaseFavorites()) {
                D2Log.i(TAG, "invaild database");
                return;
            }
            StringBuilder whereClause = new StringBuilder();
            whereClause.append(FavoritesColumn.POI_ID.getColumnName()).append("=?");
            // delete returns the number of rows removed, which is 0 when poiID is not stored; the
            // value is only logged.
            int id = mSQLiteDatabase.delete(DBTable.FAVORITES_TABLE, whereClause.toString(), new String[]{poiID});
            if (id != -1)
                D2Log.i(TAG, "deleteFavoritesData success!");
            else
                D2Log.i(TAG, "deleteFavoritesData fail!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 즐겨찾기 데이터 초기화
     */
    public void clearFavoritesData() {
        try {
            if (!isDataBaseFavorites()) {
                D2Log.i(TAG, "invaild database");
                return;
            }
            // A null where clause removes every row but keeps the table. With AUTOINCREMENT, new
            // _id values continue above the old ones.
            int id = mSQLiteDatabase.delete(DBTable.FAVORITES_TABLE, null, null);
            if (id != -1)
                D2Log.i(TAG, "clearFavoritesData success!");
            else
                D2Log.i(TAG, "clearFavoritesData fail!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 즐겨찾기 리스트 조회
     */
    public String refreshFavoritesList() {
        String poiIds = "";
        Cursor cursor = null;
        try {
            if (!isDataBaseFavorites()) {
                D2Log.i(TAG, "invalid database");
                poiIds = "";
                return poiIds;
            }
            StringBuffer sb = new StringBuffer();
            sb.append("SELECT * FROM ").append(DBTable.FAVORITES_TABLE);
            cursor = mSQLiteDatabase.rawQuery(sb.toString(), null);
            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    // The column index comes from the enum ordinal: POI_ID is 1, matching poi_id
                    // as the second column in the CREATE statement, so reordering either one
                    // breaks this read.
                    String poiID = cursor.getString(FavoritesColumn.POI_ID.ordinal());
                    // A comma goes before each id except the first, so ids 12, 7, 30 give
                    // "12,7,30" and an empty table gives "". There is no ORDER BY, so the order is
                    // whatever SQLite returns.
                    if (i > 0 && i < cursor.getCount())
                        poiIds += ",";
                    poiIds += poiID;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        D2Log.i(TAG, "refreshFavoritesList : " + poiIds);
        return poiIds;
    }
}
