// Stand-in for the Orange remote-configuration SDK (com.taobao.orange). No server is asked:
// every value is the caller's default, listeners are kept and never called.
package com.taobao.orange;

public class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static class ConfigCache {
        /** The parsed config object of a namespace; none are known, so null. */
        public Object getConfigObj(String namespace) {
            return null;
        }
    }

    private final ConfigCache configCache = new ConfigCache();
    private volatile OConfigListener globalListener;

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public ConfigCache getConfigCache() {
        return configCache;
    }

    /** The config index and the configs known locally, as JSON; no server is asked, so it is empty. */
    public org.json.JSONObject getIndexAndConfigs() {
        return new org.json.JSONObject();
    }

    public void setGlobalListener(OConfigListener listener) {
        globalListener = listener;
    }
}
