/*
 * Base PermissionResultListener whose subclasses supply the denial text and optionally a
 * rationale. The constructor keeps the granted callback and the config, and takes a data provider,
 * a follow-on listener and an extra callback from PermissionManager. Grant, ready and
 * no-permission events go through notifyGranted. Denial and rationale events go through
 * dispatchToActor, which shows getDeniedMessage via the provider. Grant, denial, rationale and
 * ready events are then passed to nextHandler.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import permission.PermissionManager;
import app.permission2.PermissionFlow;
import app.permission2.PermissionRequester;
import app.permission2.PermissionRationaleListener;
import app.permission3.PermissionLogger;

public abstract class BasePermissionHandler implements PermissionResultListener {
    public PermissionRequester grantedCallback;
    public PermissionFlow actor;

    public PermissionResultListener nextHandler;

    public PermissionRequester extraCallback;

    public PermissionRationaleListener config;


    public BasePermissionHandler(PermissionRequester granted, PermissionRationaleListener config) {
        this.grantedCallback = granted;
        this.config = config;
        // These three are read once at construction, so later changes in PermissionManager do not
        // reach an existing handler.
        this.actor = PermissionManager.getConfig().getDataProvider();
        this.nextHandler = PermissionManager.getCallback();
        this.extraCallback = PermissionManager.getInterceptor();
    }

    @Override
    public void onPermissionGranted(Context context, String[] perms) {
        notifyGranted(context, perms);
        if (nextHandler != null) {
            nextHandler.onPermissionGranted(context, perms);
        }
    }

    /**
     * On the non-empty path getRationale is called twice, so overrides should return the same text
     * for the same input.
     */
    @Override
    public void onPermissionResult(Context context, String[] perm, app.permission3.PermissionRequester requester) {
        // 没有说明文案时直接申请，否则先交给actor展示说明
        if (TextUtils.isEmpty(getRationale(context, perm))) {
            requester.request(true, perm);
        } else {
            if (actor != null) {
                actor.requestWithOptions(context, getRationale(context, perm), perm, requester, config);
            } else {
                // With a rationale but no provider, no request is issued; the case is only logged.
                PermissionLogger.error("No actor for permission result.");
            }
        }
    }

        @Override
    public void onPermissionDenied(Context context, String[] perm) {
        dispatchToActor(context, perm);
        if (nextHandler != null) {
            nextHandler.onPermissionDenied(context, perm);
        }
    }

    @Override
    public void onPermissionRequestedError(String errorMsg) {
        PermissionLogger.error("onPermissionRequestedError, reason=" + errorMsg);
    }

    @Override
    public void onPermissionRequestStart(Context context, String[] permissions) {

    }

    @Override
    public void onPermissionRationaleShown(Context context, String[] perm, boolean needOpenSetting) {
        dispatchToActor(context, perm);
        if (nextHandler != null) {
            nextHandler.onPermissionRationaleShown(context, perm, needOpenSetting);
        }
    }

    /**
     * Passes an empty array to the granted callback and does not notify nextHandler.
     */
    @Override
    public void onNoPermissionsNeeded(Context context) {
        notifyGranted(context, new String[0]);
    }

    @Override
    public void onPermissionReady(Context context, String[] permissions) {
        notifyGranted(context, permissions);
        if (nextHandler != null) {
            nextHandler.onPermissionReady(context, permissions);
        }
    }

    /**
     * 获取项目app 名字，用于动态授权
     */
    public String getAppName(Context context) {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            appName = String.valueOf(packageManager.getApplicationLabel(context.getApplicationInfo()));
        } catch (Throwable e) {
            e.printStackTrace();
            appName = "示例商城";
        }

        return appName;

    }

    public abstract String getDeniedMessage(String[] perms);

    public String getRationale(Context context, String[] perm) {
        return null;
    }

    /**
     * Final, so subclasses change only the text. A null or empty message from getDeniedMessage
     * reaches the provider as is.
     */
    public final void dispatchToActor(Context context, String[] perm) {
        if (actor != null) {
            actor.requestWithRationale(context, getDeniedMessage(perm), perm, config);
        } else {
            PermissionLogger.error("No actor for permission result.");
        }
    }

    /**
     * extraCallback runs only after grantedCallback and only when grantedCallback is set. With no
     * granted callback, both are skipped and an error is logged.
     */
    public final void notifyGranted(Context context, String[] perm) {
        if (grantedCallback != null) {
            grantedCallback.request(context, perm);
            if (extraCallback != null) {
                extraCallback.request(context, perm);
            }
        } else {
            PermissionLogger.error("No granted callback for permission result.");
        }
    }
}
