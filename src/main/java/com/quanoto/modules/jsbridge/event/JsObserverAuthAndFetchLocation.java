/*
 * Handles the js "authAndFetchLocation" call. It locates the user directly when location
 * permission is held, or requests it first. A timer armed from the js "timeout" answers null if no
 * location has reached js by then. The isTimeout field is shared by onEvent, the timer and
 * onLocationReceived.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.spring.helper.RegionLocator;
import com.quanoto.modules.address.manager.LocationService;
import com.quanoto.modules.address.model.Location;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import settings.SettingsLauncher;
import app.util.PermissionUtils;

import permission.PermissionManager;

import net.melsatia.ContextJsonCallback;

import task.TaskExecutor;

public class JsObserverAuthAndFetchLocation implements JsObserver {

    /**
     * Set true at the start of each call and cleared only when a location reaches js; the
     * timeout task reads it.
     */
    public boolean isTimeout = true;

    @Override
    public void onEvent(final Context context, final int msgId, JSONObject data,
            final ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        // The flag is reset for each call so the new timer starts from an unanswered state.
        isTimeout = true;
        if (PermissionUtils.hasLocationPermission()) {
            getLocation(context, msgId, jsCallback);
        } else {
            // Coarse and fine location are requested together; the grant listener locates with the
            // context the permission manager passes back.
            PermissionManager.requestPermissionsWithListener(context, new String[]{Manifest
                            .permission.ACCESS_COARSE_LOCATION, Manifest.permission
                    .ACCESS_FINE_LOCATION}, (context1, strings) -> {
                getLocation(context1, msgId, jsCallback);
            }, (dialog, v, buttonIndex, strings) -> {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("buttonIndex", buttonIndex);
                switch (buttonIndex) {
                    case 1:
                        SettingsLauncher.openAppSettings(v
                                .getContext());
                        jsCallback.onCallback(context, msgId, jsonObject);
                        break;
                    case 0:
                        jsCallback.onCallback(context, msgId, jsonObject);
                        break;
                }
                return false;
            });
        }
        // The timer is armed only when data is non-null, and "timeout" is in seconds: 5 gives 5000
        // ms, while a missing, 0 or negative value gives 1 second.
        if (null != data) {
            int time = data.getIntValue("timeout");
            int delayTime = time > 0 ? time : 1;
            TaskExecutor.getInstance().postDelayed(() -> {
                if (isTimeout) {
                    // js gets null when no location arrived in time; a location that arrives later
                    // still calls jsCallback a second time.
                    jsCallback.onCallback(context, msgId, null);
                    isTimeout = true;
                }
            }, delayTime * 1000);
        }
    }

    private void getLocation(final Context context, final int msgId,
                             final ContextJsonCallback jsCallback) {
        LocationService.start(context);
        RegionLocator addressLocator = new RegionLocator(context);
        addressLocator.locate(location -> onLocationReceived(
                jsCallback, context, msgId, location));
    }

    private void onLocationReceived(ContextJsonCallback jsCallback,
                                    Context context, int msgId, Location location) {
        if (location == null) {
            // No region could be had: the timeout answers js.
            return;
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("province_code", location.getProvinceCode());
        jsonObject.put("province_name", location.getProvinceName());
        jsonObject.put("city_code", location.getCityCode());
        jsonObject.put("city_name", location.getCityName());
        jsonObject.put("region_code", location.getDistrictCode());
        jsonObject.put("region_name", location.getDistrictName());
        jsonObject.put("site", location.getSite());
        jsonObject.put("longitude", location.getLongitude());
        jsonObject.put("latitude", location.getLatitude());
        jsCallback.onCallback(context, msgId, jsonObject);
        // The flag is cleared after the reply, so a timer firing afterwards sends nothing.
        isTimeout = false;
    }

    @Override
    public String getJsMethod() {
        return "authAndFetchLocation";
    }
}
