package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.taobao.codetrack.sdk.util.ReportUtil;

import lib.app.base.util.PermissionUtils;
import lib.app.core.permission.PermissionManager;
import lib.app.core.permission.callback.PermissionCallback;
import lib.app.core.permission.listener.PermissionGrantListener;
import lib.app.core.permission.request.PermissionRequest;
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

    /**
     * Makes sure camera and external storage are granted, answering {"isSuccess": bool} once the
     * permission flow reports a result.
     */
    @Override
    public void onEvent(final Context context, final int requestFlag, JSONObject data, final ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        try {
            final JSONObject result = new JSONObject();
            List<String> ltPermissions = new ArrayList<>();
            if (!PermissionUtils.hasPermission(Manifest.permission.CAMERA)) {
                // 相机权限未申请
                ltPermissions.add(Manifest.permission.CAMERA);
            }
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // 存储权限未申请
                ltPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            // Only permissions still missing are requested; when both are already held the page is
            // answered at once with success.
            if (ltPermissions.size() > 0) {
                PermissionManager.requestPermissions(context, ltPermissions.toArray(new String[ltPermissions.size()]), new PermissionGrantListener() {
                    @Override
                    public void onGranted(Context context, String[] permissionGranted) {
                        result.put("isSuccess", true);
                        jsCallback.onCallback(context, requestFlag, result);
                    }
                }, null, new PermissionCallback() {
                    // The same result object is shared by every callback below, so a later
                    // callback overwrites isSuccess before sending it again.
                    @Override
                    public void onPermissionsRequested(Context context, String[] permissions) {

                    }

                    @Override
                    public void onPermissionsGranted(Context context, String[] permissions) {
                        result.put("isSuccess", true);
                        jsCallback.onCallback(context, requestFlag, result);
                    }

                    @Override
                    public void onRationaleRequired(Context context, String[] permissions, PermissionRequest request) {

                    }

                    @Override
                    public void onPermissionsDenied(Context context, String[] permissions) {
                        result.put("isSuccess", false);
                        jsCallback.onCallback(context, requestFlag, result);
                    }

                    // Permanent denial sends the same false as an ordinary denial, so the page
                    // cannot tell the two apart.
                    @Override
                    public void onPermissionDeniedPermanently(Context context, String[] permissions, boolean byQuanoTo) {
                        result.put("isSuccess", false);
                        jsCallback.onCallback(context, requestFlag, result);
                    }

                    // onError, onDismissed and the requested and rationale hooks send nothing, so
                    // the page gets no answer on those paths.
                    @Override
                    public void onError(String error) {

                    }

                    // Granting from the settings screen also counts as success.
                    @Override
                    public void onPermissionsGrantedFromSettings(Context context, String[] permissions) {
                        result.put("isSuccess", true);
                        jsCallback.onCallback(context, requestFlag, result);
                    }

                    @Override
                    public void onDismissed(Context context) {

                    }
                });
            } else {
                result.put("isSuccess", true);
                jsCallback.onCallback(context, requestFlag, result);
            }

        } catch (Exception e) {
            // An exception is only logged here and no callback reaches the page.
            e.printStackTrace();
        }
    }

    @Override
    public String getJsMethod() {
        return "ARPermission";
    }

}
