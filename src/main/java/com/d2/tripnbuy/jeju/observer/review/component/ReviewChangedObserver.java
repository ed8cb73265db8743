package com.d2.tripnbuy.jeju.observer.review.component;

/**
 * 클래스 설명 : 실질적으로 리뷰가 업데이트된 후 실행될 인터페이스
 **/
public interface ReviewChangedObserver {
    /**
     * Called with no arguments after review data is updated.
     */
    void reviewChanged();
}
