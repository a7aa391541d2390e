/*
 * Answers a web page's location request with province, city and district names and codes plus an
 * address. It asks for coarse and fine location permission, and the permission callback starts one
 * locate call on a RegionLocator built from the application context. A timer scheduled at the same
 * moment races the locate result. The shared flag lets only the first of the two reply: the
 * location fields, or an empty object on timeout.
 */
package com.quanoto.modules.jsbridge.event;

import task.DelayedTask;

import android.Manifest;

import java.util.concurrent.atomic.AtomicBoolean;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.spring.helper.RegionLocator;
import com.quanoto.modules.address.model.Location;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import task.TaskExecutor;

import net.melsatia.ContextJsonCallback;

import permission.PermissionManager;

import app.util.AppContextHolder;

public class JsObserverQuickLocation implements JsObserver {
    @Override
    public void onEvent(Context context,
                        final int callbackId, JSONObject inputData, final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        // One flag per call. The location callback and the timeout share this flag, and whichever
        // runs first sends the only answer.
        final AtomicBoolean answered = new AtomicBoolean(false);
        final RegionLocator addressLocator = new RegionLocator(AppContextHolder.instance.getApplicationContext());
        PermissionManager.requestPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, (c, p) ->
                        addressLocator.locate(location -> {
                            // A null location still produces a reply, an empty object, which has
                            // the same shape the timeout sends.
                            JSONObject locationJson = new JSONObject();
                            if (location != null) {
                                locationJson.put("provinceName", location.getProvinceName());
                                locationJson.put("provinceCode", location.getProvinceCode());
                                locationJson.put("cityName", location.getCityName());
                                locationJson.put("cityCode", location.getCityCode());
                                locationJson.put("districtName", location.getDistrictName());
                                locationJson.put("districtCode", location.getDistrictCode());
                                locationJson.put("address", location.getAddress());
                            }
                            // compareAndSet succeeds only once, so if the timeout has already
                            // answered, this late result is dropped.
                            if (answered.compareAndSet(false, true)) {
                                listener.onCallback(
                                        context,
                                        callbackId,
                                        locationJson);
                            }
                        })
        );
        // The timer is scheduled without waiting for the permission or locate callbacks, so a
        // locate result that never arrives still ends in an empty reply after the 10000 delay.
        TaskExecutor.getInstance().schedule(new DelayedTask(() -> {
            // If the location has already answered, the flag is set and this does nothing.
            if (answered.compareAndSet(false, true)) {
                listener.onCallback(
                        context,
                        callbackId,
                        new JSONObject());
            }
        }, null), 10000);
    }

    @Override
    public String getJsMethod() {
        return "quickLocation";
    }
}
