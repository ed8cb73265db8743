/*
 * Builds a permission request and registers itself with the shared PermissionObserver at build
 * time; request starts PermissionActivity, which asks the system and broadcasts the outcome to
 * every registered observer. Here the broadcast is forwarded to the PermissionListener as granted
 * and denied lists, and the registry is emptied after each broadcast.
 */
package com.jalbetro.framework.permission;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Permission implements ObserverData {
    private Context context = null;
    private String[] permissions = null;
    private String message = "";
    private PermissionListener permissionListener = null;

    /**
     * Registration happens here rather than in request, so a built instance receives the next
     * broadcast result even if request is never called on it.
     */
    private Permission(Builder b) {
        context = b.context;
        makePermissions(b.permissionList);
        message = b.message;
        permissionListener = b.permissionListener;

        PermissionObserver.getInstance().registerObserver(this);
    }

    public static class Builder {
        private Context context = null;
        private List<String> permissionList = new ArrayList<>();
        private String message = "";
        private PermissionListener permissionListener = null;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addPermission(String permission) {
            // Duplicates are skipped, so adding the same name twice yields one entry.
            if (permissionList.contains(permission) == false) {
                permissionList.add(permission);
            }

            return this;
        }

        public Permission build() {
            return new Permission(this);
        }

        public Builder setListener(PermissionListener listener) {
            permissionListener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }
    } /* class Builder */

    /**
     * Empty lists trigger no callback: with no permissions added, the activity reports two empty
     * lists and the listener hears nothing.
     */
    @Override public void permissionChanged(ObserverEvent event) {
        if (permissionListener != null) {
            if (!event.getGrantedPermissions().isEmpty()) {
                permissionListener.onPermissionGranted(event.getGrantedPermissions());
            }

            if (!event.getDeniedPermissions().isEmpty()) {
                permissionListener.onPermissionDenied(event.getDeniedPermissions());
            }
        }
    }

    /**
     * Leaves permissions null when nothing was added; the activity treats a null extra as nothing
     * to ask.
     */
    private void makePermissions(List<String> permissionList) {
        if (!permissionList.isEmpty()) {
            permissions = permissionList.toArray(new String[permissionList.size()]);
        }
    }

    public void request() {
        Intent i = new Intent(context, PermissionActivity.class);
        i.putExtra("permissions", permissions);
        i.putExtra("message", message);
        // NEW_TASK is required when startActivity is called from a context that is not an
        // activity, such as the application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(i);
    }
}
