/*
 * Receives the reply to the activation upload and only logs it: the code and message on failure, a
 * fixed line on success. Nothing else learns the outcome.
 */
package com.quanoto.spring.service;

import com.quanoto.common.utils.Logger;
import com.quanoto.spring.common.net.HttpRequests;

import org.json.JSONObject;

public final class FingerprintUploadCallback implements HttpRequests.ErrorCallback {
    @Override
    public void onError(final int code,
                        final String msg) {
        Logger.info("code=" + code + ",msg=" + msg);
    }

    @Override
    public void onSuccess(final JSONObject result) {
        Logger.info("upload finger success");
    }
}
