/*
 * Checks the camera and external-storage write permissions for the page's ARPermission call and
 * reports {"isSuccess": boolean} through jsCallback. Permissions not yet held are collected and
 * requested through PermissionManager, with a PermissionRequester and a PermissionResultListener
 * whose hooks each send the reply. When both are already held, success is sent at once and no
 * request is made. All hooks share the one final result object, so each hook sets isSuccess on the
 * same instance before sending it.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.PermissionUtils;
import permission.PermissionManager;
import app.permission.PermissionResultListener;
import app.permission2.PermissionRequester;
import net.melsatia.ContextJsonCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限检查
 *
 */
public class JsObserverARPermission implements JsObserver {
    static {
        ReportUtil.addClassCallTime(1730488922);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int requestFlag, JSONObject data, final ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            final JSONObject result = new JSONObject();
            // Holds only the permissions still missing; an empty list means there is nothing to
            // request.
            List<String> ltPermissions = new ArrayList<>();
            if (!PermissionUtils.checkPermission(Manifest.permission.CAMERA)) {
                // 相机权限未申请
                ltPermissions.add(Manifest.permission.CAMERA);
            }
            if (!PermissionUtils.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 存储权限未申请
                ltPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ltPermissions.size() > 0) {
                PermissionManager.requestPermissionsWithCallback(context, ltPermissions.toArray(new String[ltPermissions.size()]), new PermissionRequester() {
                    @Override
                    public void request(Context context, String[] permissionGranted) {
                        // This hook reports success without looking at the contents of
                        // permissionGranted.
                        result.put("isSuccess", true);
                        jsCallback.onCallback(context, requestFlag, result);
                    }
                }, null, new PermissionResultListener() {
                    @Override
                    public void onPermissionRequestStart(Context context, String[] permissions) {

                    }

                    @Override
                    public void onPermissionGranted(Context context, String[] permissions) {
                        result.put("isSuccess", true);
                        jsCallback.onCallback(context, requestFlag, result);
                    }

                    @Override
                    public void onPermissionResult(Context context, String[] permissions, app.permission3.PermissionRequester request) {

                    }

                    @Override
                    public void onPermissionDenied(Context context, String[] permissions) {
                        // A denial and a shown rationale both answer false.
                        result.put("isSuccess", false);
                        jsCallback.onCallback(context, requestFlag, result);
                    }

                    @Override
                    public void onPermissionRationaleShown(Context context, String[] permissions, boolean byQuanoTo) {
                        result.put("isSuccess", false);
                        jsCallback.onCallback(context, requestFlag, result);
                    }

                    // The error, no-permissions-needed, request-start and result hooks send nothing,
                    // so the page gets no answer on those paths.
                    @Override
                    public void onPermissionRequestedError(String error) {

                    }

                    // Permissions granted just now (ready) also count as success.
                    @Override
                    public void onPermissionReady(Context context, String[] permissions) {
                        result.put("isSuccess", true);
                        jsCallback.onCallback(context, requestFlag, result);
                    }

                    @Override
                    public void onNoPermissionsNeeded(Context context) {

                    }
                });
            } else {
                // Both permissions are already granted, so the page is answered immediately and no
                // dialog is shown.
                result.put("isSuccess", true);
                jsCallback.onCallback(context, requestFlag, result);
            }

        } catch (Exception e) {
            // An exception while checking or starting the request is only printed, and the page
            // gets no callback on that path.
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "ARPermission";
    }

}
