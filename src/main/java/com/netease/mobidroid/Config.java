/*
 * Mirrors a remote switch into a local preference and reads it back. getConfig reads the "block"
 * entry of the "block_deviceudid" namespace from OrangeConfig and passes it to updateConfig.
 * updateConfig stores the entry as a boolean under BLOCK_DEVICEUDID_SINCE_1014. getConfig also
 * repeats that read whenever the namespace changes. blockDeviceUdid reads the stored flag.
 */
package com.netease.mobidroid;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import app.util.PreferenceUtils;

import java.util.Map;

public class Config {

    public static String KEY_ENABLE_HUAWEITRACK;

    public static String KEY_CHANNEL_SPACE;

    public static String BLOCK_DEVICEUDID_SINCE_1014;

    static {
        ReportUtil.addClassCallTime(588450192);
        KEY_ENABLE_HUAWEITRACK = "block";
        KEY_CHANNEL_SPACE = "block_deviceudid";
        BLOCK_DEVICEUDID_SINCE_1014 = "BLOCK_DEVICEUDID_SINCE_1014";
    }

    /**
     * Returns false until updateConfig has stored a value.
     */
    public static boolean blockDeviceUdid() {//是否禁止上报 device_udid
        return PreferenceUtils.getBoolean(BLOCK_DEVICEUDID_SINCE_1014, false);
    }


    public static void getConfig() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(KEY_CHANNEL_SPACE);
        updateConfig(configs != null ? configs.get(KEY_ENABLE_HUAWEITRACK) : null);
        // The listener ignores the map it is passed and fetches the namespace again, so both paths
        // share one lookup and null check.
        OrangeConfig.getInstance().registerListener(new String[]{KEY_CHANNEL_SPACE}, (configName, configs1) -> {
            if (TextUtils.equals(configName, KEY_CHANNEL_SPACE)) {
                Map<String, String> configs2 = OrangeConfig.getInstance().getConfigs(KEY_CHANNEL_SPACE);
                updateConfig(configs2 != null ? configs2.get(KEY_ENABLE_HUAWEITRACK) : null);
            }
        }, true);
    }


    /**
     * A null value (namespace or entry missing) leaves the stored flag as it was; parseBoolean
     * gives true only for "true" in any case, so "1" or "yes" store false.
     */
    private static void updateConfig(String str) {
        if (str != null) {
            try {
                PreferenceUtils.putBoolean(BLOCK_DEVICEUDID_SINCE_1014, Boolean.parseBoolean(str));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
