/*
 * Forwards native video player callbacks to Flutter over an EventChannel. Each send method builds
 * a map keyed by "event" plus its own fields, then posts it to the main looper, where the stored
 * sink delivers it to Dart. The sink is only captured when the Dart side subscribes in onListen,
 * and every send method drops its event while the sink is still null. Subscribing immediately
 * emits "initialized", so no player call is needed to announce readiness.
 */
package com.alibaba.kl_graphics.flutter;

import android.os.Handler;
import android.os.Looper;

import com.bradelor.player.play.flutter.IFlutterPlayerController;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterPlayerController implements IFlutterPlayerController {

    private EventChannel eventChannel;
    /**
     * Set only in onListen; stays null until the Dart side listens, which is why every sender
     * checks it first.
     */
    private EventChannel.EventSink eventSink;
    private boolean needMute;
    /**
     * Sink delivery is posted here so that success() runs on the platform main thread even when
     * player callbacks arrive on other threads.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    static {
        ReportUtil.addClassCallTime(2144934495);
        ReportUtil.addClassCallTime(1988549500);
    }

    public FlutterPlayerController(EventChannel eventChannel, boolean needMute) {
        this.eventChannel = eventChannel;
        this.needMute = needMute;
        // The handler is registered in the constructor, so the controller can receive a listener
        // as soon as it exists.
        eventChannel.setStreamHandler(new EventChannel.StreamHandler() {
            @Override
            public void onListen(Object arguments, EventChannel.EventSink events) {
                eventSink = events;
                // Called after the sink is assigned, so the null check inside passes and
                // "initialized" is always the first event a new listener gets.
                sendInitialized();
            }

            @Override
            public void onCancel(Object arguments) {
            }
        });
    }

    /**
     * Returns the mute flag fixed at construction; nothing in this class changes it.
     */
    public boolean isInitialMute() {
        return needMute;
    }

    public void startTimeOut() {

    }

    /**
     * Emits "loaded" with the duration as given; nothing is sent when no listener is attached yet.
     */
    public void sendPrepare(double duration) {
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("event", "loaded");
            event.put("duration", duration);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventSink.success(event);
                }
            });
        }
    }

    public void sendStarted(int width, int height) {
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("event", "rendered");
            // Sizes are cast to double, so Dart receives for example 1920.0 and 1080.0 rather than
            // ints, matching the type used by updateSize.
            event.put("width", (double) width);
            event.put("height", (double) height);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventSink.success(event);
                }
            });
        }
    }

    public void sendProgress(double progress) {
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("event", "progress");
            event.put("progress", progress);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventSink.success(event);
                }
            });
        }
    }

    public void sendCompleted() {
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("event", "completed");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventSink.success(event);
                }
            });
        }
    }

    /**
     * The error travels as a normal success event with an "errorDesc" field, not through the
     * sink's error channel, so Dart must check the "event" value.
     */
    public void sendError(String errorDesc) {
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("event", "error");
            event.put("errorDesc", errorDesc);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventSink.success(event);
                }
            });
        }
    }

    /**
     * Same width and height fields as "rendered", also cast to double, but tagged "updateSize" so
     * Dart can tell a later resize from the first frame.
     */
    public void updateSize(int width, int height) {
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("event", "updateSize");
            event.put("width", (double) width);
            event.put("height", (double) height);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventSink.success(event);
                }
            });
        }
    }

    public void sendInitialized() {
        if (eventSink != null) {
            Map<String, Object> event = new HashMap<String, Object>();
            event.put("event", "initialized");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventSink.success(event);
                }
            });
        }
    }
}
