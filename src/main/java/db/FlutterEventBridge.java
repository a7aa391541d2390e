/*
 * Connects native code to Dart by opening three Flutter event channels on the engine held by
 * FlutterHolder, and keeps the sink that each Dart listener supplies in a shared static map keyed
 * by channel name. Building the singleton through getInstance or init calls registerChannels. When
 * Dart starts listening, ChannelStreamHandler stores the sink, and when it cancels, the handler
 * removes it. sendEvent looks up the sink by name and delivers an event only while a listener is
 * attached. If the engine is null at that moment, no channels are created, and later getInstance
 * calls return the existing instance without registering again.
 */
package db;

import flutter.FlutterHolder;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

import app.log2.ErrorReporter;

public class FlutterEventBridge {

    public static FlutterEventBridge instance;

    public FlutterEventBridge() {
        registerChannels();
    }

    public static FlutterEventBridge getInstance() {
        if (instance == null) {
            instance = new FlutterEventBridge();
        }
        return instance;
    }

    /**
     * Static and shared by all instances. onListen adds entries and onCancel removes them, so the
     * map holds exactly the channels that currently have a Dart listener.
     */
    public static Map<String, EventChannel.EventSink> sinks = new HashMap<>();

    public static void registerChannels() {
        try {
            // With no engine yet, no channels are created. Anything thrown while creating channels
            // is reported and not rethrown.
            if (FlutterHolder.getInstance().engine == null) {
                return;
            }
            EventChannel channel1 = new EventChannel(FlutterHolder.getInstance().engine.getDartExecutor(), "com.quanoto.FlutterBridger.likePublish");
            channel1.setStreamHandler(new ChannelStreamHandler("com.quanoto.FlutterBridger.likePublish"));
            EventChannel channel2 = new EventChannel(FlutterHolder.getInstance().engine.getDartExecutor(), "com.quanoto.FlutterBridger.orderCommentMediaUpload");
            channel2.setStreamHandler(new ChannelStreamHandler("com.quanoto.FlutterBridger.orderCommentMediaUpload"));

            EventChannel channel3 = new EventChannel(FlutterHolder.getInstance().engine.getDartExecutor(), "com.quanoto.request.pre");
            channel3.setStreamHandler(new ChannelStreamHandler("com.quanoto.request.pre"));
        } catch (Throwable throwable) {
            ErrorReporter.upload(throwable);
        }
    }

    /**
     * An event sent to a channel with no stored sink is silently dropped, so anything sent before
     * Dart listens is lost.
     */
    public void sendEvent(String channel, Object event) {
        EventChannel.EventSink sink = sinks.get(channel);
        if (sink != null) {
            sink.success(event);
        }
    }

    public static class ChannelStreamHandler implements EventChannel.StreamHandler {

        public String channel;

        public ChannelStreamHandler(String channel) {
            this.channel = channel;
        }

        @Override
        public void onListen(Object arguments, EventChannel.EventSink events) {
            // getSinks returns a raw Map, so this put is unchecked. A second listen on the same
            // channel replaces the earlier sink.
            FlutterEventBridge.getSinks().put(channel, events);
        }

        @Override
        public void onCancel(Object arguments) {
            FlutterEventBridge.getSinks().remove(channel);
        }
    }

    public static void init() {
        getInstance();
    }

    public static Map getSinks() {
        return sinks;
    }
}
