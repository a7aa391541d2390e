/*
 * Base class for video players that report playback events to a Flutter EventChannel.
 * setEventChannel installs a stream handler. When a listener attaches, the sink is stored and an
 * "initialized" event goes out first. Each send method then builds a map keyed by "event", plus
 * any payload, and posts it to the main looper. startTimeOut and the shared playState let a
 * stalled load turn into an error event, and stop tears down the channel and the texture entry.
 * Interface methods not defined here stay abstract for subclasses; the remaining ones default to
 * doing nothing, and getPosition returns 0.
 */
package com.alibaba.kl_graphics.ifish;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.kl_graphics.ifish.model.IfPlayerVideoModel;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.TextureRegistry;

import java.util.HashMap;
import java.util.Map;

public abstract class IFPlayer implements IFPlayerInterface {
    /**
     * Lifecycle states of a player; the load timeout only acts while the state is LOADING.
     */
    public enum PLAY_STATE {
        NONE,
        LOADING,
        FINISHLOAD,
        PLAYING,
        PAUSING,
        END /*playing end*/,
        STOP,
        ERROR
    }

    public Activity activity;
    public PLAY_STATE playState = PLAY_STATE.NONE;
    public SurfaceTexture externalTexture;
    public Long textureId;
    public TextureRegistry textureRegistry;
    public TextureRegistry.SurfaceTextureEntry surfaceTextureEntry;

    public EventChannel eventChannel;
    /**
     * Set only when a Flutter listener attaches and cleared in stop(); every send method does
     * nothing while it is null.
     */
    private EventChannel.EventSink eventSink;
    private Handler timeOutHandler;
    private Runnable timeOutRunnable;

    /**
     * Called from onListen right after the sink is stored, so a new listener sees "initialized"
     * before any other event.
     */
    private void sendInitialized() {
        if (eventSink != null) {
            final Map<String, Object> event = new HashMap<>();
            event.put("event", "initialized");
            // Posting to the main looper delivers the event on the main thread whichever thread
            // raised it. The sink is checked again inside run() because stop() may clear it
            // between post and run, in which case the event is dropped.
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) eventSink.success(event);
                }
            });
        }
    }

    public void sendCompleted() {
        if (eventSink != null) {
            final Map<String, Object> event = new HashMap<>();
            event.put("event", "completed");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) eventSink.success(event);
                }
            });
        }
    }

    public void sendPrepare(final double duration) {
        if (eventSink != null) {
            final Map<String, Object> event = new HashMap<>();
            event.put("event", "loaded");
            event.put("duration", duration);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) eventSink.success(event);
                }
            });
        }
    }

    public void sendProgress(final double progress) {
        if (eventSink != null) {
            final Map<String, Object> event = new HashMap<>();
            event.put("event", "progress");
            event.put("progress", progress);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) eventSink.success(event);
                }
            });
        }
    }

    public void sendError(final String errorDesc) {
        if (eventSink != null) {
            final Map<String, Object> event = new HashMap<>();
            event.put("event", "error");
            event.put("errorDesc", errorDesc);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) eventSink.success(event);
                }
            });
        }
    }

    @Override
    public void sendPauseStatus() {
        if (eventSink != null) {
            final Map<String, Object> event = new HashMap<>();
            event.put("event", "change_to_paused_status");
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) eventSink.success(event);
                }
            });
        }
    }

    /**
     * Width and height are widened to double, so a width of 1920 arrives as 1920.0.
     */
    public void sendStarted(final int width, final int height) {
        if (eventSink != null) {
            final Map<String, Object> event = new HashMap<>();
            event.put("event", "rendered");
            event.put("width", (double) width);
            event.put("height", (double) height);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) eventSink.success(event);
                }
            });
        }
    }

    /**
     * Same width and height payload as sendStarted, tagged "updateSize" instead of "rendered".
     */
    public void updateSize(final int width, final int height) {
        if (eventSink != null) {
            final Map<String, Object> event = new HashMap<>();
            event.put("event", "updateSize");
            event.put("width", (double) width);
            event.put("height", (double) height);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (eventSink != null) eventSink.success(event);
                }
            });
        }
    }

    public void setEventChannel(EventChannel eventChannel) {
        this.eventChannel = eventChannel;
        // Replaces any handler already on this channel. onCancel leaves the stored sink in place,
        // so only stop() clears it.
        this.eventChannel.setStreamHandler(
                new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object o, EventChannel.EventSink sink) {
                        eventSink = sink;
                        sendInitialized();
                    }

                    @Override
                    public void onCancel(Object o) {
                    }
                }
        );
    }

    /**
     * Initialized at construction like any field initializer, so it exists before any send method
     * can run even though it is declared after them.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Schedules a check 10,000 ms later on the main looper. If the player is still LOADING at that
     * point, the state falls back to NONE and an error event is sent; in any other state the check
     * does nothing.
     */
    public void startTimeOut() {
        timeOutHandler = new Handler(Looper.getMainLooper());
        timeOutRunnable = new Runnable() {
            @Override
            public void run() {
                if (playState == PLAY_STATE.LOADING) {
                    playState = IFPlayer.PLAY_STATE.NONE;
                    sendError("load time out !!!!");
                }
            }
        };
        timeOutHandler.postDelayed(timeOutRunnable, 10 * 1000);
    }

    public abstract String getPlayerName();

    @Override
    public void stop() {
        // The handler and sink are dropped first so that events already posted are discarded. Any
        // exception from release is swallowed, so teardown still clears the entry.
        if (eventChannel != null) {
            eventChannel.setStreamHandler(null);
            eventChannel = null;
        }
        eventSink = null;

        if (surfaceTextureEntry != null) {
            try {
                surfaceTextureEntry.release();
            } catch (Exception e) {
            }
            surfaceTextureEntry = null;
        }
    }

    @Override
    public void initWithVideoModel(IfPlayerVideoModel videoModel) {}

    @Override
    public void play() {}

    @Override
    public void pause() {}

    @Override
    public double getPosition() {
        return 0;
    }

    @Override
    public void start() {}

    @Override
    public void seekTo(double timeSeconds) {}

    @Override
    public void setNeedCache(boolean need) {

    }

    @Override
    public void setNeedMute(boolean need) {

    }
}
