package com.quanoto.modules.seeding.contacts;

import android.content.Context;

import com.quanoto.core.permission.PermissionRequest;
import com.quanoto.core.permission.rationale.RationaleRequest;

/**
 * The outcomes of {@link PermissionRequest#requestPermissions}, with the rationale step.
 */
public interface PermissionCallback extends PermissionRequest.ResultCallback {
    void onRationale(Context context, String[] permissions, RationaleRequest request);
}
