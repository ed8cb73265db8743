/*
 * Process-wide singleton registry of ObserverData; notifyObservers delivers one event to every
 * registered observer, then runs a completion callback that may clear the registry.
 */
package com.jalbetro.framework.permission;

import java.util.ArrayList;

class PermissionObserver implements Observer {
    private static volatile PermissionObserver instance = null;

    private final String TAG = PermissionObserver.class.getSimpleName();
    private ArrayList<ObserverData> observers = null;

    @Override public void registerObserver(ObserverData observer) {
        try {
            observers.add(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void removeObserver(ObserverData observer) {
        try {
            synchronized (observers) {
                observers.remove(observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void notifyObservers(ObserverEvent event, OnObserverListener listener) {
        synchronized (observers) {
            // Iterating over a copy lets an observer register others during its callback without a
            // concurrent modification error.
            ArrayList<ObserverData> snapshot = new ArrayList<>(observers);
            for (ObserverData observer : snapshot) {
                observer.permissionChanged(event);
            }

            if (listener != null) {
                // Observers registered during callbacks are saved before the completion callback
                // runs and re-added after it, so a clear there does not drop them. Example:
                // snapshot [A], A registers B, added is [B], clear empties the list, and B is
                // restored.
                ArrayList<ObserverData> added = new ArrayList<>(observers);
                added.removeAll(snapshot);
                listener.onObserverCompleted();
                for (ObserverData observer : added) {
                    if (!observers.contains(observer)) {
                        observers.add(observer);
                    }
                }
            }
        }
    }

    @Override public void clear() {
        observers.clear();
    }

    public interface OnObserverListener {
        void onObserverCompleted();
    }

    private PermissionObserver() {
        observers = new ArrayList<>();
    }

    // singleton
    public static Observer getInstance()
    {
        // The second check under the lock, together with the volatile field, means threads racing
        // on first use create and see a single instance.
        if (instance == null) {
            synchronized (PermissionObserver.class) {
                if (instance == null) {
                    instance = new PermissionObserver();
                }
            }
        }

        return instance;
    }
}
