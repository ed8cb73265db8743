package com.d2.tripnbuy.jeju.database;

import android.content.Context;

/**
 * Process-wide entry point for favorites stored in the TRIPNBUY database.
 */
public class DataBaseForTripNBuy {
    //< Attribute >
    private static volatile DataBaseForTripNBuy instance = null;
    private DataBaseForTripNBuyImpl mDataBaseForTripNBuyImpl = null;

    //< Methods >
    private DataBaseForTripNBuy(Context context) {
        mDataBaseForTripNBuyImpl = new DataBaseForTripNBuyImpl(context);
    }

    /**
     * Double-checked locking; only the context from the first call is used.
     */
    public static DataBaseForTripNBuy getInstance(Context context) {
        if (instance == null) {
            synchronized (DataBaseForTripNBuy.class) {
                if (instance == null) {
                    instance = new DataBaseForTripNBuy(context);
                }
            }
        }
        return instance;
    }

    /**
     * 즐겨찾기 중복 여부 확인
     *
     * @param poiID 관광지 ID
     * @return 즐겨찾기 중복 여부
     */
    public boolean isFavoritesDuplicate(String poiID) {
        return mDataBaseForTripNBuyImpl.isFavoritesDuplicate(poiID);
    }

    /**
     * 즐겨찾기 데이터 관광지 DB에 삽입
     *
     * @param poiID 관광지 ID
     */
    public void insertFavoritesToDB(String poiID) {
        mDataBaseForTripNBuyImpl.insertFavoritesToDB(poiID);
    }

    /**
     * 즐겨찾기 데이터 관광지 DB에 삭제
     *
     * @param poiID 관광지 ID
     */
    public void deleteFavoritesData(String poiID) {
        mDataBaseForTripNBuyImpl.deleteFavoritesData(poiID);
    }

    /**
     * 즐겨찾기 데이터 초기화
     */
    public void clearFavoritesData() {
        mDataBaseForTripNBuyImpl.clearFavoritesData();
    }

    /**
     * 즐겨찾기 리스트 조회
     */
    public String refreshFavoritesList() {
        return mDataBaseForTripNBuyImpl.refreshFavoritesList();
    }
}
