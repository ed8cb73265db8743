/*
 * Holds one permission request outcome as lists of granted and denied names, and keeps the lists
 * it is given.
 */
package com.jalbetro.framework.permission;

import java.util.ArrayList;

class ObserverEvent {
    public boolean permission = false;
    public ArrayList<String> grantedPermissions = null;
    public ArrayList<String> deniedPermissions = null;

    /**
     * PermissionActivity always passes non-null lists, so readers call isEmpty on them without a
     * null check.
     */
    public ObserverEvent(ArrayList<String> grantedPermissions, ArrayList<String> deniedPermissions) {
        this.grantedPermissions = grantedPermissions;
        this.deniedPermissions = deniedPermissions;
    }

    public ArrayList<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    public ArrayList<String> getGrantedPermissions() {
        return grantedPermissions;
    }
}
