/*
 * Receives the names granted or denied in one request; each method fires only with a non-empty
 * list.
 */
package com.jalbetro.framework.permission;

import java.util.ArrayList;

public interface PermissionListener {
    public void onPermissionGranted(ArrayList<String> permissions);
    public void onPermissionDenied(ArrayList<String> permissions);
}
