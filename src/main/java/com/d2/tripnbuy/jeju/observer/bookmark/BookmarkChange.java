/*
 * A single process-wide subject that keeps a list of bookmark observers and calls bookmarkChanged
 * on each one when notifyObservers runs. Observers stay referenced until removeObserver is called
 * with the same object.
 */
package com.d2.tripnbuy.jeju.observer.bookmark;

import com.d2.tripnbuy.jeju.observer.bookmark.component.BookmarkChanged;
import com.d2.tripnbuy.jeju.observer.bookmark.component.BookmarkChangedObserver;
import com.d2.tripnbuy.jeju.util.D2Log;

import java.util.ArrayList;

public class BookmarkChange implements BookmarkChanged {
    /**
     * volatile makes the double-checked lock in getInstance publish a fully built object to other
     * threads.
     */
    private static volatile BookmarkChange instance = null;

    private final String TAG = BookmarkChange.class.getSimpleName();

    private ArrayList<BookmarkChangedObserver> observers = null;

    /**
     * Checks once without the lock and again inside it, so racing threads still create only one
     * instance.
     */
    public static BookmarkChange getInstance() {
        if (instance == null) {
            synchronized (BookmarkChange.class) {
                if (instance == null) {
                    instance = new BookmarkChange();
                }
            }
        }

        return instance;
    }

    private BookmarkChange() {
        observers = new ArrayList<>();
    }

    @Override
    public void registerObserver(BookmarkChangedObserver observer) {
        try {
            // A plain list, so adding the same observer twice makes it notified twice.
            observers.add(observer);

            D2Log.i(TAG, "registerObserver after called size : " + observers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void removeObserver(BookmarkChangedObserver observer) {
        try {
            // Removes only the first matching entry, found by equals.
            observers.remove(observer);

            D2Log.i(TAG, "removeObserver after called size : " + observers.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyObservers() {
        // Calls observers in registration order on the caller's thread.
        for(BookmarkChangedObserver observer : observers) {
            observer.bookmarkChanged();
        }
    }
}
