/*
 * Reads WindVane web container settings from local preferences, each stored under a klweb_ prefix,
 * and registers observers that copy remote config updates into those preferences. Each getter
 * registers its observer and then returns the cached value. A remotely pushed value therefore
 * shows up only on a later call, and until then the caller's default is returned. registerDefaults
 * calls the getter for each of six keys once so the observers are set up early. The debug-mode
 * check reads the preference that WindVaneDebugItem writes.
 */
package app.config2;

import android.text.TextUtils;

import account.ServiceRegistry;

import app.config.ConfigService;

import app.util.PreferenceUtils;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class WindVaneConfig {
    public static boolean isWindVaneDebugOn() {
        // Mode 1 is the second choice in WindVaneDebugItem's dialog; 0, which is the default, and
        // any other value report off.
        int mode = PreferenceUtils.getInt("windvane_debug_switch_500", 0);
        return mode == 1;
    }

    // Registers for remote updates of the key and returns the locally cached value.
    public static final boolean getBoolean(final String key, boolean defaultValue) {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(key, "quanoto_android_windvane", Boolean.class, value -> setBoolean(key, value));
        return PreferenceUtils.getBoolean(prefixKey(key), defaultValue);
    }

    public static final float getFloat(final String key, float defaultValue) {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(key, "quanoto_android_windvane", Float.class, value -> setFloat(key, value));
        return PreferenceUtils.getFloat(prefixKey(key), defaultValue);
    }

    public static final void registerDefaults() {
        getBoolean("multi_process_render", true);
        getBoolean("multi_process_gpu", false);
        getFloat("ucsdk_alinetwork_rate", 1);
        getFloat("ucsdk_image_strategy_rate", 1);
        getFloat("ucsdk_alinetwork_retry", 1);
        getFloat("ucsdk_alinetwork_timeout", 10000);
    }

    public static final boolean isMultiProcessRender() {
        return getBoolean("multi_process_render", true);
    }

    public static final boolean isMultiProcessGpu() {
        return getBoolean("multi_process_gpu", false);
    }

    public static final float getAlinetworkRate() {
        return getFloat("ucsdk_alinetwork_rate", 1);
    }

    public static final float getImageStrategyRate() {
        return getFloat("ucsdk_image_strategy_rate", 1);
    }

    public static int getAlinetworkRetry() {
        // The cast truncates, so a stored 2.9 becomes 2 retries, and the timeout default of
        // 10000.0 becomes 10000.
        return (int) getFloat("ucsdk_alinetwork_retry", 1);
    }

    public static int getAlinetworkTimeout() {
        return (int) getFloat("ucsdk_alinetwork_timeout", 10000);
    }

    public static final String prefixKey(String key) {
        // For example, multi_process_gpu is stored as klweb_multi_process_gpu, which keeps these
        // keys apart from other preference keys.
        return "klweb_" + key;
    }

    public static void setBoolean(final String key, Boolean value) {
        // A null update is ignored, which leaves the last stored value in place.
        if (value == null) {
            return;
        }
        PreferenceUtils.putBoolean(prefixKey(key), value);
    }

    public static void setFloat(final String key, Float value) {
        if (value == null) {
            return;
        }
        PreferenceUtils.putFloat(prefixKey(key), value);
    }

    public static List<String> getValidHostList() {
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup("wv_valid_host_list", "quanoto_android_windvane", String.class, value -> setValidHostList(value));
        String hostJson = PreferenceUtils.getString(prefixKey("wv_valid_host_list"), "");
        // A missing or empty stored string yields null rather than an empty list; otherwise the
        // text is parsed as a JSON array of strings.
        if (TextUtils.isEmpty(hostJson)) {
            return null;
        }
        return JSON.parseArray(hostJson, String.class);
    }

    public static void setValidHostList(String hostList) {
        if (hostList == null) {
            return;
        }
        PreferenceUtils.putString(prefixKey("wv_valid_host_list"), hostList);
    }
}
