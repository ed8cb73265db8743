package com.d2.tripnbuy.jeju.base;

/**
 * <PRE>
 * 즐겨찾기 이벤트를 받기 위한 인터페이스
 * </PRE>
 */
public interface WebBridgeBookMark {
    /**
     * Called for both addBookmark() and addSchedule() from the page.
     */
    void addBookMark();
    /**
     * poiList is the raw string from page script, not parsed here.
     */
    void addBookMark(String poiList);
}
