// Stand-in for the Motu crash reporter of Alibaba (com.alibaba.motu.crashreporter), a crash-report service
// that is not in the app. Nothing is sent: the header values and the listeners are only kept.
package com.alibaba.motu.crashreporter;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private final Map<String, String> nativeHeaderInfo = new ConcurrentHashMap<>();
    private final List<IUTCrashCaughtListener> listeners = new CopyOnWriteArrayList<>();

    private Context context;
    private String appKey;
    private String appVersion;
    private ReporterConfigure configure;

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Turns the reporter on for an app (its agent, key, version and name; extra data and the switches).
     * Nothing is caught or sent here: the values are only kept.
     */
    public void enable(Context context, String utAgent, String appKey, String appVersion, String appName,
            Object extraData, ReporterConfigure configure) {
        this.context = context;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.configure = configure;
    }

    /** A value written into the header of every later crash report. */
    public void addNativeHeaderInfo(String key, String value) {
        if (key != null && value != null) {
            nativeHeaderInfo.put(key, value);
        }
    }

    /** A listener asked for extra values when a crash is caught. */
    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
