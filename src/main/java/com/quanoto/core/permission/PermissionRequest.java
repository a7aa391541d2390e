package com.quanoto.core.permission;

import android.content.Context;

import com.quanoto.core.permission.callback.PermissionListener;
import com.quanoto.core.permission.listener.OnPermissionGrantedListener;

import app.permission.PermissionResultListener;
import app.permission2.PermissionRationaleListener;
import permission.PermissionManager;

/**
 * Requests runtime permissions through the app's permission manager: the granted listener is
 * its granted callback; a plain denial reaches the listener's onDenied, a permanent one (or an
 * undeclared permission) its onForeverDenied with the request's forced flag.
 */
public class PermissionRequest {

    public static void request(Context context, String[] permissions, final OnPermissionGrantedListener grantedListener,
                               PermissionRationaleListener rationaleListener, final PermissionListener listener) {
        PermissionManager.requestPermissionsWithCallback(context, permissions,
                grantedListener == null ? null : grantedListener::onGranted,
                rationaleListener, listener == null ? null : new ListenerForwarder(listener));
    }

    private static final class ListenerForwarder implements PermissionResultListener {
        private final PermissionListener listener;

        ListenerForwarder(PermissionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPermissionRequestStart(Context context, String[] permissions) {
            for (String permission : permissions) {
                listener.onRequest(permission);
            }
        }

        @Override
        public void onPermissionDenied(Context context, String[] perms) {
            listener.onDenied(context, perms);
        }

        @Override
        public void onPermissionRationaleShown(Context context, String[] perms, boolean needOpenSettings) {
            listener.onForeverDenied(context, perms, needOpenSettings);
        }

        @Override
        public void onPermissionRequestedError(String errorMsg) {
        }

        @Override
        public void onPermissionGranted(Context context, String[] perms) {
        }

        @Override
        public void onPermissionResult(Context context, String[] permissions, app.permission3.PermissionRequester permissionRequester) {
        }

        @Override
        public void onNoPermissionsNeeded(Context context) {
        }

        @Override
        public void onPermissionReady(Context context, String[] perms) {
        }
    }
}
