// Stand-in for the old Dinamic SDK's template manager (com.taobao.android.dinamic.tempate).
// A plain stand-in: it keeps one manager per module and the cache strategy set on it; nothing is downloaded.
package com.taobao.android.dinamic.tempate;

import java.util.HashMap;
import java.util.Map;

public class DTemplateManager {
    public enum CacheStrategy {
        STRATEGY_DEFAULT,
        STRATEGY_ALLOW_VERSION_DEGRADE,
        STRATEGY_ALLOW_DEGRADE
    }

    private static final Map<String, DTemplateManager> MANAGERS = new HashMap<>();

    private final String module;
    private CacheStrategy cacheStrategy = CacheStrategy.STRATEGY_DEFAULT;

    private DTemplateManager(String module) {
        this.module = module;
    }

    public static synchronized DTemplateManager templateManagerWithModule(String module) {
        DTemplateManager manager = MANAGERS.get(module);
        if (manager == null) {
            manager = new DTemplateManager(module);
            MANAGERS.put(module, manager);
        }
        return manager;
    }

    public void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.cacheStrategy = cacheStrategy;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public String getModule() {
        return module;
    }
}
