/*
 * Resolves a map of string settings for a named item. It first asks the Orange configuration
 * service under a prefixed key, then falls back to registered default providers, and finally lets
 * registered runtime hooks replace the result. The nested holder builds the shared instance that
 * getInstance returns. The add and remove methods hold the instance lock, and fetchConfig copies
 * both lists under that lock before looping, so it reads a stable list while other threads
 * register or unregister entries.
 */
package com.taobao.cameralink.config;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrangeConfig implements IConfig {

    static {
        ReportUtil.addClassCallTime(1489239648);
        ReportUtil.addClassCallTime(875734971);
    }

    /**
     * Holder class: its static initializer runs when the class is first used, which happens on the
     * first getInstance call, and the JVM guarantees it runs once.
     */
    public static class Instance {
        public static OrangeConfig config;

        static {
            ReportUtil.addClassCallTime(1257554553);
            config = new OrangeConfig();
        }

        private Instance() {
        }
    }

    public static OrangeConfig getInstance() {
        return Instance.config;
    }

    /**
     * Calls forceCheckUpdate before getConfigs. Any Throwable from either call yields null, which
     * fetchConfig treats as "no remote value".
     */
    private synchronized Map<String, String> getOrangeConfigSync(String key) {
        try {
            com.taobao.orange.OrangeConfig.getInstance().forceCheckUpdate();
            return com.taobao.orange.OrangeConfig.getInstance().getConfigs(key);
        } catch (Throwable t) {
            // ignored, the caller falls back to the default configs
        }
        return null;
    }

    /**
     * Example: item "beauty" becomes the key "camera_studio_beauty".
     */
    private String key(String item) {
        return "camera_studio_" + item;
    }

    private synchronized <T> List<T> snapshot(List<T> list) {
        return new ArrayList<>(list);
    }

    private List<OrangeConfig> defaultConfigs = new ArrayList<>();
    private List<ICustomConfig> runtimeCustomConfigs = new ArrayList<>();

    public synchronized void addDefaultConfigs(OrangeConfig config) {
        if (config == null) {
            return;
        }
        defaultConfigs.add(config);
    }

    public synchronized void addRuntimeCustomConfigs(ICustomConfig config) {
        if (runtimeCustomConfigs == null) {
            return;
        }
        runtimeCustomConfigs.add(config);
    }

    @Override
    public Map<String, String> fetchConfig(String item) {
        Map<String, String> config = getOrangeConfigSync(key(item));
        if (config == null) {
            try {
                // Reached only when the remote lookup gave null. Defaults are asked in
                // registration order and the first non-null map wins. An exception stops the
                // remaining defaults, and config keeps whatever it held at that point.
                for (OrangeConfig defaultConfig : snapshot(defaultConfigs)) {
                    config = defaultConfig.fetchConfig(item);
                    if (config != null) {
                        break;
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Each hook gets the item and the current map, which may be null. The first non-null
        // result replaces it and ends the loop. A throwing hook is logged and the next one is
        // tried, so fetchConfig can still return null.
        for (ICustomConfig customConfig : snapshot(runtimeCustomConfigs)) {
            try {
                Map<String, String> data = customConfig.customConfig(item, config);
                if (data != null) {
                    config = data;
                    break;
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return config;
    }

    public synchronized void removeDefaultConfigs(OrangeConfig config) {
        if (config == null) {
            return;
        }
        defaultConfigs.remove(config);
    }

    public synchronized void removeRuntimeCustomConfigs(ICustomConfig config) {
        if (runtimeCustomConfigs == null) {
            return;
        }
        runtimeCustomConfigs.remove(config);
    }
}
