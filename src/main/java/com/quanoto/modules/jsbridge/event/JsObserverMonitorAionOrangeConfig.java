/*
 * Subscribes to three remote config keys and forwards each delivered value to Flutter. Every
 * listener logs the value, then posts a TaskExecutor task that wraps it in a KlEvent under a fixed
 * event key. The task serializes the event with Gson, sends it through BridgePlugin.callFlutter as
 * "callFlutterEventBus", and records a monitor alarm via sendAlarm. The JS caller is answered with
 * an empty JSONObject as soon as the listeners are registered, without waiting for any value.
 */
package com.quanoto.modules.jsbridge.event;

import android.content.Context;
import android.text.TextUtils;

import account.ServiceRegistry;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.quanoto.bridge_plugin.BridgePlugin;
import com.quanoto.modules.jsbridge.listener.JsObserver;
import com.quanoto.modules.track.TrackHelper;

import java.util.HashMap;
import java.util.Map;

import app.config.ConfigService;
import app.log.KLog;

import task.TaskExecutor;

import net.melsatia.ContextJsonCallback;

/**
 * 监听 aion 相关配置的变化，并通过 EventBus 事件转发给 Flutter
 */
public class JsObserverMonitorAionOrangeConfig implements JsObserver {
    /**
     * 监控埋点
     */
    private void sendAlarm(Context context, String configKey, String configValue) {
        // Builds a two-entry map: the config key under "configNameSpace" and the delivered value
        // under "configValue".
        Map<String, String> map = new HashMap<>();
        map.put("configNameSpace", configKey);
        map.put("configValue", configValue);
        TrackHelper.sendMonitorAlarmWithTotal(context,
                "KLAion",
                "configChange",
                "",
                "",
                map,
                true,
                1);
    }

    @Override
    public void onEvent(Context context, int requestId, JSONObject requestParam, ContextJsonCallback callback) throws JSONException, NumberFormatException {
        ConfigService configService = ServiceRegistry.getService(ConfigService.class);
        // The second argument is the same key later passed to sendAlarm. The lambda receives the
        // value as a String whenever ConfigService delivers it.
        configService.getConfigGroup("useAion",
                "kl_android_aion_switch",
                String.class,
                aionSwitchConfig -> {
                    KLog.error("JsObserverMonitorAionOrangeConfig", "getOrangeKeyValueConfig", "get orange update aionSwitchConfig " + aionSwitchConfig);
                    // The Flutter call and the alarm run as a task on TaskExecutor rather than
                    // inside the config callback itself.
                    TaskExecutor.getInstance().post(() -> {
                        JsObserverNativeEventBus.KlEvent event = new JsObserverNativeEventBus.KlEvent("aionSwitchConfig", aionSwitchConfig);
                        Gson gson = new Gson();
                        // Gson writes the public fields, for example
                        // {"eventKey":"aionSwitchConfig","eventContent":"on"}. With default
                        // settings a null value is omitted, giving
                        // {"eventKey":"aionSwitchConfig"}.
                        String eventString = gson.toJson(event);

                        // If serialization yields an empty string, "" is sent instead.
                        BridgePlugin.callFlutter("callFlutterEventBus", TextUtils.isEmpty(eventString) ? "" : eventString, null);
                        sendAlarm(context, "kl_android_aion_switch", aionSwitchConfig);
                    });
                });

        // Same pattern as above with different keys. Renaming a key means updating both the
        // KlEvent key and the sendAlarm key in the matching block.
        configService.getConfigGroup("patchInfo",
                "kl_android_aion_patch_config",
                String.class,
                aionPatchConfig -> {
                    KLog.error("JsObserverMonitorAionOrangeConfig", "getOrangeKeyValueConfig", "get orange update aionPatchConfig " + aionPatchConfig);
                    TaskExecutor.getInstance().post(() -> {
                        JsObserverNativeEventBus.KlEvent event = new JsObserverNativeEventBus.KlEvent("aionPatchConfig", aionPatchConfig);
                        Gson gson = new Gson();
                        String eventString = gson.toJson(event);

                        BridgePlugin.callFlutter("callFlutterEventBus", TextUtils.isEmpty(eventString) ? "" : eventString, null);
                        sendAlarm(context, "kl_android_aion_patch_config", aionPatchConfig);
                    });
                });

        // Third copy of the pattern, for the page config key.
        configService.getConfigGroup("pageInfo",
                "kl_android_aion_page_config",
                String.class,
                aionPageConfig -> {
                    KLog.error("JsObserverMonitorAionOrangeConfig", "getOrangeKeyValueConfig", "get orange update aionPageConfig " + aionPageConfig);
                    TaskExecutor.getInstance().post(() -> {
                        JsObserverNativeEventBus.KlEvent event = new JsObserverNativeEventBus.KlEvent("aionPageConfig", aionPageConfig);
                        Gson gson = new Gson();
                        String eventString = gson.toJson(event);

                        BridgePlugin.callFlutter("callFlutterEventBus", TextUtils.isEmpty(eventString) ? "" : eventString, null);
                        sendAlarm(context, "kl_android_aion_page_config", aionPageConfig);
                    });
                });
        // Replies right after registration, so Flutter, not the JS callback, is where config
        // values arrive.
        callback.onCallback(context, requestId, new JSONObject());
    }

    @Override
    public String getJsMethod() {
        return "monitorAionOrangeConfig";
    }
}
