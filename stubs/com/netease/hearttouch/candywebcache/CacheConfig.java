// Stand-in for the CandyWebCache SDK's cache settings (com.netease.hearttouch.candywebcache; not served by the registry).
package com.netease.hearttouch.candywebcache;

import java.util.ArrayList;
import java.util.List;

/** The settings a web cache is started with: the file types that are never cached. */
public class CacheConfig {

    private final List<String> uncachedFileTypes;

    private CacheConfig(List<String> uncachedFileTypes) {
        this.uncachedFileTypes = uncachedFileTypes;
    }

    public static ConfigBuilder createCofigBuilder() {
        return new ConfigBuilder();
    }

    public List<String> getUncachedFileTypes() {
        return uncachedFileTypes;
    }

    public static class ConfigBuilder {
        private List<String> uncachedFileTypes = new ArrayList<>();

        public ConfigBuilder setUncachedFileTypes(List<String> types) {
            uncachedFileTypes = types == null ? new ArrayList<String>() : new ArrayList<>(types);
            return this;
        }

        public CacheConfig build() {
            return new CacheConfig(uncachedFileTypes);
        }
    }
}
