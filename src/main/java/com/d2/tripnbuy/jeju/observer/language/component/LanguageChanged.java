package com.d2.tripnbuy.jeju.observer.language.component;

/**
 * 클래스 설명 : 언어셋 정보가 변경되면 observer pattern 에 의해서 동작하기 위한 interface
 **/
public interface LanguageChanged {
    //Observer가 등록하는 메소드
    void registerObserver(LanguageChangedObserver o);

    //Observer가 탈퇴하는 메소드
    void removeObserver(LanguageChangedObserver o);

    //Observer에게 정보를 변경하는 메소드
    void notifyObservers();
}
