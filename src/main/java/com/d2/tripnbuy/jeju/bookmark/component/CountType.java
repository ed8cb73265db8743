package com.d2.tripnbuy.jeju.bookmark.component;

/***********************************************************************
 * POI의 “좋아요” “리뷰” “공유” “북마크 등록” 에 대한 횟수 타입
 **********************************************************************/
public enum CountType {

    /**
     * Counts kept per POI: likes, reviews, shares and bookmark adds.
     */
    LIKE, REVIEW, SHARE, BOOKMARK
}
