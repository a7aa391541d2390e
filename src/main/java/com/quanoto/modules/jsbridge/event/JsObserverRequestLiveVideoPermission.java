/*
 * Handles "requestLiveVideoPermission" by collecting whichever of camera and audio recording are
 * not yet granted and asking for them through PermissionManager. When nothing is missing, it
 * answers at once. Every answer reuses one result object and carries isSuccess true. The denial
 * and rationale paths only show a toast and send no answer, and four listener methods are empty.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.util.PermissionUtils;
import app.util.ToastUtils;
import net.melsatia.ContextJsonCallback;
import permission.PermissionManager;
import app.permission.PermissionResultListener;
import app.permission2.PermissionRequester;

import java.util.ArrayList;

public class JsObserverRequestLiveVideoPermission implements JsObserver{
    static {
        ReportUtil.addClassCallTime(723076905);
        ReportUtil.addClassCallTime(-547555500);
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject webParams, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        final JSONObject result = new JSONObject();
        // Holds only the missing permissions, camera before audio, so it ends up with zero, one or
        // two entries.
        ArrayList<String> permissionList = new ArrayList<>();
        //先判断权限，获取缺失的权限
        if (!PermissionUtils.checkPermission(Manifest.permission.CAMERA)) {
            permissionList.add(Manifest.permission.CAMERA);
        }
        if (!PermissionUtils.checkPermission(Manifest.permission.RECORD_AUDIO)) {
            permissionList.add(Manifest.permission.RECORD_AUDIO);
        }
        // Example: with camera granted and audio not, the array passed on is just RECORD_AUDIO.
        if (permissionList.size() > 0) {
            PermissionManager.requestPermissionsWithCallback(context,
                    permissionList.toArray(new String[permissionList.size()]),
                    new PermissionRequester() {
                        @Override
                        public void request(Context context, String[] permissions) {
                            result.put("isSuccess", true);
                            callback.onCallback(context, callbackId, result);
                        }
                    },
                    null,
                    new PermissionResultListener() {
                        @Override
                        public void onPermissionReady(Context context, String[] allAuthorizedPermissions) {
                            result.put("isSuccess", true);
                            callback.onCallback(context, callbackId, result);
                        }

                        @Override
                        public void onPermissionDenied(Context context, String[] permissions) {
                            // No callback is sent here, so the page gets no answer for this
                            // request.
                            ToastUtils.show("连麦失败，请开启权限");
                        }

                        @Override
                        public void onPermissionRationaleShown(Context context, String[] permissions, boolean hasAllowed) {
                            ToastUtils.show("连麦失败，请开启权限");
                        }

                        @Override
                        public void onPermissionGranted(Context context, String[] allAuthorizedPermissions) {
                            // Ready and granted each answer success on their own, so if both fire,
                            // the page receives two callbacks with the same id.
                            result.put("isSuccess", true);
                            callback.onCallback(context, callbackId, result);
                        }

                        @Override
                        public void onNoPermissionsNeeded(Context context) {

                        }

                        @Override
                        public void onPermissionRequestStart(Context context, String[] permissions) {

                        }

                        @Override
                        public void onPermissionResult(Context context, String[] permissions, app.permission3.PermissionRequester result) {

                        }

                        @Override
                        public void onPermissionRequestedError(String message) {

                        }
                    });
        } else {
            result.put("isSuccess", true);
            callback.onCallback(context, callbackId, result);
        }
    }

    @Override
    public String getJsMethod() {
        return "requestLiveVideoPermission";
    }
}
