/*
 * Flutter plugin that answers one method-channel call, getObservatoryUri, with the engine's
 * observatory URI read from FlutterJNI. It registers on the channel named flutterleakkiller either
 * through the legacy registrar or through the embedding's attach callback, and each path installs
 * a fresh handler instance.
 */
package com.alibaba.flutterleakkiller;

import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class FlutterleakkillerPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

  static {
    ReportUtil.addClassCallTime(-1299748297);
    ReportUtil.addClassCallTime(590374695);
    ReportUtil.addClassCallTime(900401477);
  }

  /** Plugin registration. */
  public static void registerWith(PluginRegistry.Registrar registrar) {
    final MethodChannel channel =
        new MethodChannel(registrar.messenger(), "flutterleakkiller");
    channel.setMethodCallHandler(new FlutterleakkillerPlugin());
  }

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
    final MethodChannel channel =
        new MethodChannel(flutterPluginBinding.getFlutterEngine().getDartExecutor(), "flutterleakkiller");
    channel.setMethodCallHandler(new FlutterleakkillerPlugin());
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    // Any other method name gets notImplemented, which the Dart side receives as a missing-plugin
    // error.
    if (call.method.equals("getObservatoryUri")) {
      result.success(FlutterJNI.getObservatoryUri());
    } else {
      result.notImplemented();
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {}
}
