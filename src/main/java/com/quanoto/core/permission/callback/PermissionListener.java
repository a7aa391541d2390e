/*
 * Hooks that a permission request reports to, one per step: the permission being asked, a
 * rationale, a denial, a denial for good, the system dialog being shown, allowed or denied, and
 * completion.
 */
package com.quanoto.core.permission.callback;

import android.content.Context;

import com.quanoto.core.permission.chooser.PermissionChooser;

/**
 * The steps of a {@link com.quanoto.core.permission.PermissionRequest} besides the grant.
 */
public interface PermissionListener {
    void onRequest(String requestPermission);

    void onComplete(Context context);

    /**
     * Gets the denied and forever-denied names together in one array.
     */
    void onShowRationale(Context context, String[] denyAndForeverDenyPermissions, PermissionChooser permissionChooser);

    void onDenied(Context context, String[] denyPermissions);

    void onForeverDenied(Context context, String[] foreverDenyPermissions, boolean setDefaultIntent);

    void onDialogAllowed(Context context, String[] grantedPermissions);

    void onDialogDenied(Context context, String[] denyPermissions);

    void onDialogShown(Context context, String[] permissions);
}
