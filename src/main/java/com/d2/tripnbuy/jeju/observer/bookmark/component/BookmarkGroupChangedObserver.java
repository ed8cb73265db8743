package com.d2.tripnbuy.jeju.observer.bookmark.component;

/**
 * 클래스 설명 : 실질적으로 update 될 인터페이스
 **/
public interface BookmarkGroupChangedObserver {
    /**
     * Called with no arguments whenever bookmark group data changes, so implementers re-read what
     * they need.
     */
    void bookmarkGroupChanged();
}
