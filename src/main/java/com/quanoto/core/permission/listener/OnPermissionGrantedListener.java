package com.quanoto.core.permission.listener;

import android.content.Context;

/**
 * Told when the permissions of a {@link com.quanoto.core.permission.PermissionRequest} are granted.
 */
public interface OnPermissionGrantedListener {
    void onGranted(Context context, String[] denyPermissions);
}
