// Stand-in for the Orange remote-configuration SDK (com.taobao.orange). No server is asked:
// every value is the caller's default, listeners are kept and never called.
package com.taobao.orange;

import android.content.Context;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class OrangeConfig {

    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Set<OConfigListener>> listeners = new ConcurrentHashMap<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OConfig config) {
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        return defaultValue;
    }

    /** The namespace's values; none are known, so null. */
    public Map<String, String> getConfigs(String namespace) {
        return null;
    }

    public String getCustomConfig(String namespace, String defaultValue) {
        return defaultValue;
    }

    public void forceCheckUpdate() {
    }

    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (String ns : namespaces) {
            Set<OConfigListener> set = listeners.get(ns);
            if (set == null) {
                set = new CopyOnWriteArraySet<>();
                listeners.put(ns, set);
            }
            set.add(listener);
        }
    }

    public void unregisterListener(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        for (String ns : namespaces) {
            listeners.remove(ns);
        }
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        if (namespaces == null) {
            return;
        }
        for (String ns : namespaces) {
            Set<OConfigListener> set = listeners.get(ns);
            if (set != null) {
                set.remove(listener);
            }
        }
    }
}
