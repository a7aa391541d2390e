// Stand-in for the Motu crash reporter of Alibaba (com.alibaba.motu.crashreporter), a crash-report service
// that is not in the app. Nothing is sent: the header values and the listeners are only kept.
package com.alibaba.motu.crashreporter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuCrashReporter {

    private static final MotuCrashReporter INSTANCE = new MotuCrashReporter();

    private final Map<String, String> nativeHeaderInfo = new ConcurrentHashMap<>();
    private final List<IUTCrashCaughtListener> listeners = new CopyOnWriteArrayList<>();

    public static MotuCrashReporter getInstance() {
        return INSTANCE;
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
