/*
 * Process-wide subject for bookmark-group changes. Observers register and unregister here, and
 * notifyObservers calls bookmarkGroupChanged on each one in turn. It mirrors the bookmark subject
 * but keeps its own separate observer list, so the two events reach different sets of listeners.
 */
package com.d2.tripnbuy.jeju.observer.bookmark;

import com.d2.tripnbuy.jeju.observer.bookmark.component.BookmarkGroupChanged;
import com.d2.tripnbuy.jeju.observer.bookmark.component.BookmarkGroupChangedObserver;
import com.d2.tripnbuy.jeju.util.D2Log;

import java.util.ArrayList;

public class BookmarkGroupChange implements BookmarkGroupChanged {
    /**
     * volatile is what lets the double-checked lock below hand other threads a fully constructed
     * instance.
     */
    private static volatile BookmarkGroupChange instance = null;

    private final String TAG = BookmarkGroupChange.class.getSimpleName();

    private ArrayList<BookmarkGroupChangedObserver> observers = null;

    /**
     * The first null check skips the lock once the instance exists; the second, under the lock,
     * stops two racing threads from both creating one.
     */
    public static BookmarkGroupChange getInstance() {
        if (instance == null) {
            synchronized (BookmarkGroupChange.class) {
                if (instance == null) {
                    instance = new BookmarkGroupChange();
                }
            }
        }

        return instance;
    }

    private BookmarkGroupChange() {
        observers = new ArrayList<>();
    }

    @Override
    public void registerObserver(BookmarkGroupChangedObserver observer) {
        try {
            // Duplicates are not filtered, so an observer registered twice gets two callbacks per
            // notification.
            observers.add(observer);

            D2Log.i(TAG, "registerObserver after called size : " + observers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeObserver(BookmarkGroupChangedObserver observer) {
        try {
            // Only the first equal entry is removed; an observer that is not present leaves the
            // list unchanged.
            observers.remove(observer);

            D2Log.i(TAG, "removeObserver after called size : " + observers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyObservers() {
        // Runs synchronously in registration order, so each observer's callback finishes before
        // the next one starts.
        for(BookmarkGroupChangedObserver observer : observers) {
            observer.bookmarkGroupChanged();
        }
    }
}
