package dynamicx;

import com.taobao.android.dinamicx.DXEngineConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * The action listeners of the DX engines, one per engine. An engine is known by the pair of its
 * business type and engine id (both from its DXEngineConfig); an event handler finds the listener
 * of the engine that sent an event with getListener(runtimeContext's bizType, engineId).
 */
public final class PelriToEngineRegistry {

    private static final PelriToEngineRegistry INSTANCE = new PelriToEngineRegistry();

    private final Map<String, DynamicXProvider> listeners = new HashMap<>();

    private PelriToEngineRegistry() {
    }

    public static PelriToEngineRegistry getInstance() {
        return INSTANCE;
    }

    private static String keyOf(String bizType, String engineId) {
        return bizType + "#" + engineId;
    }

    /** A later listener for the same engine replaces the earlier one; null config or listener is ignored. */
    public synchronized void registerListener(DXEngineConfig config, DynamicXProvider listener) {
        if (config == null || listener == null) {
            return;
        }
        listeners.put(keyOf(config.getBizType(), config.getEngineId()), listener);
    }

    public synchronized DynamicXProvider getListener(String bizType, String engineId) {
        return listeners.get(keyOf(bizType, engineId));
    }

    public synchronized void unregister(String bizType, String engineId) {
        listeners.remove(keyOf(bizType, engineId));
    }

    /** Called when the engine is destroyed: nothing of it is kept. */
    public synchronized void release(String bizType, String engineId) {
        listeners.remove(keyOf(bizType, engineId));
    }
}
