package com.quanoto.modules.seeding;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import app.util.ToastUtils;

/**
 * Shows the community requests' errors: the server's message, when it gives one.
 */
public final class SeedingErrorHandler {

    private static final SeedingErrorHandler INSTANCE = new SeedingErrorHandler();

    private SeedingErrorHandler() {
    }

    public static SeedingErrorHandler getInstance() {
        return INSTANCE;
    }

    /** json: the error's body (may be null). */
    public void handleError(Context context, String message, JSONObject json) {
        if (context != null && !TextUtils.isEmpty(message)) {
            ToastUtils.show(context, message);
        }
    }
}
