/*
 * Reads reminder fields from the JS params and hands them to
 * CalendarReminder.scheduleEventWithPermission. The result code comes back as {"result":code} to
 * the caller's message id.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.calendar.ResultCallback2;

import app.calendar.CalendarReminder;

import net.melsatia.ContextJsonCallback;

public class JsObserverCalendarsRemind implements JsObserver {
    @Override
    public void onEvent(Context context, final int messageId, JSONObject params, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        // Missing numeric keys read as 0 through getIntValue and getLongValue, and missing strings
        // read as null. A call without startTime therefore passes 0.
        int action = params.getIntValue("action");
        String title = params.getString("title");
        long startTime = params.getLongValue("startTime");
        long endTime = params.getLongValue("endTime");
        long alarm = params.getLongValue("alarm");
        String notes = params.getString("notes");
        int repeatCount = params.getIntValue("repeatCount");

        // Toast display defaults to on when the key is absent. Any value other than 1, for example
        // 0 or 2, turns it off.
        int isShowToast = 1;
        if (params.containsKey("isShowToast")) {
            isShowToast = params.getIntValue("isShowToast");
        }
        CalendarReminder.scheduleEventWithPermission(context
                , action, title, notes, startTime, endTime, alarm, repeatCount, isShowToast == 1, new ResultCallback2() {
            @Override
            public void onResult(int resultCode) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("result", resultCode);
                // The callback is null-checked only here, so a call without a callback still
                // schedules the reminder.
                if (callback != null) {
                    callback.onCallback(context, messageId, jsonObject);
                }
            }
        });
    }

    @Override
    public String getJsMethod() {
        return "calendarsRemind";
    }
}
