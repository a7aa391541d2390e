/*
 * Flutter plugin entry that wires the method channel "ifimage_refactor" and the event channel
 * "ifimage_refactor/event" to TaskManager, and reports image load results back to Dart. Setup
 * hands the engine's texture registry to TaskManager through TextureRegistryExt, stores the
 * application Context in IFImageLoader and prepares IFImageDispatcher. That setup is guarded by
 * the initialized flag of the instance it runs on, while both channels are always bound to the
 * getInstance() singleton. Dart starts, stops or lists tasks over the method channel, and
 * sendImageStateEvent pushes results through the event sink while a listener is attached.
 */
package com.taobao.ifimage;

import android.content.Context;

import com.taobao.ifimage.registry.TextureRegistryExt;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;
import io.flutter.view.TextureRegistry;

import java.util.List;
import java.util.Map;

public class IFImagePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, EventChannel.StreamHandler {
    private EventChannel eventChannel;
    private EventChannel.EventSink eventSink;
    private static volatile IFImagePlugin instance;
    /**
     * Set at the end of configPlugin, so a second call on the same instance returns at once.
     */
    private boolean initialized;

    private void configPlugin(BinaryMessenger binaryMessenger, TextureRegistry textureRegistry, Context context) {
        if (initialized) {
            return;
        }

        // Channel handlers go to the singleton rather than this, so eventSink and incoming calls
        // are always held on one object.
        IFImagePlugin plugin = IFImagePlugin.getInstance();
        TextureRegistryExt textureRegistryExt = TextureRegistryExt.getInstance();

        textureRegistryExt.setOriginTextureRegistry(textureRegistry);
        TaskManager.getInstance().config(textureRegistryExt);

        final MethodChannel channel = new MethodChannel(binaryMessenger, "ifimage_refactor");
        channel.setMethodCallHandler(plugin);

        plugin.eventChannel = new EventChannel(binaryMessenger, "ifimage_refactor/event");
        plugin.eventChannel.setStreamHandler(plugin);

        // ImageRequest.create later reads this Context to turn dp sizes into pixels.
        IFImageLoader.getInstance().setContext(context.getApplicationContext());

        IFImageDispatcher.getInstance().prepare();

        initialized = true;
    }

    public static IFImagePlugin getInstance() {
        if (instance == null) {
            synchronized (IFImagePlugin.class) {
                if (instance == null) {
                    instance = new IFImagePlugin();
                }
            }
        }

        return instance;
    }

    public static void registerWith(PluginRegistry.Registrar registrar) {
        IFImagePlugin.getInstance().configPlugin(registrar.messenger(), registrar.textures(), registrar.context());
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (call.method.equals(Constants.FLAG_START_TASK)) {
            // The raw List from Dart is passed unchanged to both initTasks and startLoading; any
            // other argument type fails the cast.
            List imageSet = (List) call.arguments;

            result.success(TaskManager.getInstance().initTasks(imageSet));

            // start loading only after the textures have been returned to flutter
            TaskManager.getInstance().startLoading(imageSet);
        } else if (call.method.equals(Constants.FLAG_STOP_TASK)) {
            List indexes = (List) call.arguments;
            result.success(TaskManager.getInstance().stopTasks(indexes));
        } else if (call.method.equals(Constants.FLAG_GET_LOCAL_TASK)) {
            result.success(TaskManager.getInstance().getLocalTasks());
        } else {
            // Any other method name is answered with notImplemented, which the Dart side receives
            // as a MissingPluginException.
            result.notImplemented();
        }
    }

    /**
     * Adds the eventName and success keys to the caller's map in place, then sends it; with no
     * listener or a null map the event is silently dropped.
     */
    public void sendImageStateEvent(Map<String, Object> arg, boolean success) {
        if (eventSink != null && arg != null) {
            arg.put(Constants.KEY_EVENT_NAME, Constants.EVENT_ON_RECEIVE_IMAGE);
            arg.put(Constants.KEY_EVENT_CONTENT_SUCCESS, success);
            eventSink.success(arg);
        }
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        configPlugin(binding.getBinaryMessenger(), binding.getTextureRegistry(), binding.getApplicationContext());
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {

    }


    @Override
    public void onListen(Object o, EventChannel.EventSink eventSink) {
        // Kept until onCancel clears it, and sendImageStateEvent emits only while it is set.
        this.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object o) {
        eventSink = null;
    }
}
