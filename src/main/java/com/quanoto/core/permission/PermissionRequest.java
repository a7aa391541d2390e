/*
 * Bridges the app's permission callback types to PermissionManager.requestPermissionsWithCallback.
 * Both entry points pass a granted callback and a PermissionResultListener, and ListenerForwarder
 * turns the manager's request-start, denial and rationale events into PermissionListener calls
 * while dropping the rest. requestPermissions builds that PermissionListener itself, so of a
 * ResultCallback only onGranted, onDenied and onDeniedResult are ever called here.
 */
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
        // A null granted listener or PermissionListener is passed on as null rather than wrapped;
        // the method reference keeps only the listener's onGranted.
        PermissionManager.requestPermissionsWithCallback(context, permissions,
                grantedListener == null ? null : grantedListener::onGranted,
                rationaleListener, listener == null ? null : new ListenerForwarder(listener));
    }

    /**
     * The outcomes of {@link #requestPermissions}: granted -> onGranted; a plain denial -> onDenied,
     * then onDeniedResult(.., true); a permanent one -> onDeniedResult(.., false) (no rationale can be
     * shown again).
     */
    public interface ResultCallback {
        void onGranted(Context context, String[] permissions);

        void onDenied(Context context, String[] permissions);

        void onCancelled(Context context, String[] permissions);

        void onDeniedResult(Context context, String[] permissions, boolean shouldShowRationale);

        void onSettingsBack(Context context);

        void onMessage(String message);

        void onExplained(Context context, String[] permissions);
    }

    /** The same request as {@link #request}, told through a {@link ResultCallback}. */
    public static void requestPermissions(Context context, String[] permissions, final OnPermissionGrantedListener grantedListener,
                                          PermissionRationaleListener rationaleListener, final ResultCallback callback) {
        // This granted lambda is passed even when both listeners are null; it calls the granted
        // listener first and then callback.onGranted.
        PermissionManager.requestPermissionsWithCallback(context, permissions, (ctx, perms) -> {
                    if (grantedListener != null) {
                        grantedListener.onGranted(ctx, perms);
                    }
                    if (callback != null) {
                        callback.onGranted(ctx, perms);
                    }
                }, rationaleListener, callback == null ? null : new ListenerForwarder(new PermissionListener() {
                    @Override
                    public void onRequest(String requestPermission) {
                    }

                    @Override
                    public void onComplete(Context ctx) {
                    }

                    @Override
                    public void onShowRationale(Context ctx, String[] perms, com.quanoto.core.permission.chooser.PermissionChooser chooser) {
                    }

                    @Override
                    public void onDenied(Context ctx, String[] perms) {
                        // A plain denial is reported twice, onDenied first and then onDeniedResult
                        // with true.
                        callback.onDenied(ctx, perms);
                        callback.onDeniedResult(ctx, perms, true);
                    }

                    @Override
                    public void onForeverDenied(Context ctx, String[] perms, boolean setDefaultIntent) {
                        // setDefaultIntent is not passed on.
                        callback.onDeniedResult(ctx, perms, false);
                    }

                    @Override
                    public void onDialogAllowed(Context ctx, String[] perms) {
                    }

                    @Override
                    public void onDialogDenied(Context ctx, String[] perms) {
                    }

                    @Override
                    public void onDialogShown(Context ctx, String[] perms) {
                    }
                }));
    }

    /**
     * Three events are forwarded and the other five do nothing, so grants reach callers only
     * through the granted callback passed alongside this listener.
     */
    private static final class ListenerForwarder implements PermissionResultListener {
        private final PermissionListener listener;

        ListenerForwarder(PermissionListener listener) {
            this.listener = listener;
        }

        @Override
        public void onPermissionRequestStart(Context context, String[] permissions) {
            // One onRequest per permission, in array order; an empty array calls nothing.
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
            // The manager's rationale-shown event is mapped to onForeverDenied with
            // needOpenSettings as its flag, so through requestPermissions it becomes
            // onDeniedResult(.., false).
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
