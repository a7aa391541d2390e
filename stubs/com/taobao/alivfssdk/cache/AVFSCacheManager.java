// Stand-in for the AliVFS storage SDK (com.taobao.alivfssdk): hands out one cache per module name.
package com.taobao.alivfssdk.cache;

import java.util.HashMap;
import java.util.Map;

public class AVFSCacheManager {
    private static final AVFSCacheManager INSTANCE = new AVFSCacheManager();
    private final Map<String, AVFSCache> caches = new HashMap<>();

    public static AVFSCacheManager getInstance() {
        return INSTANCE;
    }

    public AVFSCache cacheForModule(String moduleName) {
        return cacheForModule(moduleName, false);
    }

    /** A module with no name gets no cache. */
    public synchronized AVFSCache cacheForModule(String moduleName, boolean sqlRequired) {
        if (moduleName == null || moduleName.length() == 0) {
            return null;
        }
        AVFSCache cache = caches.get(moduleName);
        if (cache == null) {
            cache = new AVFSCache(moduleName);
            caches.put(moduleName, cache);
        }
        return cache;
    }
}
