package com.taobao.soloader.object;

import com.taobao.soloader.SoLoaderConstants;
import com.taobao.soloader.SoLoaderUtils;
import com.taobao.soloader.SoSource;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A source of the so loader's settings: the remote one (Orange, kept in SharedPreferences) or the
 * local test file. init() fills the defaults of the saved keys; a config that overrides it with an
 * empty body (the local one) has none, so its callers fall back to their own defaults.
 */
public abstract class Config {

    public static class ConfigDefaultValue {
        public final String key;
        public final String defaultValue;

        public ConfigDefaultValue(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }
    }

    public final Map<String, ConfigDefaultValue> defaultValueMap = new ConcurrentHashMap<>();

    protected Config() {
        init();
    }

    public void init() {
        putDefault(SoLoaderConstants.key_switch, SoLoaderConstants.default_enable_so_loader.remote);
        putDefault(SoLoaderConstants.key_ignore_local_config, SoLoaderConstants.default_ignore_local_config.remote);
        putDefault(SoLoaderConstants.key_so_wait_time, SoLoaderConstants.default_so_wait_time.remote);
    }

    private void putDefault(String key, String value) {
        defaultValueMap.put(key, new ConfigDefaultValue(key, value));
    }

    public abstract String get(String key, String defValue);

    public abstract void save(String key, String value);

    public abstract boolean enabled();

    public abstract Map<String, SoSource> prepareSoSourceMap();

    /** The so names saved by the last update ("names", separated by ';'). */
    public List<String> lastEnableSo() {
        return SoLoaderUtils.soNamesToList(get(SoLoaderConstants.key_so_names, ""));
    }

    /** How long loadLibrary waits for a so that is still being prepared, in milliseconds. */
    public long loadSoWaitTime() {
        long waitTime = SoLoaderUtils.getLong(get(SoLoaderConstants.key_so_wait_time,
                String.valueOf(SoLoaderConstants.defaultValue_so_wait_time)));
        return waitTime > 0 ? waitTime : SoLoaderConstants.defaultValue_so_wait_time;
    }

    public void updateLoadSoWaitTime(long waitTime) {
        save(SoLoaderConstants.key_so_wait_time, String.valueOf(waitTime));
    }
}
