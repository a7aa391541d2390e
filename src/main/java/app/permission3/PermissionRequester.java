/*
 * Runs a runtime permission request for one context and reports the outcome through an
 * app.permission.PermissionResultListener. request picks a path by count: no permissions dispatch
 * at once, one goes to requestSingle, and several go to requestWithRationale. Both paths do their
 * checks in a TaskExecutor task, then either ask the system through ActivityCompat or dispatch an
 * outcome. The system's reply arrives in onRequestPermissionsResult. Every outcome goes through
 * dispatch, which removes the tips UI and calls the matching listener method; submitted tasks
 * carry lifecycleCheck, which reports whether the host is alive.
 */
package app.permission3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import app.permission2.PermissionResultListener;

import res.ResourceUtils;

import task.TaskExecutor;
import task.TaskRunnable;

import permission.PermissionTips;


import task.DelayedTask;
import lifecycle.LifecycleContext;
import task.RunnableTask;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequester implements PermissionResultListener {
    /**
     * Marks requests made by this class; replies with any other code are ignored.
     */
    private static final int PERMISSION_REQUEST_CODE = 2328;

    /**
     * Internal outcome codes read only by dispatch, each mapped to one listener method.
     */
    private static final int RESULT_READY = 1;
    private static final int RESULT_GRANTED = 2;
    private static final int RESULT_DENIED = 3;
    private static final int RESULT_DENIED_PERMANENTLY = 4;
    private static final int RESULT_NEED_SHOW_RATIONALE = 5;
    private static final int RESULT_NO_PERMISSIONS_TO_REQUEST = 6;
    private static final int RESULT_ERROR = 7;

    public final Context context;
    public final app.permission.PermissionResultListener callback;
    /**
     * Set to true when a forced request reaches the system dialog, and reported back through
     * onPermissionRationaleShown; this class only ever sets it to true.
     */
    public boolean forced;
    /**
     * Passed to the tips UI shown beside the system dialog; it stays null unless the caller
     * assigns it.
     */
    public String reason = null;

    public PermissionRequester(Context context, app.permission.PermissionResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Both request paths leave the overlay permission out of the runtime dialog.
     */
    private static class SpecialPermissions {
        public static final String SYSTEM_ALERT_WINDOW = "android.permission.SYSTEM_ALERT_WINDOW";
    }

    public static PermissionRequester create(Context context, app.permission.PermissionResultListener callback) {
        return new PermissionRequester(context, callback);
    }

    public void requestDefault(String... permissions) {
        request(false, permissions);
    }

    /**
     * @param permissions The permissions should be requested
     * @param forced      if true, it will request permission directly by system permission request ui; if false,
     *                    it will show PermissionTips ui first, and then request permission by system permission request ui.
     */
    public void request(boolean forced, String... permissions) {
        // An empty array dispatches the no-permissions-needed outcome, and a single permission
        // takes the shorter single path.
        if (permissions.length == 0) {
            dispatch(RESULT_NO_PERMISSIONS_TO_REQUEST, null);
        } else if (permissions.length == 1) {
            requestSingle(permissions[0], forced);
        } else {
            requestWithRationale(permissions, forced);
        }
    }

    public final void requestWithRationale(final String[] permissions, final boolean forced) {
        TaskExecutor.getInstance().submit(new RunnableTask(new TaskRunnable() {
            @Override
            public void run() {
                // Only permissions that are declared in the manifest and not yet held count as
                // missing, so undeclared ones are dropped without any outcome of their own.
                final List<String> missing = getMissingList(permissions);
                if (missing.isEmpty()) {
                    notifyState(RESULT_GRANTED, permissions);
                } else {
                    // If the overlay permission was the only missing one, the request counts as
                    // granted.
                    if (missing.contains(SpecialPermissions.SYSTEM_ALERT_WINDOW)) {
                        missing.remove(SpecialPermissions.SYSTEM_ALERT_WINDOW);
                        if (missing.isEmpty()) {
                            notifyState(RESULT_GRANTED, permissions);
                            return;
                        }
                    }
                    // Request directly.
                    if (forced) {
                        // Forced requests skip the rationale check and ask the system for every
                        // missing permission.
                        setForced(true);
                        requestActivityPermissions(missing.toArray(new String[missing.size()]));
                    } else {
                        // show permission tips ui.
                        List<String> leftList = new ArrayList<>();
                        for (String perm : missing) {
                            // needsSettings is true when the permission is not held and the system
                            // says a rationale should be shown.
                            if (needsSettingsFor(perm)) {
                                leftList.add(perm);
                            }
                        }
                        if (!leftList.isEmpty()) {
                            // Only the permissions that need a rationale are reported, and the
                            // listener also receives this requester.
                            notifyState(RESULT_NEED_SHOW_RATIONALE, leftList.toArray(new String[leftList.size()]));
                        } else {
                            // No missing permission needs a rationale, so all the missing ones go
                            // straight to the system.
                            requestActivityPermissions(missing.toArray(new String[missing.size()]));
                        }
                    }
                }
            }
        }, lifecycleCheck));
    }

    /**
     * A permission counts as missing when it is declared and not held; the list version below
     * applies the same test.
     */
    public final String[] getMissingPermissions(String[] permissions) {
        List<String> missingPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (isDeclared(permission) && !PermissionHelper.hasPermissions(context, permission)) {
                missingPermissions.add(permission);
            }
        }
        return missingPermissions.toArray(new String[missingPermissions.size()]);
    }

    public final List<String> getMissingPermissionList(String[] permissions) {
        List<String> missingList = new ArrayList<>();
        for (String permission : permissions) {
            if (isDeclared(permission) && !PermissionHelper.hasPermissions(context, permission)) {
                missingList.add(permission);
            }
        }
        return missingList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }

        // An empty results array fails allGranted, so it takes the denial branch.
        if (allGranted(grantResults)) {
            dispatch(RESULT_GRANTED, permissions);
        } else {
            // Missing is recomputed from the current grant state rather than from grantResults, so
            // permissions granted meanwhile, or undeclared ones, drop out.
            String[] missing = getMissingPermissions(permissions);
            List<String> deniedPermanently = new ArrayList<>();
            for (String permission : missing) {
                // After a denial, a permission that is not held and has no rationale pending is
                // treated as permanently denied.
                if (isPermanentlyDenied(permission)) {
                    deniedPermanently.add(permission);
                }
            }
            // Example: A is denied with a rationale and B is granted, so missing is [A] and
            // deniedPermanently is empty; A is then either requested again or reported as denied,
            // depending on showRationale.
            if (deniedPermanently.size() == 0) {
                if (showRationale)
                    requestRemaining(missing);
                else
                    dispatch(RESULT_DENIED, missing);
            } else {
                // A permanent denial takes precedence, and only those permissions are reported,
                // not the ordinary denials.
                dispatch(RESULT_DENIED_PERMANENTLY, deniedPermanently.toArray(new String[deniedPermanently.size()]));
            }
        }
    }

    public final boolean allGranted(int[] grantResults) {
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public final boolean isGranted(String permission) {
        return ResourceUtils.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean showRationale;

    public final boolean shouldShowRationale(String permission) {
        // Always false for a context that is not an Activity, so for such a context any permission
        // that is not held looks permanently denied.
        return context instanceof Activity && ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
    }

    public final boolean isPermanentlyDenied(String permission) {
        return !PermissionHelper.hasPermissions(context, permission) && !shouldShowRationale(permission);
    }

    public final boolean needsSettings(String permission) {
        return !PermissionHelper.hasPermissions(context, permission) && shouldShowRationale(permission);
    }

    /**
     * Reads the manifest's requested permissions; any lookup failure is printed and treated as not
     * declared.
     */
    public final boolean isDeclared(String permission) {
        try {
            String[] permissions = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(),
                            PackageManager.GET_PERMISSIONS)
                    .requestedPermissions;
            if (permissions != null) {
                for (String p : permissions) {
                    if (p.equals(permission))
                        return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * The order is tips UI, then the listener's start callback, then the system dialog with the
     * shared request code.
     */
    public final void requestFromActivity(String[] permissions) {
        if (context instanceof Activity) {
            PermissionTips.INSTANCE.showTipAsync((Activity) context, permissions, reason);
            callback.onPermissionRequestStart(context, permissions);
            ActivityCompat.requestPermissions((Activity) context, permissions, PERMISSION_REQUEST_CODE);
        } else {
            // The error outcome carries a message instead of a permission name, and dispatch
            // passes its first element to onPermissionRequestedError.
            dispatch(RESULT_ERROR, new String[]{"Context is not an instance of Activity."});
        }
    }

    public final void requestSingle(final String permission, final boolean forced) {
        TaskExecutor.getInstance().submit(new RunnableTask(new TaskRunnable() {
            @Override
            public void run() {
                // An undeclared permission is reported as permanently denied.
                if (checkDeclared(permission)) {
                    // 悬浮窗权限不在此处请求
                    if (SpecialPermissions.SYSTEM_ALERT_WINDOW.equals(permission)) {
                        // A request for the overlay permission ends without dispatching any
                        // outcome.
                        return;
                    }
                    if (!PermissionHelper.hasPermissions(getContext(), permission)) {
                        // should show ui
                        if (shouldShowRationaleFor(permission) && !forced) {
                            notifyState(RESULT_NEED_SHOW_RATIONALE, new String[]{permission});
                        } else {
                            if (forced) setForced(true);
                            requestActivityPermissions(new String[]{permission});
                        }
                    } else {
                        notifyState(RESULT_GRANTED, new String[]{permission});
                    }
                } else {
                    notifyState(RESULT_DENIED_PERMANENTLY, new String[]{permission});
                }
            }
        }, lifecycleCheck));
    }

    /**
     * The private helpers from here on forward unchanged to the public methods and fields.
     */
    private boolean checkDeclared(String permission) {
        return isDeclared(permission);
    }

    private Context getContext() {
        return context;
    }

    private boolean shouldShowRationaleFor(String permission) {
        return shouldShowRationale(permission);
    }

    private void notifyState(int state, String[] permissions) {
        dispatch(state, permissions);
    }

    private boolean needsSettingsFor(String perm) {
        return needsSettings(perm);
    }

    private Context getHostContext() {
        return context;
    }

    private app.permission.PermissionResultListener getCallback() {
        return callback;
    }

    private boolean isForced() {
        return forced;
    }

    /**
     * Returns the value just assigned.
     */
    private boolean setForced(boolean forced) {
        return this.forced = forced;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Splits the permissions by current grant state. Anything still not held is requested again;
     * if everything is held, those permissions are dispatched as granted; an empty input
     * dispatches no-permissions-needed.
     */
    public final void requestRemaining(String[] permissions) {
        List<String> toRequest = new ArrayList<>();
        List<String> toOutput = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                toOutput.add(permission);
            } else {
                toRequest.add(permission);
            }
        }
        // 还有需要请求的权限
        if (toRequest.size() > 0) {
            requestFromActivity(toRequest.toArray(new String[toRequest.size()]));
        }
        // 已有的权限
        else if (toOutput.size() > 0) {
            dispatch(RESULT_GRANTED, toOutput.toArray(new String[toOutput.size()]));
        } else {
            dispatch(RESULT_NO_PERMISSIONS_TO_REQUEST, null);
        }
    }

    private void requestActivityPermissions(String[] permissions) {
        requestFromActivity(permissions);
    }

    private List getMissingList(String[] permissions) {
        return getMissingPermissionList(permissions);
    }


    public final void dispatch(int result, final String[] permissions) {
        // Delivered through TaskExecutor.post with lifecycleCheck, not called inline.
        TaskExecutor.getInstance().post(new DelayedTask(new Runnable() {
            @Override
            public void run() {
                // Every outcome first removes the tips UI that requestFromActivity showed.
                PermissionTips.INSTANCE.removeTipAsync(getHostContext());
                switch (result) {
                    case RESULT_READY:
                        getCallback().onPermissionReady(getHostContext(), permissions);
                        break;
                    case RESULT_NO_PERMISSIONS_TO_REQUEST:
                        getCallback().onNoPermissionsNeeded(getHostContext());
                        break;
                    case RESULT_GRANTED:
                        // A SecurityException thrown by the listener while handling a grant is
                        // turned into the rationale-shown callback.
                        try {
                            getCallback().onPermissionGranted(getHostContext(), permissions);
                        } catch (SecurityException e) {
                            getCallback().onPermissionRationaleShown(getHostContext(), permissions, isForced());
                        }
                        break;
                    case RESULT_DENIED_PERMANENTLY:
                        // Permanent denial is reported through onPermissionRationaleShown,
                        // together with the forced flag.
                        getCallback().onPermissionRationaleShown(getHostContext(), permissions, isForced());
                        break;
                    case RESULT_DENIED:
                        getCallback().onPermissionDenied(getHostContext(), permissions);
                        break;
                    case RESULT_NEED_SHOW_RATIONALE:
                        getCallback().onPermissionResult(getHostContext(), permissions, PermissionRequester.this);
                        break;
                    case RESULT_ERROR:
                        // Expects an array with at least one element, as requestFromActivity
                        // provides.
                        getCallback().onPermissionRequestedError(permissions[0]);
                    default:
                        break;
                }
            }
        }, lifecycleCheck));
    }

    /**
     * A host that implements LifecycleContext decides its own liveness; any other context counts
     * as alive.
     */
    public LifecycleContext lifecycleCheck = new LifecycleContext() {
        @Override
        public boolean isAlive() {
            Context context = getHostContext();
            return context instanceof LifecycleContext ? ((LifecycleContext) context).isAlive() : true;
        }
    };
}
