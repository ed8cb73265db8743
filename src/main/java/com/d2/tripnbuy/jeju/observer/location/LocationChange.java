/*
 * Holds one shared list of location observers and calls each when notifyObservers runs. It is
 * reached only through getInstance; observers registered before a notification receive it, removed
 * ones do not.
 */
package com.d2.tripnbuy.jeju.observer.location;

import com.d2.tripnbuy.jeju.observer.location.component.LocationChanged;
import com.d2.tripnbuy.jeju.observer.location.component.LocationChangedObserver;
import com.d2.tripnbuy.jeju.util.D2Log;

import java.util.ArrayList;

/**
 * 클래스 설명 : 사용자가 위치정보를 바꿀 경우 그때 그때 observing 하기 위한 class
 **/
public class LocationChange implements LocationChanged {
    /**
     * Volatile pairs with the double check in getInstance so no half-built object is published.
     */
    private static volatile LocationChange instance = null;
    private final String TAG = LocationChange.class.getSimpleName();


    //위치 변경을 통보받을 observer 목록
    private ArrayList<LocationChangedObserver> observers = null;

    private LocationChange() {
        observers = new ArrayList<>();
    }

    //instance 만드는 메소드
    public static LocationChange getInstance() {
        if (instance == null) {
            synchronized (LocationChange.class) {
                if (instance == null)
                    instance = new LocationChange();
            }
        }
        return instance;
    }

    @Override
    public void registerObserver(LocationChangedObserver o) {
        try {
            // Duplicates are kept, so the same observer added twice is called twice per
            // notification.
            observers.add(o);
            D2Log.i(TAG, "registerObserver after called size : " + observers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeObserver(LocationChangedObserver o) {
        try {
            // Drops only the first matching entry, compared with equals.
            observers.remove(o);
            D2Log.i(TAG, "removeObserver after called size : " + observers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyObservers() {
        // Observer callbacks must not register or remove here, or the ArrayList iterator throws.
        for (LocationChangedObserver observer : observers) {
            observer.locationChanged();
        }
    }
}
