/*
 * Answers the JS bridge call "getDeviceInfo" by gathering device identifiers and returning them as
 * one JSON object through the callback. The caller's "unEncrypted" parameter picks the mode: 0 or
 * missing passes each value through AesCrypto.encryptWithDefaultKey, and any other number sends
 * the values as read. getOaid tries the OpenIdManager cache before OpenDeviceId. A key is added
 * only when its value is non-empty, so the reply may hold any subset of the keys, or none.
 */
package com.quanoto.modules.jsbridge.event;

import app.startup.SecurityHelper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.security.aopsdk.replace.com.alibaba.openid.OpenDeviceId;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.OpenIdManager;
import com.ut.device.UTDevice;

import app.util.DeviceInfo;
import app.util.ObjectUtils;

import com.quanoto.common.utils.AesCrypto;

import app.log2.ErrorReporter;

import net.melsatia.ContextJsonCallback;

public class JsObserverGetDeviceInfo implements JsObserver {

    @Override
    public String getJsMethod() {
        return "getDeviceInfo";
    }

    /**
     * Returns the cached open id when it is non-empty, else asks OpenDeviceId. Any Throwable from
     * either source is printed and yields null, which onEvent treats as an absent value.
     */
    public String getOaid(Context context) {
        try {
            String openId = OpenIdManager.INSTANCE.getOpenIdFromCache();
            if (TextUtils.isEmpty(openId)) {
                openId = OpenDeviceId.getOAID(context);
            }
            return openId;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // encrypted ends as 1 when unEncrypted is 0, and also when the key is absent, since
        // fastjson's getIntValue gives 0 for a missing key. Any other value gives 0; for example,
        // unEncrypted 1 sends plain values.
        int encrypted = 1;
        if (Integer.valueOf(params.getIntValue("unEncrypted")).intValue() == 0) {  // 0表示加密， 1表示不加密
            encrypted = 1;
        } else {
            encrypted = 0;
        }

        JSONObject object = new JSONObject();
        // Any exception while reading or encrypting is reported, and the callback is then not
        // called, so the JS side gets no reply for this callbackId.
        try {
            String imei = DeviceInfo.getDeviceId();
            String androidId = DeviceInfo.getAndroidId();
            String macddress = DeviceInfo.getMacAddress();
            String deviceId = "";
            String umidToken = SecurityHelper.getUmidToken();
            String oaid = getOaid(context);
            String utDid = UTDevice.getUtdid(context);
            // Each identifier is checked on its own. An empty or null value skips its key rather
            // than sending an empty string.
            if (!TextUtils.isEmpty(imei)) {
                object.put("android_imei", encrypted == 1 ? AesCrypto.encryptWithDefaultKey(imei) : imei);
            }
            if (!TextUtils.isEmpty(androidId)) {
                object.put("android_id", encrypted == 1 ? AesCrypto.encryptWithDefaultKey(androidId) : androidId);
            }

            if (!TextUtils.isEmpty(macddress)) {
                object.put("android_mac", encrypted == 1 ? AesCrypto.encryptWithDefaultKey(macddress) : macddress);
            }
            if (!TextUtils.isEmpty(deviceId)) {
                object.put("device_id", encrypted == 1 ? AesCrypto.encryptWithDefaultKey(deviceId) : deviceId);
            }
            if (ObjectUtils.notEmpty(umidToken)) {
                object.put("umidToken", encrypted == 1 ? AesCrypto.encryptWithDefaultKey(umidToken) : umidToken);
            }
            if (ObjectUtils.notEmpty(oaid)) {
                object.put("android_oaid", encrypted == 1 ? AesCrypto.encryptWithDefaultKey(oaid) : oaid);
            }
            if (ObjectUtils.notEmpty(utDid)) {
                object.put("utdid", encrypted == 1 ? AesCrypto.encryptWithDefaultKey(utDid) : utDid);
            }

            // When callback is null, the values are still gathered but no reply is sent.
            if (callback != null) {
                callback.onCallback(context, callbackId, object);
            }
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }
}
