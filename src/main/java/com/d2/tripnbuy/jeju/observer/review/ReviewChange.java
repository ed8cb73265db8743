/*
 * Single shared hub for review observers: getInstance returns one instance, registered observers
 * are stored in an ArrayList, and notifyObservers calls reviewChanged on each in the order they
 * were added.
 */
package com.d2.tripnbuy.jeju.observer.review;

import com.d2.tripnbuy.jeju.observer.review.component.ReviewChanged;
import com.d2.tripnbuy.jeju.observer.review.component.ReviewChangedObserver;
import com.d2.tripnbuy.jeju.util.D2Log;

import java.util.ArrayList;

/**
 * 클래스 설명 : 사용자가 리뷰 정보를 바꿀 경우 그때 그때 observing 하기 위한 class
 **/
public class ReviewChange implements ReviewChanged {

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully constructed instance.
     */
    private static volatile ReviewChange instance = null;
    private final String TAG = ReviewChange.class.getSimpleName();

    //리뷰 변경을 통보받을 observer 목록
    private ArrayList<ReviewChangedObserver> observers = null;

    private ReviewChange() {
        observers = new ArrayList<>();
    }

    //instance 만드는 메소드
    public static ReviewChange getInstance() {
        if (instance == null) {
            synchronized (ReviewChange.class) {
                if (instance == null)
                    instance = new ReviewChange();
            }
        }
        return instance;
    }

    @Override
    public void registerObserver(ReviewChangedObserver o) {
        try {
            // Logs the new count, e.g. size : 3 after a third add.
            observers.add(o);
            D2Log.i(TAG, "registerObserver after called size : " + observers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeObserver(ReviewChangedObserver o) {
        try {
            // Removing an observer that was never added leaves the list unchanged and logs the
            // same size.
            observers.remove(o);
            D2Log.i(TAG, "removeObserver after called size : " + observers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyObservers() {
        // An exception from one observer is not caught, so later ones are skipped.
        for (ReviewChangedObserver observer : observers) {
            observer.reviewChanged();
        }
    }
}
