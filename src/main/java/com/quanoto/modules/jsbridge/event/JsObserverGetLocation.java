/*
 * Answers "getLocation" from values stored in preferences. When a province name is stored and is
 * not the text "null", it returns codes, names and coordinates for the province, city and region,
 * each defaulting to "" when unset. Otherwise it replies with a null object.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.util.StringHelper;
import app.util.PreferenceUtils;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetLocation implements JsObserver, NotProguard {

    @Override
    public String getJsMethod() {
        return "getLocation";
    }

    @Override
    public void onEvent(Context context, int callbackId, JSONObject params, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String location = PreferenceUtils.getString("location_province", "");
        JSONObject jsonObject = null;
        // Only the province name decides whether any location is returned. The other keys are not
        // checked, so some fields may be "".
        if (StringHelper.isNotEmpty(location) && !location.equals("null")) {
            jsonObject = new JSONObject();
            jsonObject.put("province_code", PreferenceUtils.getString("province_code", ""));//省ID
            jsonObject.put("city_code", PreferenceUtils.getString("city_code", ""));//市ID
            jsonObject.put("region_code", PreferenceUtils.getString("region_code", ""));//区ID
            jsonObject.put("province_name", PreferenceUtils.getString("location_province", ""));//省名称
            // The city name is read from the key "Location", which is named differently from the
            // other location keys.
            jsonObject.put("city_name", PreferenceUtils.getString("Location", ""));//市名称
            jsonObject.put("region_name", PreferenceUtils.getString("location_region", ""));//区名称
            // Coordinates are passed on as the stored strings and are not parsed into numbers.
            jsonObject.put("longitude", PreferenceUtils.getString("location_longitude", ""));//经度
            jsonObject.put("latitude", PreferenceUtils.getString("location_latitude", ""));//纬度

        }
        // jsonObject is null here when no usable province is stored, and that null is what the
        // callback receives.
        if (callback != null) {
            callback.onCallback(context, callbackId, jsonObject);
        }
    }
}
