package com.d2.tripnbuy.jeju.observer.language.component;

/**
 * 클래스 설명 : 실질적으로 언어셋이 업데이트된 후 실행될 인터페이스
 **/
public interface LanguageChangedObserver {
    /**
     * Called with no arguments after the language set changes.
     */
    void languageChanged();
}
