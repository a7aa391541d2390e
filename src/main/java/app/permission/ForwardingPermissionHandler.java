/*
 * Adds a second listener, delegate, beside the nextHandler that the base class takes from
 * PermissionManager. All eight callbacks run the base behaviour first and then call the delegate.
 * For grant, denial, rationale and ready events, nextHandler is therefore told before the
 * delegate. onPermissionResult hands the same requester to the delegate after the base may already
 * have called request on it or passed it to the provider.
 */
package app.permission;

import android.content.Context;

import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;

/**
 * Forwards each permission callback to the optional delegate after the base handling.
 */
public abstract class ForwardingPermissionHandler extends BasePermissionHandler {
    /**
     * May be null, in which case each callback does only the base work.
     */
    public PermissionResultListener delegate;

    public ForwardingPermissionHandler(PermissionRequester granted, PermissionRationaleListener actor, PermissionResultListener delegate) {
        super(granted, actor);
        this.delegate = delegate;
    }

    @Override
    public void onPermissionRequestedError(String errorMsg) {
        super.onPermissionRequestedError(errorMsg);
        if (delegate != null) {
            delegate.onPermissionRequestedError(errorMsg);
        }
    }

    @Override
    public void onPermissionGranted(Context context, String[] perm) {
        super.onPermissionGranted(context, perm);
        if (delegate != null) {
            delegate.onPermissionGranted(context, perm);
        }
    }

    @Override
    public void onPermissionRequestStart(Context context, String[] permissions) {
        super.onPermissionRequestStart(context, permissions);
        if (delegate != null) {
            delegate.onPermissionRequestStart(context, permissions);
        }
    }

    @Override
    public void onPermissionResult(Context context, String[] permissions, app.permission3.PermissionRequester granted) {
        // The delegate receives the requester after the base branch has run and is not told which
        // branch was taken.
        super.onPermissionResult(context, permissions, granted);
        if (delegate != null) {
            delegate.onPermissionResult(context, permissions, granted);
        }
    }

    @Override
    public void onPermissionDenied(Context context, String[] perm) {
        super.onPermissionDenied(context, perm);
        if (delegate != null) {
            delegate.onPermissionDenied(context, perm);
        }
    }

    @Override
    public void onPermissionRationaleShown(Context context, String[] permissions, boolean needOpenSetting) {
        super.onPermissionRationaleShown(context, permissions, needOpenSetting);
        if (delegate != null) {
            delegate.onPermissionRationaleShown(context, permissions, needOpenSetting);
        }
    }

    /**
     * Unlike the base path, which skips nextHandler here, the delegate is still told.
     */
    @Override
    public void onNoPermissionsNeeded(Context context) {
        super.onNoPermissionsNeeded(context);
        if (delegate != null) {
            delegate.onNoPermissionsNeeded(context);
        }
    }

    @Override
    public void onPermissionReady(Context context, String[] permissions) {
        super.onPermissionReady(context, permissions);
        if (delegate != null) {
            delegate.onPermissionReady(context, permissions);
        }
    }
}
