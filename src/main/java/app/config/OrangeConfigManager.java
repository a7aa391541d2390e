/*
 * Bridges the ConfigService API to the Orange remote-config SDK: init2 sets the SDK up once,
 * getters read the cached value and parse it into the requested type, and each call with a
 * callback wraps that callback in an Orange listener. Key-based calls read a custom config by key
 * and listen on a namespace named by the key. Group calls read one key out of a group namespace
 * and listen on that group. Each wrapper is stored in two maps under the same SoftReference to the
 * caller's callback, so unregisterListener2 can find the wrapper and its namespaces. The observe
 * variants drop the registration after the first update.
 */
package app.config;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.artry.KLOrangeHelper;
import com.taobao.cameralink.api.OrangeProxy;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;

import task.TaskExecutor;
import app.util.PreferenceUtils;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OrangeConfigManager implements ConfigService {
    /**
     * True until the delayed forced check from the first onEnterMode has run; after that, every
     * entry forces a check at once.
     */
    public boolean firstCheck = true;
    public boolean initialized = false;
    /**
     * Maps a soft reference to the caller's callback to the Orange listener that wraps it.
     * SoftReference keeps identity equality, so lookups must scan the keys and compare referents.
     */
    public final Map<SoftReference<ConfigListener<?>>, OConfigListener> listeners = new ConcurrentHashMap<>();
    /**
     * Namespaces each wrapper was registered under, keyed by the same reference object as
     * listeners; entries are added to and removed from both maps together.
     */
    public final Map<SoftReference<ConfigListener<?>>, String[]> listenerKeys = new ConcurrentHashMap<>();

    @SuppressWarnings({"unchecked"})
    private void notifyListener(ConfigListener callback, boolean unregister, String key, Class typeClass, String group, Map<String, String> config) {
        if (callback == null) {
            if (unregister) {
                OrangeConfig.getInstance().unregisterListener(new String[]{group}, (OConfigListener) this);
            }
            return;
        }
        // Re-reads the value by key instead of using the pushed map, so the callback gets the same
        // parsed form getConfig returns; the one-shot unregister happens only after delivery.
        callback.onServerConfigUpdate(getCustomConfig2(key, typeClass));
        if (unregister) {
            unregisterListener2(callback);
        }
    }

    @SuppressWarnings({"unchecked"})
    private void notifyDefaultListener(boolean unregister, ConfigListener config, String key, String group, Class typeClass, String namespace, Map<String, String> updatedConfig) {
        // Unregisters before delivering, so an exception thrown by the callback cannot leave a
        // one-shot listener registered.
        if (unregister) {
            unregisterListener2(config);
        }
        if (config == null) {
            return;
        }
        // Reads the key out of the group namespace; the callback gets null when the namespace or
        // key is missing.
        config.onServerConfigUpdate(getConfigValue(key, group, typeClass));
    }

    private void forceUpdate() {
        OrangeConfig.getInstance().forceCheckUpdate();
        this.firstCheck = false;
    }

    @Override
    public void onEnterMode() {
        // On the first entry the forced check waits 2000 ms and forceUpdate then clears
        // firstCheck; later entries check straight away.
        if (this.firstCheck) {
            TaskExecutor.getInstance().postDelayed(() -> OrangeConfigManager.this.forceUpdate(), 2000);
        } else {
            OrangeConfig.getInstance().forceCheckUpdate();
        }
    }

    @Override
    public void onExitMode() {
    }

    public final int getEnvironment() {
        // Unrecognised switch values fall back to ONLINE, as does a missing preference; e.g. "pre"
        // yields PREPARE.ordinal().
        String mtopEnv = PreferenceUtils.getString("MtopEnvSwitch", "online");
        if ("online".equals(mtopEnv)) {
            return OConstant.ENV.ONLINE.ordinal();
        } else if ("pre".equals(mtopEnv)) {
            return OConstant.ENV.PREPARE.ordinal();
        } else if ("test".equals(mtopEnv)) {
            return OConstant.ENV.TEST.ordinal();
        }
        return OConstant.ENV.ONLINE.ordinal();
    }

    public final <T> T registerListener2(String key, Class<T> typeClass, ConfigListener<T> config, boolean unregister) {
        // One-slot array lets the lambda refer to itself, which a lambda cannot do by name while
        // it is being defined.
        OConfigListener[] self = new OConfigListener[1];
        OConfigListener listener = (group, keys) -> {
            // With no callback in one-shot mode, the listener simply removes itself on the first
            // update.
            if (config == null && unregister) {
                OrangeConfig.getInstance().unregisterListener(new String[]{key}, self[0]);
                return;
            }
            notifyListener(config,  unregister, key, typeClass, group, keys);
        };
        self[0] = listener;
        // Null callbacks are not tracked, so such a registration can never be removed through
        // unregisterListener2.
        if (config != null) {
            SoftReference<ConfigListener<?>> configRef = new SoftReference<>(config);
            listeners.put(configRef, listener);
            listenerKeys.put(configRef, new String[]{key});
        }
        OrangeConfig.getInstance().registerListener(new String[]{key}, listener, true);
        // Returns the value cached now, parsed; null when nothing is cached or parsing fails.
        return getCustomConfig2(key, typeClass);
    }

    public final <T> T getConfigValue(String key, String group, Class<T> typeClass) {
        Map<String, String> config = OrangeConfig.getInstance().getConfigs(group);
        return parseValue(typeClass, config != null ? config.get(key) : null);
    }

    public final <T> T getConfigWithListener(String key, String group, Class<T> typeClass, ConfigListener<T> config, boolean unregister) {
        OConfigListener listener = (namespace, updatedConfig) -> {
            notifyDefaultListener(unregister, config, key, group, typeClass, namespace, updatedConfig);
        };

        if (config != null) {
            SoftReference<ConfigListener<?>> configRef = new SoftReference<>(config);
            listeners.put(configRef, listener);
            listenerKeys.put(configRef, new String[]{group});
        }

        // The current value is read before the listener is registered.
        T value = getConfigValue(key, group, typeClass);
        OrangeConfig.getInstance().registerListener(new String[]{group}, listener, true);
        return value;
    }

    public final void initOrange(Application context, String appVersion) {
        int environment = getEnvironment();
        // The TEST environment uses its own app key; ONLINE and PREPARE share the other one.
        String appKey = environment == OConstant.ENV.TEST.ordinal() ? "YOUR_TEST_APP_KEY" : "YOUR_APP_KEY";
        OConfig oConfig = new OConfig.Builder()
                .setAppKey(appKey)
                .setAppVersion(appVersion)
                .setEnv(environment)
                .setIndexUpdateMode(OConstant.UPDMODE.O_ALL.ordinal())
                .setProbeHosts(new String[]{"api.example", "pre-api.example", "test-api.example"})
                .setTime(0)
                .build();
        OrangeConfig.getInstance().init(context, oConfig);
        // The AR camera link reads its switches through the app's cached Orange configs.
        OrangeProxy.setOrangeHelper(new KLOrangeHelper());
    }

    @SuppressWarnings({"unchecked"})
    public final <T> T parseValue(Class<T> typeClass, String config) {
        // A missing value gives null, not a default instance; ConfigService's getConfig(Class)
        // default method fills that gap.
        if (config == null) {
            return null;
        }

        try {
            Object parsed;
            // Dispatches on the simple class name: boxed numbers and Boolean use valueOf, String
            // is returned unchanged, and any other type is parsed as JSON by fastjson. E.g.
            // Integer with "12" gives 12, while "abc" throws and ends as null; Boolean.valueOf
            // gives false for any text except "true", ignoring case.
            switch (typeClass.getSimpleName()) {
                case "Byte":
                    parsed = Byte.valueOf(config);
                    break;
                case "Short":
                    return (T) Short.valueOf(config);
                case "Integer":
                    return (T) Integer.valueOf(config);
                case "String":
                    return (T) config;
                case "Boolean":
                    return (T) Boolean.valueOf(config);
                case "Long":
                    return (T) Long.valueOf(config);
                case "Float":
                    return (T) Float.valueOf(config);
                case "Double":
                    return (T) Double.valueOf(config);
                default:
                    parsed = JSON.parseObject(config, typeClass);
                    break;
            }
            return (T) parsed;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }


    @Override
    public void init2(Application context, String appVersion) {
        // Only the first call initializes Orange; later calls are ignored, even with a different
        // version.
        if (initialized) {
            return;
        }
        initialized = true;
        initOrange(context, appVersion);
    }

    @Override
    public void unregisterListener2(ConfigListener<Object> callback) {
        if (callback == null) {
            return;
        }

        Set<SoftReference<ConfigListener<?>>> listeners = this.listeners.keySet();
        if (listeners.size() <= 0) {
            return;
        }

        // 找到OConfigListener
        SoftReference<ConfigListener<?>> listener = null;
        // Matches on referent identity; a cleared reference returns null and never matches. Only
        // the first matching entry is removed per call.
        for (SoftReference<ConfigListener<?>> item : listeners) {
            if (item != null && callback == item.get()) {
                listener = item;
                break;
            }
        }
        if (listener == null) {
            return;
        }

        OConfigListener realListener = this.listeners.remove(listener);
        String[] keys = this.listenerKeys.remove(listener);
        // Both map entries are dropped even when no namespaces were stored; in that case Orange is
        // not asked to unregister.
        if (keys == null || keys.length == 0) {
            return;
        }
        if (realListener != null) {
            OrangeConfig.getInstance().unregisterListener(keys, realListener);
        }
    }

    @Override
    public <T> T getConfig(String key, Class<T> typeClass, ConfigListener<T> config) {
        // Keeps delivering every update, since unregister is false.
        return registerListener2(key, typeClass, config, false);
    }

    public final <T> T getCustomConfig2(String key, Class<T> typeClass) {
        // A null default means a missing key parses to null.
        String customConfig = OrangeConfig.getInstance().getCustomConfig(key, null);
        return parseValue(typeClass, customConfig);
    }

    @Override
    public <T> T observeConfig(String key, Class<T> typeClass, ConfigListener<T> config) {
        // One-shot: the registration is dropped once the first update has been delivered.
        return registerListener2(key, typeClass, config, true);
    }

    @Override
    public <T> T observeConfigGroup(String key, String group, Class<T> typeClass, ConfigListener<T> config) {
        return getConfigWithListener(key, group, typeClass, config, true);
    }

    @Override
    public <T> T getConfigGroup(String key, String group, Class<T> typeClass, ConfigListener<T> config) {
        // Unlike observeConfigGroup, the listener stays registered for every later update of the
        // group.
        return getConfigWithListener(key, group, typeClass, config, false);
    }
}
