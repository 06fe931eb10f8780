/*
 * Outcome callbacks for a permission request: granted, already granted, or denied.
 */
package com.talvivel.ruidaschool.permission;

public interface PermissionCallback {

    void onGranted();

    void onAlreadyGranted();

    void onDenied();
}
