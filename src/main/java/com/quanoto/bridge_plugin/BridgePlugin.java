package com.quanoto.bridge_plugin;

import com.alibaba.fastjson.JSONObject;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

/**
 * The native end of the Flutter bridge: native code calls Dart methods through the channel that
 * the engine hands over on attach. Until an engine has attached, calls to Flutter are dropped and
 * a given result hears notImplemented.
 */
public class BridgePlugin implements FlutterPlugin {

    public static final String CHANNEL_NAME = "bridge_plugin";

    private static volatile MethodChannel sChannel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        sChannel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL_NAME);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        sChannel = null;
    }

    /** Calls a Dart method; result (may be null) hears its answer. */
    public static void callFlutter(String method, Object arguments, MethodChannel.Result result) {
        MethodChannel channel = sChannel;
        if (channel == null) {
            if (result != null) {
                result.notImplemented();
            }
            return;
        }
        channel.invokeMethod(method, arguments, result);
    }

    /** Calls a Dart method without waiting for its answer. */
    public static void callFlutterMethod(String method, Object arguments) {
        callFlutter(method, arguments, null);
    }

    /** The JS callback payload for a failed bridge call: errCode "-1", the message and the exception. */
    public static JSONObject assembleJsCallbackException(Exception e) {
        JSONObject json = new JSONObject();
        json.put("errCode", "-1");
        json.put("errMsg", e == null ? "" : e.getMessage());
        json.put("errDetail", e);
        return json;
    }
}
