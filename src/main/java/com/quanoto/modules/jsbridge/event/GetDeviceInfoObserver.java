/*
 * Answers the H5 getDeviceInfo call with the device's identifiers: IMEI, Android ID, MAC address,
 * the DeviceIdProvider id and the SecurityHelper umid token. Each value is added under its own key
 * only if present, and by default each one is AES-encrypted with AesCrypto's default key. All the
 * work runs in one try block, so the reply is sent only if every lookup and encryption succeeds.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import app.startup.SecurityHelper;
import com.quanoto.base.util.DeviceInfoUtil;
import com.quanoto.base.util.TextCheckUtil;
import com.quanoto.base.util.LogUtils;
import com.quanoto.modules.brick.DeviceIdProvider;
import com.quanoto.common.utils.AesCrypto;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

/**
 * 获取设备信息
 */
public class GetDeviceInfoObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getDeviceInfo";
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback)
            throws JSONException, NumberFormatException {
        // A missing key reads as 0, so encryption is the default; any non-zero value, such as 1,
        // returns plain values.
        Integer unEncrypted = params.getIntValue("unEncrypted");
        boolean encrypted = unEncrypted == 0;
        JSONObject resultParams = new JSONObject();// 增加ID
        try {
            String imei = DeviceInfoUtil.getImei();
            String androidId = DeviceInfoUtil.getAndroidId();
            String macAddress = DeviceInfoUtil.getMacAddress();
            String deviceToken = DeviceIdProvider.getDeviceId();
            String umidToken = SecurityHelper.getUmidToken();

            // Empty or null identifiers are left out of the result entirely rather than sent as
            // blank fields.
            if (!TextUtils.isEmpty(imei)) {
                imei = encrypted ? AesCrypto.encryptWithDefaultKey(imei) : imei;
                resultParams.put("android_imei", imei);
            }

            if (!TextUtils.isEmpty(androidId)) {
                androidId = encrypted ? AesCrypto.encryptWithDefaultKey(androidId) : androidId;
                resultParams.put("android_id", androidId);
            }

            if (!TextUtils.isEmpty(macAddress)) {
                macAddress = encrypted ? AesCrypto.encryptWithDefaultKey(macAddress) : macAddress;
                resultParams.put("android_mac", macAddress);
            }

            if (!TextUtils.isEmpty(deviceToken)) {
                deviceToken = encrypted ? AesCrypto.encryptWithDefaultKey(deviceToken) : deviceToken;
                resultParams.put("device_id", deviceToken);
            }

            // The umid token uses a token-validity check instead of a plain emptiness test, so a
            // non-empty but invalid token is also omitted.
            if (TextCheckUtil.isValidToken(umidToken)) {
                umidToken = encrypted ? AesCrypto.encryptWithDefaultKey(umidToken) : umidToken;
                resultParams.put("umidToken", umidToken);
            }

            if (callback != null) {
                callback.onCallback(context, callbackId, resultParams);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }

    }
}
