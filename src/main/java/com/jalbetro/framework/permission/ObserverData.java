/*
 * Callback implemented by anything that wants permission result events from the observer registry.
 */
package com.jalbetro.framework.permission;

interface ObserverData {
    public void permissionChanged(ObserverEvent event);
}
