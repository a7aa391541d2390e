/*
 * Writes a batch of log entries sent by the web side through KLog. The "kl_tlog_data_list" array
 * goes to a background task tied to the context's lifecycle, which logs each entry's module, tag
 * and message at error level. The empty reply is sent right after the task is queued, before any
 * entry is written.
 */
package com.quanoto.modules.jsbridge.event;

import lifecycle.LifecycleContext;
import task.RunnableTask;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;

import app.log.KLog;
import app.log2.ErrorReporter;

import task.TaskExecutor;
import task.TaskRunnable;

import net.melsatia.ContextJsonCallback;

public class JsObserverSendTLogListAction implements JsObserver {

    @Override
    public void onEvent(final Context context,
                        final int callbackId,
                        JSONObject inputData,
                        final ContextJsonCallback listener) throws JSONException, NumberFormatException {
        try {
            final JSONArray dataList = inputData.getJSONArray("kl_tlog_data_list");
            // A missing list returns here and sends no reply at all.
            if (null == dataList) {
                return;
            }
            // The context must be a LifecycleContext. Otherwise the cast throws, no task runs, and
            // the catch sends an error callback.
            TaskExecutor.getInstance().execute(new RunnableTask(new TaskRunnable() {
                @Override
                public void run() {
                    for (int i=0;i<dataList.size();i++) {
                        // Each entry has its own try, so a bad entry is skipped and the loop goes
                        // on to the next one.
                        try {
                            JSONObject jsonObject = dataList.getJSONObject(i);
                            sendOneAction(jsonObject);
                        } catch (Exception e) {

                        }
                    }
                }
            }, (LifecycleContext) context));
            listener.onCallback(context, callbackId, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.upload(e);
            listener.onCallback(context, callbackId,  BridgePlugin.assembleJsCallbackException(e));
        }
    }

    private void sendOneAction(JSONObject jsonObject) {
        // A null entry is skipped without logging anything.
        if (null != jsonObject) {
            String module = jsonObject.getString("module");
            String tag = jsonObject.getString("tag");
            String msg = jsonObject.getString("msg");
            KLog.error(module, tag, msg);
        }
    }

    @Override
    public String getJsMethod() {
        return null;
    }
}
