package com.obravex.permission.callback;

import com.obravex.permission.Permission;

import java.util.List;

/** The answer of a permission request: the permissions still denied (empty: all granted). */
public interface PermissionCallback {
    void onResult(List<Permission> denied);
}
