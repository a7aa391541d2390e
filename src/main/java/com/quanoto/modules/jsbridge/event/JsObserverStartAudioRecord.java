/*
 * Starts a web audio recording after asking for the record-audio permission. A non-empty "id" and
 * a positive "maxTime" are required; without them nothing happens and no callback is sent. On
 * grant, WebAudioRecordManager starts recording with that id and time limit and reports through
 * the callback. On the denial dialog, handlePermissionFail decides whether to answer with an
 * error.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.annotation.NotProguard;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import settings.SettingsLauncher;

import app.log2.ErrorReporter;

import permission.PermissionManager;

import net.melsatia.ContextJsonCallback;

public class JsObserverStartAudioRecord implements JsObserver, NotProguard {
    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public void onEvent(final Context context, final int callbackKey, JSONObject js, final ContextJsonCallback callback) throws JSONException, NumberFormatException {
        String id = null;
        long maxTime = 0;
        try {
            // A parse failure is printed only in debug builds and leaves id null or maxTime 0,
            // which makes the check below fail.
            id = js.getString("id");
            maxTime = js.getLongValue("maxTime");
        } catch (Exception e) {
            ErrorReporter.printIfDebug(e);
        }
        if (!TextUtils.isEmpty(id) && maxTime > 0) {
            // These copies exist because the lambdas below need effectively final values.
            final String recordId = id;
            final long recordTime = maxTime;
            PermissionManager.requestPermissionsWithListener(context, new String[]{"android.permission.RECORD_AUDIO"},
                    (context2, permissions) -> WebAudioRecordManager.getInstance().startRecord(context, callbackKey, recordId, recordTime, callback),
                    (dialogFragment, view, which, permissions) -> handlePermissionFail(recordId, context, callbackKey, callback, dialogFragment, view, which, permissions));
        }
    }

    /**
     * which 1 builds {"id":recordId,"errorCode":2}, opens the app settings screen, and then sends
     * the JSON. which 0 sends the same JSON without opening settings. Any other value sends
     * nothing. Every case returns false.
     */
    private static boolean handlePermissionFail(String recordId, Context context, int callbackKey, ContextJsonCallback callback, DialogFragment dialogFragment, View view, int which, String[] permissions) {
        JSONObject cancelJson = null;
        switch (which) {
            case 1:
                cancelJson = new JSONObject();
                cancelJson.put("id", recordId);
                cancelJson.put("errorCode", 2);
                SettingsLauncher.openAppSettings(view.getContext());
                break;
            case 0:
                cancelJson = new JSONObject();
                cancelJson.put("id", recordId);
                cancelJson.put("errorCode", 2);
                break;
        }
        if (cancelJson != null && callback != null) {
            callback.onCallback(context, callbackKey, cancelJson);
        }
        return false;
    }

    @Override // com.quanoto.modules.jsbridge.listener.JsObserver
    public String getJsMethod() {
        return "";
    }
}
