package com.d2.tripnbuy.jeju.base;

/**
 * <PRE>
 * 지도/관라정보보기/관광정보보기 버튼 이벤트를 받기 위한 인터페이스
 * </PRE>
 */
public interface WebBridgeListener {
    /**
     * All methods are called from the JavaScript bridge thread, not the UI thread.
     */
    void goMap();
    void goMapSubWay(String code, String frcode);
    void goMap_poi(String poiId);
    void goShopInfo();
    void goPrevPage();
    void goNextPage();
}
