/*
 * Contract for the permission observer registry: register, remove, broadcast an event with a
 * completion callback, and clear.
 */
package com.jalbetro.framework.permission;

interface Observer {
    public void registerObserver(ObserverData observer);
    public void removeObserver(ObserverData observer);
    public void notifyObservers(ObserverEvent event, PermissionObserver.OnObserverListener listener);
    public void clear();
}
