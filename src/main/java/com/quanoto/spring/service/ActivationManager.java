/*
 * Sends the device's fingerprint and MAC address to the activation endpoint as a GET request with
 * the common headers. The reply goes only to FingerprintUploadCallback, which logs it, so callers
 * get no result back.
 */
package com.quanoto.spring.service;

import android.content.Context;

import com.quanoto.common.utils.DeviceInfo;
import com.quanoto.base.util.StringUtils;
import com.quanoto.spring.common.net.HttpRequests;
import com.quanoto.spring.common.net.RequestHeaders;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端激活
 *
 */
public class ActivationManager extends BaseApi {

    private final static String BASE_URL = "/api/application?activated";

    /**
     * 上传指纹信息, 激活客户端
     */
    public static void uploadFingerprint(final Context context, final String fingerprint) {
        // A blank fingerprint returns before any request is built, so no activation call is made
        // without one.
        if (StringUtils.isBlank(fingerprint)) {
            return;
        }
        final HttpRequests httpRequests = new HttpRequests();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("fingerprint", fingerprint);
        params.put("macAddress", DeviceInfo.readMacAddress(context));
        // BASE_URL is both the request path and the fifth argument, and the host is fixed here.
        httpRequests.getWithHeaders("https://api.shop.example",
        BASE_URL,
        params,
        RequestHeaders.buildCommonHeaders(),
        BASE_URL,
        new FingerprintUploadCallback());
    }

}
