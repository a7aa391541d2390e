/*
 * Handles the H5 calendarsRemind call by reading the reminder fields from the params and wrapping
 * the H5 callback in a CalendarResultCallback that sends back an integer result. It then asks
 * PermissionManager for calendar read and write access. It hands over three objects: an insert
 * task, a denial callback and a dots-refresh task. The insert task and the refresh task share one
 * CalendarDotsHelper. The insert task and the denial callback both report through the same result
 * callback.
 */
package com.quanoto.modules.jsbridge.event;

import android.Manifest;
import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import permission.PermissionManager;
import com.quanoto.modules.calendar.CalendarDotsHelper;
import com.quanoto.modules.calendar.CalendarDotsRefreshTask;
import com.quanoto.modules.calendar.CalendarInsertTask;
import com.quanoto.modules.calendar.CalendarPermissionDeniedCallback;
import com.quanoto.modules.calendar.CalendarResultCallback;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import net.melsatia.ContextJsonCallback;

/**
 * 日历提醒：申请日历读写权限后执行日历操作，结果通过 result 回调给 H5
 */
public class CalendarEventObserver implements JsObserver {

    @Override
    public String getJsMethod() {
        return "calendarsRemind";
    }

    @Override
    public void onEvent(final Context context, final int callbackId, JSONObject params, final ContextJsonCallback callback)
            throws JSONException, NumberFormatException {
        // fastjson's getIntValue and getLongValue return 0 for a missing key, and getString
        // returns null, so absent fields reach the insert task as 0 or null.
        int action = params.getIntValue("action");
        String title = params.getString("title");
        long startTimeL = params.getLongValue("startTime");
        long endTimeL = params.getLongValue("endTime");
        long remind = params.getLongValue("alarm");
        String notes = params.getString("notes");
        int repeatCount = params.getIntValue("repeatCount");
        // The key check is needed because getIntValue would give 0 for a missing key; without it,
        // an absent value would count as "no toast". Only 1 enables toasts, so 0 or 2 both turn
        // them off.
        int isShowToast = params.containsKey("isShowToast") ? params.getIntValue("isShowToast") : 1;
        boolean isShowToastBoo = isShowToast == 1;

        // Wraps the integer outcome as {"result": n}; a null H5 callback silently drops the
        // result.
        CalendarResultCallback calendarResultCallback = new CalendarResultCallback() {
            @Override
            public void onResult(int result) {
                JSONObject resultParams = new JSONObject();
                resultParams.put("result", result);
                if (callback != null) {
                    callback.onCallback(context, callbackId, resultParams);
                }
            }
        };

        // With a null context no permission request is made and H5 never receives a result.
        if (context != null) {
            CalendarDotsHelper dotsHelper = new CalendarDotsHelper();

            String[] permissions = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};

            PermissionManager.request(context, permissions,
                    new CalendarInsertTask(action, title, notes, startTimeL, endTimeL, remind,
                            repeatCount, dotsHelper, isShowToastBoo, calendarResultCallback),
                    new CalendarPermissionDeniedCallback(calendarResultCallback),
                    new CalendarDotsRefreshTask(dotsHelper));
        }
    }
}
