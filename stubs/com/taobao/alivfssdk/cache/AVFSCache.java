// Stand-in for the AliVFS storage SDK (com.taobao.alivfssdk): the caches of one module. Values are
// kept in memory for the life of the process; nothing is written to disk.
package com.taobao.alivfssdk.cache;

import java.util.LinkedHashMap;
import java.util.Map;

public class AVFSCache {
    private final String moduleName;
    private AVFSCacheConfig config = AVFSCacheConfig.newBuilder().build();
    private final MemoryCache fileCache = new MemoryCache();
    private final MemoryCache sqliteCache = new MemoryCache();
    /**
     * The encrypted cache is a plain in-memory map like the other two, with nothing encrypted,
     * unlike AliVFS, which encrypts that store.
     */
    private final MemoryCache encryptedSqliteCache = new MemoryCache();

    AVFSCache(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getModuleName() {
        return moduleName;
    }

    /**
     * The config is only kept and handed back; no cache here applies its size limits, unlike
     * AliVFS, which bounds its caches by them.
     */
    public AVFSCache moduleConfig(AVFSCacheConfig config) {
        if (config != null) {
            this.config = config;
        }
        return this;
    }

    public AVFSCacheConfig getConfig() {
        return config;
    }

    public IAVFSCache getFileCache() {
        return fileCache;
    }

    public IAVFSCache getSQLiteCache() {
        return sqliteCache;
    }

    public IAVFSCache getSQLiteCache(boolean encrypted) {
        return encrypted ? encryptedSqliteCache : sqliteCache;
    }

    private static class MemoryCache implements IAVFSCache {
        private final Map<String, Object> values = new LinkedHashMap<>();

        @Override
        public synchronized boolean containObjectForKey(String key) {
            return key != null && values.containsKey(key);
        }

        @SuppressWarnings("unchecked")
        @Override
        public synchronized <T> T objectForKey(String key) {
            return key == null ? null : (T) values.get(key);
        }

        @Override
        public synchronized <T> T objectForKey(String key, Class<T> type) {
            Object value = key == null ? null : values.get(key);
            return type != null && type.isInstance(value) ? type.cast(value) : null;
        }

        @Override
        public synchronized <T> boolean setObjectForKey(String key, T value) {
            if (key == null) {
                return false;
            }
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
            return true;
        }

        @Override
        public synchronized boolean removeObjectForKey(String key) {
            return key != null && values.remove(key) != null;
        }

        @Override
        public synchronized boolean removeAllObject() {
            values.clear();
            return true;
        }
    }
}
