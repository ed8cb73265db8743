package com.d2.tripnbuy.jeju.observer.location.component;

/**
 * 클래스 설명 : 실질적으로 위치가 업데이트된 후 실행될 인터페이스
 **/
public interface LocationChangedObserver {
    /**
     * Called with no arguments after the location is updated.
     */
    void locationChanged();
}
