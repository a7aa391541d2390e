/*
 * Callbacks for the stages of one permission request, implemented by BasePermissionHandler and its
 * subclasses. Handlers chain instances of it: nextHandler and delegate are both of this type, so
 * one event can reach several listeners.
 */
package app.permission;

import android.content.Context;

import app.permission3.PermissionRequester;

/**
 * 权限结果回调接口
 */
public interface PermissionResultListener {
    // 权限请求出错回调
    void onPermissionRequestedError(String errorMsg);

    // 权限通过回调
    void onPermissionGranted(Context context, String[] perms);
    
    /**
     * Called when a request begins; the base handler does nothing here.
     */
    void onPermissionRequestStart(Context context, String[] permissions);

    // 发起权限申请前回调，可先展示说明
    void onPermissionResult(Context context, String[] permissions, PermissionRequester permissionRequester);

    // 拒绝权限回调
    void onPermissionDenied(Context context, String[] perms);

    // 是否显示需要打开设置动态申请授权设置
    void onPermissionRationaleShown(Context context, String[] perms, boolean needOpenSettings);
    
    // 没有权限需要申请回调
    void onNoPermissionsNeeded(Context context);
    
    //已经有全部权限，直接执行
    void onPermissionReady(Context context, String[] perms);
}
