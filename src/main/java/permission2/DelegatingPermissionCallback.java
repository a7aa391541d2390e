/*
 * Forwards every permission callback to an optional delegate and does nothing for it when delegate
 * is null. When a denial or rationale callback includes an external storage permission, it also
 * logs "deny" through PermissionResultLogger, with or without a delegate.
 */
package permission2;

import android.content.Context;

import app.permission.PermissionResultListener;
import app.permission3.PermissionRequester;

public class DelegatingPermissionCallback implements PermissionResultListener {

    /**
     * Assigned by the caller after construction. Each method reads it at call time, so it may be
     * null or replaced between callbacks.
     */
    public PermissionResultListener delegate;

    @Override
    public void onPermissionRequestedError(String permission) {
        if (delegate != null) {
            delegate.onPermissionRequestedError(permission);
        }
    }

    @Override
    public void onPermissionGranted(Context context, String[] permissions) {
        if (delegate != null) {
            delegate.onPermissionGranted(context, permissions);
        }
    }

    @Override
    public void onPermissionRequestStart(Context context, String[] permissions) {
        if (delegate != null) {
            delegate.onPermissionRequestStart(context, permissions);
        }
    }


    @Override
    public void onPermissionResult(Context context, String[] permissions, PermissionRequester requester) {
        if (delegate != null) {
            delegate.onPermissionResult(context, permissions, requester);
        }
    }

    @Override
    public void onPermissionDenied(Context context, String[] permissions) {
        if (delegate != null) {
            delegate.onPermissionDenied(context, permissions);
        }
        // Runs after forwarding and regardless of the delegate, so a storage denial is logged even
        // when no delegate is set.
        if (StoragePermissionUtils.hasStoragePermission(permissions)) {
            PermissionResultLogger.logPermissionResult(context, "deny");
        }
    }

    @Override
    public void onPermissionRationaleShown(Context context, String[] permissions, boolean shouldShow) {
        if (delegate != null) {
            delegate.onPermissionRationaleShown(context, permissions, shouldShow);
        }
        // The rationale callback also logs "deny", whatever the value of shouldShow.
        if (StoragePermissionUtils.hasStoragePermission(permissions)) {
            PermissionResultLogger.logPermissionResult(context, "deny");
        }
    }

    @Override
    public void onNoPermissionsNeeded(Context context) {
        if (delegate != null) {
            delegate.onNoPermissionsNeeded(context);
        }
    }

    @Override
    public void onPermissionReady(Context context, String[] permissions) {
        if (delegate != null) {
            delegate.onPermissionReady(context, permissions);
        }
    }
}
