package com.d2.tripnbuy.jeju.observer.bookmark.component;

/**
 * 클래스 설명 : 북마크 그룹 정보가 변경되면 observer pattern 에 의해서 동작하기 위한 interface
 **/
public interface BookmarkGroupChanged {
    //Observer가 등록하는 메소드
    void registerObserver(BookmarkGroupChangedObserver o);

    //Observer가 탈퇴하는 메소드
    void removeObserver(BookmarkGroupChangedObserver o);

    //Observer에게 정보를 변경하는 메소드
    void notifyObservers();
}
