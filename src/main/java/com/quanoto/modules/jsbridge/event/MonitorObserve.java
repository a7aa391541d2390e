/*
 * Forwards an H5 monitoring event to TrackHelper.sendMonitorAlarmBoxed with its eventId and
 * detail. Any Throwable, including one caused by a null argument object or a non-numeric isError,
 * is logged through KLog instead of being passed back. No reply is sent.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.TrackHelper;

import app.log.KLog;

import net.melsatia.ContextJsonCallback;

/**
 * 监控方法
 */
public class MonitorObserve implements JsObserver {

    @Override
    public void onEvent(final Context context, int id, JSONObject jsonObject, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        try {
            String eventId = jsonObject.getString("eventId");
            String detail = jsonObject.getString("detail");
            // The last argument is true when isError is absent or 0, and false for any other
            // value, e.g. isError 1 gives false.
            Integer hasError = jsonObject.getInteger("isError");
            TrackHelper.sendMonitorAlarmBoxed(context,
                    null,
                    null,
                    eventId,
                    "",
                    "",
                    detail,
                    false,
                    hasError == null || hasError.intValue() == 0);
        } catch (Throwable t) {
            KLog.errorWithThrowable("app", "MonitorObserve", t.getMessage(), t);
        }
    }

    @Override
    public String getJsMethod() {
        return "monitor";
    }
}
