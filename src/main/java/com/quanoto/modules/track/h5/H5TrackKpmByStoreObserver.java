/*
 * Answers the JS bridge method "trackKpmByStore" with enable 1 or 0, taken from
 * TrackConfig.isKpmByStoreEnabled(). The request object is not read.
 */
package com.quanoto.modules.track.h5;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import net.melsatia.ContextJsonCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.config.TrackConfig;

public class H5TrackKpmByStoreObserver implements JsObserver {


    @Override
    public void onEvent(Context context, int callbackToken, JSONObject jsonObject, ContextJsonCallback jsCallback) throws JSONException, NumberFormatException {
        JSONObject data = new JSONObject();
        if (TrackConfig.isKpmByStoreEnabled()) {
            // The flag is sent as an integer, 1 or 0, matching the isSuccess convention of the
            // store observers.
            data.put("enable", 1);
        } else {
            data.put("enable", 0);
        }
        jsCallback.onCallback(context, callbackToken, data);
    }

    @Override
    public String getJsMethod() {
        return "trackKpmByStore";
    }

}
