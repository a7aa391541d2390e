/*
 * Checks that the app can read external storage before a web page publishes media, and replies
 * with an "isSuccess" flag. Only the storage permission is checked, and when it is already held
 * the reply is true at once. Otherwise the permission manager gets a requester and a result
 * listener. Their reply paths all send the same result object: it is set true on grant-like
 * outcomes and left false on error, denial or rationale.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.PermissionUtils;
import app.util.ToastUtils;

import app.permission.PermissionResultListener;

import app.permission2.PermissionRequester;

import permission.PermissionManager;

import net.melsatia.ContextJsonCallback;

import java.util.ArrayList;
import java.util.List;

public class JsObserverRequestPublishMediaPermission implements JsObserver {

    @Override
    public void onEvent(final Context context,
                        final int callbackId, JSONObject inputData, final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        // The flag starts false, so any path that does not flip it reports failure. Because every
        // callback shares this one object, a true value set by one callback stays true for any
        // later one.
        final JSONObject result = new JSONObject();
        result.put("isSuccess", false);
        List<String> needPermissions = new ArrayList<>();
        // 存储权限
        if (!PermissionUtils.hasStoragePermission()) {
            needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // The list holds at most one entry, so a request is made only when the storage check
        // failed.
        if (needPermissions.size() > 0) {
            PermissionManager.requestPermissionsWithCallback(context,
                    needPermissions.toArray(new String[needPermissions.size()]),
                    new PermissionRequester() {
                        @Override
                        public void request(Context context1, String[] permissions) {
                            result.put("isSuccess", true);
                            listener.onCallback(context1, callbackId, result);
                        }
                    }, null, new PermissionResultListener() {
                        @Override
                        public void onPermissionRequestStart(Context context, String[] aPermission) {
                        }
                        @Override
                        public void onPermissionRequestedError(String error) {
                            listener.onCallback(
                                    context,
                                    callbackId,
                                    result);
                        }
                        @Override
                        public void onPermissionResult(Context context, String[] permission, app.permission3.PermissionRequester flow) {
                        }

                        @Override
                        public void onPermissionGranted(Context context, String[] permission) {
                            result.put("isSuccess", true);
                            listener.onCallback(
                                    context,
                                    callbackId,
                                    result);
                        }

                        @Override
                        public void onPermissionDenied(Context context, String[] permission) {
                            // The toast asks the user to turn the permission on. The reply carries
                            // false unless an earlier callback already set it true.
                            ToastUtils.showTextToast("请开启权限");
                            listener.onCallback(
                                    context,
                                    callbackId,
                                    result);
                        }

                        @Override
                        public void onPermissionRationaleShown(Context context, String[] permission, boolean isStarted) {
                            // Handled like a denial: the same toast and the same reply.
                            ToastUtils.showTextToast("请开启权限");
                            listener.onCallback(
                                    context,
                                    callbackId,
                                    result);
                        }

                        @Override
                        public void onNoPermissionsNeeded(Context context) {
                            result.put("isSuccess", true);
                            listener.onCallback(
                                    context,
                                    callbackId,
                                    result);
                        }

                        @Override
                        public void onPermissionReady(Context context, String[] permission) {
                            result.put("isSuccess", true);
                            listener.onCallback(
                                    context,
                                    callbackId,
                                    result);
                        }
                    });
        } else {
            // Storage is already granted, so no request is made and success is reported straight
            // away.
            result.put("isSuccess", true);
            listener.onCallback(
                    context,
                    callbackId,
                    result);
        }
    }

    @Override
    public String getJsMethod() {
        return "requestPublishMediaPermission";
    }
}
