/*
 * Runs read-only SQL against the JITOING SQLite file, which is opened once in the constructor
 * through DataBaseHelper and kept in mSQLiteDatabase for every query. Each query method binds or
 * builds its SQL, walks the cursor turning each row into a WifiData or PoiData, and closes the
 * cursor in finally. Exceptions inside the try are printed and swallowed, so callers get whatever
 * was collected (an empty or partial list, or null) rather than an exception. The search methods
 * share one LIKE condition that ignores spaces in both the term and four name columns.
 */
package com.d2.tripnbuy.jeju.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.util.D2Log;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;

import java.util.ArrayList;
import java.util.List;

class DataBaseForJitongImpl {
    //< Attribute >
    private final String TAG = DataBaseForJitongImpl.class.getSimpleName();

    private DataBaseHelper mDBHelper = null;
    private SQLiteDatabase mSQLiteDatabase = null;

    private Context mContext = null;
    private DataBase mDataBase = DataBase.JITOING;

    //< Methods >
    public DataBaseForJitongImpl(Context context) {
        this.mContext = context;
        this.mDBHelper = new DataBaseHelper(context, this.mDataBase);
        // Opening here lets every later method use mSQLiteDatabase directly; this class never
        // closes it.
        this.mSQLiteDatabase = this.mDBHelper.getReadableDatabase();
    }

    /**
     * True only while mDataBase is JITOING, its initial value.
     */
    private boolean isDataBaseJitong() {
        boolean result = false;
        if (mDataBase == DataBase.JITOING) result = true;
        D2Log.i(TAG, "isDataBaseJitong : " + result);
        return result;
    }

    /**
     * 오고가는 데이터에서 와이파이 데이터 조회
     *
     * @param lat     조회할 현재위치의 위도
     * @param lon     조회할 현재위치의 경도
     * @param ouerysw 조회할 장소의 스위치 예) 1:자기위치기준 2:전체
     * @return 와이파이 데이터 조회 리스트
     */
    public List<WifiData> getWifiData(String lat, String lon, int ouerysw) {
        // For any ouerysw other than 1 or 2, sql and args are both still null when the query below
        // runs.
        String sql = null;
        String[] args = null;

        //  자기위치기준 쿼리
        if (ouerysw == 1) {
            D2Log.d("DbAdater", "자기위치기준 쿼리");
            // With lat "33.5" and lon "126.5" this keeps rows within 10 of both values. They are
            // sorted by the latitude gap a first, with the longitude gap b only breaking ties, and
            // capped at 300 rows. SQLite turns the bound text into numbers for the subtraction.
            sql = "select * , abs(s_lati - ?) as a , abs(s_longi - ?) as b from wifi"
                    + " where abs(s_lati - ?) < 10 and abs(s_longi - ?) < 10"
                    + " order by a asc  ,b asc  limit 300";
            // Each ? is its own positional parameter, so lat and lon are bound twice, in the order
            // they appear: select list, then where.
            args = new String[]{lat, lon, lat, lon};

        } else if (ouerysw == 2) {
            D2Log.d("DbAdater", "type=2 전체쿼리");
            // Type 2 ignores position and returns the first 300 rows, with no ordering.
            sql = "SELECT * FROM wifi limit 300";
        }

        Cursor cursor = null;
        // With no rows the loop adds nothing and an empty list is returned, not null.
        List<WifiData> result = new ArrayList<>();

        try {
            cursor = mSQLiteDatabase.rawQuery(sql, args);
            WifiData vo = null;
            while (cursor.moveToNext()) {
                vo = new WifiData(cursor);
                result.add(vo);
            }
        } catch (Exception e) {
            //  DB read 오류발생
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return result;
    }

    /**
     * 시퀀스 번호를 이용해서 조회
     *
     * @param scode 조회시 사용할 입력 값
     * @return 관광지 데이터
     */
    public PoiData getPoiDataWithSeq(String scode) {
        String q = "SELECT * FROM poi_g where id = ?";
        Cursor cursor = null;

        PoiData vo = null;
        try {
            cursor = mSQLiteDatabase.rawQuery(q, new String[]{scode});
            // Every matching row overwrites vo, so the last row wins. With no match or an error
            // the method returns null.
            while (cursor.moveToNext()) {
                vo = new PoiData(cursor);
            }
        } catch (Exception e) {
            //  DB read 오류발생
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return vo;
    }

    /**
     * 관광지 데이터 조회
     *
     * @param type 분류명 또는 select where sql 문장
     * @return 관광지 데이터가 담긴 List 반환
     */
    public List<PoiData> getPoiData(String type) {
        // Any type not matched below is used verbatim as the WHERE body: "id = 5" yields SELECT *
        // FROM poi_g where id = 5.
        String q;
        String grouping = "grouping3";

        // type must not be null, because this comparison is outside the try. Matching ignores
        // case, so "food" and "FOOD" select the same rows, and ALL or THEME apply no filter.
        if (type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase("THEME")) {
            q = "SELECT * FROM poi_g";
        } else if (type.equalsIgnoreCase("SHOPPING")) {
            q = "SELECT * FROM poi_g where " + grouping + " ='shopping'";
        } else if (type.equalsIgnoreCase("FOOD")) {
            q = "SELECT * FROM poi_g where " + grouping + " ='food'";
        } else if (type.equalsIgnoreCase("CAFE")) {
            q = "SELECT * FROM poi_g where " + grouping + " ='cafe'";
        } else if (type.equalsIgnoreCase("HOTEL")) {
            q = "SELECT * FROM poi_g where " + grouping + " ='hotel'";
        } else if (type.equalsIgnoreCase("BEAUTY")) {
            q = "SELECT * FROM poi_g where " + grouping + " ='beauty'";
        } else if (type.equalsIgnoreCase("VISA")) {
            q = "SELECT * FROM poi_g where " + grouping + " ='visa'";
        } else if (type.equalsIgnoreCase("SIGHTSEEING")) {
            q = "SELECT * FROM poi_g where " + grouping + " ='sightseeing'";
        } else if (type.equalsIgnoreCase("ENTERTAINMENT")) {
            q = "SELECT * FROM poi_g where " + grouping + " ='entertainment'";
        } else {
            //  분류명이 아니면 where 조건으로 사용
            q = "SELECT * FROM poi_g where " + type;
        }

        Cursor cursor = null;
        List<PoiData> result = new ArrayList<PoiData>();
        D2Log.i(TAG, "sql : " + q);
        try {
            // No bind arguments are passed because every value is already part of q.
            cursor = mSQLiteDatabase.rawQuery(q, null);
            PoiData vo = null;
            while (cursor.moveToNext()) {
                vo = new PoiData(cursor);
                result.add(vo);
            }
        } catch (Exception e) {
            //  DB read 오류발생
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return result;
    }

    /**
     * 관광지 데이터 검색
     *
     * @param search 검색어
     * @return 관광지 데이터가 담긴 List 반환
     */
    public List<PoiData> getPoiSearchData(String search) {
        Cursor cursor = null;
        List<PoiData> result = new ArrayList<PoiData>();
        try {
            String s;
            // A null term becomes empty, so the pattern is %% and every row with at least one
            // non-null name column matches.
            if (search == null) s = "";
            else s = search.replace(" ", "");

            // ?1 is a numbered parameter, so all four LIKEs reuse the single bound value. Spaces
            // are removed on both sides: searching "Jeju Island" binds "JejuIsland", which also
            // matches a stored "Jeju  Island". SQLite LIKE ignores ASCII case, and % or _ typed by
            // the user act as wildcards.
            String query = "select * from poi_g where" +
                    " (replace(name, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(kname, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(ename, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(jname, ' ', '') like '%' || ?1 || '%')";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{s});
            PoiData vo = null;
            while (cursor.moveToNext()) {
                vo = new PoiData(cursor);
                result.add(vo);
            }
        } catch (Exception e) {
            //  DB read 오류발생
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return result;
    }

    /**
     * 관광지 데이터 검색
     *
     * @param search 검색어
     * @param city   추가 where 조건
     * @return 관광지 데이터가 담긴 List 반환
     */
    public List<PoiData> getPoiSearchData(String search, String city) {
        Cursor cursor = null;
        List<PoiData> result = new ArrayList<PoiData>();
        try {
            String s;
            if (search == null) s = "";
            else s = search.replace(" ", "");

            // city is appended verbatim after "and", so it must be a complete SQL condition. A
            // null city becomes the text null, which makes the whole condition null and returns no
            // rows.
            String query = "select * from poi_g where" +
                    " (replace(name, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(kname, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(ename, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(jname, ' ', '') like '%' || ?1 || '%') and " + city;
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{s});
            PoiData vo = null;
            while (cursor.moveToNext()) {
                vo = new PoiData(cursor);
                result.add(vo);
            }
        } catch (Exception e) {
            //  DB read 오류발생
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return result;
    }

    /**
     * 관광지 데이터 검색
     *
     * @param search 검색어
     * @param city   추가 where 조건
     * @param group  grouping3 값
     * @return 관광지 데이터가 담긴 List 반환
     */
    public List<PoiData> getPoiSearchData(String search, String city, String group) {
        Cursor cursor = null;
        List<PoiData> result = new ArrayList<PoiData>();
        try {
            String s;
            if (search == null) s = "";
            else s = search.replace(" ", "");

            // group is bound to ?2 and compared exactly with grouping3, unlike the LIKE match on
            // ?1.
            String query = "select * from poi_g where" +
                    " (replace(name, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(kname, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(ename, ' ', '') like '%' || ?1 || '%'" +
                    " or replace(jname, ' ', '') like '%' || ?1 || '%') and " +
                    city + " and grouping3 = ?2";

            cursor = mSQLiteDatabase.rawQuery(query, new String[]{s, group});
            PoiData vo = null;
            while (cursor.moveToNext()) {
                vo = new PoiData(cursor);
                result.add(vo);
            }
        } catch (Exception e) {
            //  DB read 오류발생
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return result;
    }

}
