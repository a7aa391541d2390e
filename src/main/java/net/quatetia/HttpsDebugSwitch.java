/*
 * Keeps an integer HTTPS debug flag in a lazily created, double-checked singleton, loading it from
 * preferences under one key (default 0) and writing it back there whenever it is set.
 */
package net.quatetia;

import app.util.PreferenceUtils;

/**
 * 获取HTTPS的DEBUG开关
 */
public class HttpsDebugSwitch {

    private static final String DEBUG_SWITCH_KEY = "https_debug_switch";

    public int debugSwitch;

    /**
     * Volatile, so a thread passing the unlocked null check sees a fully constructed instance.
     */
    public volatile static HttpsDebugSwitch INSTANCE;

    public HttpsDebugSwitch() {
        debugSwitch = PreferenceUtils.getInt(DEBUG_SWITCH_KEY, 0);
    }

    public static HttpsDebugSwitch getInstance() {
        if (INSTANCE == null) {
            synchronized (HttpsDebugSwitch.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HttpsDebugSwitch();
                }
            }
        }
        return INSTANCE;
    }

    public static void setDebugSwitch(int debugSwitch) {
        HttpsDebugSwitch instance = HttpsDebugSwitch.getInstance();
        instance.debugSwitch = debugSwitch;
        PreferenceUtils.putInt(DEBUG_SWITCH_KEY, debugSwitch);
    }

    public boolean isDebugOff() {
        // Reads the singleton's value, not this object's field; any value except 1, e.g. 0 or 2,
        // means off.
        return 1 != HttpsDebugSwitch.getInstance().debugSwitch;
    }

}
