/*
 * Maps business names to engine-ready listeners across threads. Registering a name again replaces
 * its listener, and null names or listeners throw, because ConcurrentHashMap rejects nulls.
 */
package app.garrarex;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模版引擎初始化回调注册
 */
public class TemplateCallbackRegistry {
    public static final Map<String, EngineReadyListener> callbacks = new ConcurrentHashMap<>();

    public static void register(String bizName, EngineReadyListener listener) {
        callbacks.put(bizName, listener);
    }

    public static EngineReadyListener lookup(String bizName) {
        return callbacks.get(bizName);
    }
}
