package com.quanoto.modules.artry;

import com.taobao.cameralink.api.OrangeProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

import account.ServiceRegistry;
import app.config.ConfigListener;
import app.config.ConfigService;
import app.util.PreferenceUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class KLOrangeHelper implements OrangeProxy.OrangeHelper {

    static {
        ReportUtil.addClassCallTime(-483877255);
        ReportUtil.addClassCallTime(1186278706);
    }

    /**
     * Maps an Orange namespace (mark) to the config key cached for it.
     */
    public static Map<String, String> configNames = new HashMap<String, String>() {
        {
            put("quanoto_artry_config", "graphConfig");
        }
    };

    /**
     * For example, "quanoto_artry_config" and "graphConfig" give "quanoto_artry_config_graphConfig".
     */
    public static String joinKey(String mark, String key) {
        return mark + "_" + key;
    }

    private static final Set<String> subscribedKeys = Collections.synchronizedSet(new HashSet<String>());

    // 订阅配置更新，并缓存到本地
    public static void syncConfig(final String mark, final String key) {
        // Key comes before mark in this call. The listener is removed after its first update, so
        // a call registers one only while none is pending for this mark and key.
        if (!subscribedKeys.add(joinKey(mark, key))) {
            return;
        }
        ServiceRegistry.getService(ConfigService.class).observeConfigGroup(key, mark, String.class, new ConfigListener<String>() {
            @Override
            public void onServerConfigUpdate(String config) {
                subscribedKeys.remove(joinKey(mark, key));
                PreferenceUtils.putString(joinKey(mark, key), config);
            }
        });
    }

    public static void syncAllConfigs() {
        for (Map.Entry<String, String> entry : configNames.entrySet()) {
            syncConfig(entry.getKey(), entry.getValue());
        }
    }

    @Override
    public String getOrangeConfigSync(String mark, String key, String defaultValue) {
        // Mark and key are checked separately, so any known key passes with any known mark. The
        // first read returns the default until an update has been stored; each read also
        // subscribes unless a subscription is still pending.
        if (configNames.containsKey(mark) && configNames.containsValue(key)) {
            String value = PreferenceUtils.getString(joinKey(mark, key), defaultValue);
            syncConfig(mark, key);
            return value;
        } else {
            return defaultValue;
        }

    }

    @Override
    public String nameConvert(String s) {
        // Only "ARTry_New" is renamed to the Orange namespace; any other name is returned
        // unchanged.
        switch (s) {
            case "ARTry_New":
                return "quanoto_artry_config";
            default:
                return s;
        }
    }
}
