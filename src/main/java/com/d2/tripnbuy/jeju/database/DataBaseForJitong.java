package com.d2.tripnbuy.jeju.database;

import android.content.Context;
import android.database.Cursor;

import com.d2.tripnbuy.jeju.networking.response.data.PoiData;
import com.d2.tripnbuy.jeju.wifi.component.WifiData;

import java.util.List;

/**
 * Process-wide entry point for the JITOING database; every query is delegated to one
 * DataBaseForJitongImpl.
 */
public class DataBaseForJitong {
    //< Attribute >
    private final String TAG = DataBaseForJitong.class.getSimpleName();

    private static volatile DataBaseForJitong instance = null;
    private DataBaseForJitongImpl mDataBaseForJitongImpl = null;

    //< Methods >
    private DataBaseForJitong(Context context) {
        mDataBaseForJitongImpl = new DataBaseForJitongImpl(context);
    }

    /**
     * Double-checked locking on the volatile field builds a single instance; the context from the
     * first call is kept, and contexts from later calls are ignored.
     */
    public static DataBaseForJitong getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBaseForJitong.class) {
                if (instance == null) {
                    instance = new DataBaseForJitong(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns null rather than failing when the cursor has no column with this name, because
     * getColumnIndex gives -1.
     */
    public static String getString(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index >= 0 ? cursor.getString(index) : null;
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
        return mDataBaseForJitongImpl.getWifiData(lat, lon, ouerysw);
    }

    /**
     * 시퀀스 번호를 이용해서 조회
     *
     * @param scode 조회시 사용할 입력 값
     * @return 관광지 데이터
     */
    public PoiData getPoiDataWithSeq(String scode) {
        return mDataBaseForJitongImpl.getPoiDataWithSeq(scode);
    }

    /**
     * 관광지 데이터 조회
     *
     * @param sqlstr 분류명 또는 select where sql 문장
     * @return 관광지 데이터가 담긴 List 반환
     */
    public List<PoiData> getPoiData(String sqlstr) {
        return mDataBaseForJitongImpl.getPoiData(sqlstr);
    }

    /**
     * 관광지 데이터 검색
     *
     * @param search 검색어
     * @return 관광지 데이터가 담긴 List 반환
     */
    public List<PoiData> getPoiSearchData(String search) {
        return mDataBaseForJitongImpl.getPoiSearchData(search);
    }

    /**
     * 관광지 데이터 검색
     *
     * @param search 검색어
     * @param city   추가 where 조건
     * @return 관광지 데이터가 담긴 List 반환
     */
    public List<PoiData> getPoiSearchData(String search, String city) {
        return mDataBaseForJitongImpl.getPoiSearchData(search, city);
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
        return mDataBaseForJitongImpl.getPoiSearchData(search, city, group);
    }
}
