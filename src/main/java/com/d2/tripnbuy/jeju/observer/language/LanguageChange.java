/*
 * Keeps one shared list of language observers and calls each one when notifyObservers runs;
 * callers get it through getInstance, register, notify after a change, then remove.
 */
package com.d2.tripnbuy.jeju.observer.language;

import com.d2.tripnbuy.jeju.observer.language.component.LanguageChanged;
import com.d2.tripnbuy.jeju.observer.language.component.LanguageChangedObserver;
import com.d2.tripnbuy.jeju.util.D2Log;

import java.util.ArrayList;

/**
 * 클래스 설명 : 사용자가 언어셋을 바꿀 경우 그때 그때 observing 하기 위한 class
 **/
public class LanguageChange implements LanguageChanged
{

    /**
     * Volatile so a non-null read outside the lock sees a fully built object.
     */
    private static volatile LanguageChange instance = null;
    private final String TAG = LanguageChange.class.getSimpleName();


    //언어셋 변경을 통보받을 observer 목록
    private ArrayList<LanguageChangedObserver> observers = null;

    private LanguageChange()
    {
        observers = new ArrayList<>();
    }

    //instance 만드는 메소드
    public static LanguageChange getInstance()
    {
        if (instance == null)
        {
            synchronized (LanguageChange.class)
            {
                // Rechecked under the lock so two threads passing the first check build only one
                // instance.
                if (instance == null)
                    instance = new LanguageChange();
            }
        }
        return instance;
    }


    @Override
    public void registerObserver(LanguageChangedObserver o)
    {
        try
        {
            observers.add(o);
            D2Log.i(TAG, "registerObserver after called size : " + observers.size());
        }
        catch (Exception e)
        {
            // Failures are printed and swallowed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    @Override
    public void removeObserver(LanguageChangedObserver o)
    {
        try
        {
            observers.remove(o);
            D2Log.i(TAG, "removeObserver after called size : " + observers.size());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyObservers()
    {
        // Runs in registration order, e.g. A then B; registering or removing during this loop
        // throws ConcurrentModificationException.
        for (LanguageChangedObserver observer : observers)
        {
            observer.languageChanged();
        }
    }
}
