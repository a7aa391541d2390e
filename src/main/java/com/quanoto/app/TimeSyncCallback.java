/*
 * Stores the difference between server time and the device clock in
 * InitializationAppInfo.sDiffTime after a time request; errors leave the offset unchanged.
 */
package com.quanoto.app;

import com.quanoto.spring.model.app.InitializationAppInfo;
import com.quanoto.spring.common.net.HttpRequests;

class TimeSyncCallback implements HttpRequests.ErrorCallback {
    final TimeChangeListener listener;

    TimeSyncCallback(TimeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(int errCode, String errMsg) {
    }

    @Override
    public void onSuccess(org.json.JSONObject res) {
        if (res == null) {
            return;
        }
        try {
            long time = res.optLong("serverTime", -1L);
            // A serverTime of 1000500 against a local 1000000 gives an offset of 500. A missing or
            // non-positive serverTime resets the offset to 0.
            InitializationAppInfo.sDiffTime = time <= 0 ? 0 : time - System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
