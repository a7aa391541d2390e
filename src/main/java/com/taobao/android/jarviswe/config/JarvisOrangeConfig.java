/*
 * Reads the engine's remote settings from OrangeConfig: mostly the jarvis_config_v2 namespace,
 * plus behavix, two scene namespaces and the jarvis_ratio custom config. Boolean getters compare
 * the stored string with a fixed literal, so the default passed to getConfig decides the result
 * when a key is absent. The two scene getters merge a whole namespace into one JSON object string.
 */
package com.taobao.android.jarviswe.config;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * orange 获取配置
 */
public class JarvisOrangeConfig implements IOrangeConfig {

    static {
        ReportUtil.addClassCallTime(-525640551);
        ReportUtil.addClassCallTime(138749653);
    }

    /**
     * The default "enable" is not "true", so this returns false unless the key is set to exactly
     * "true".
     */
    @Override
    public boolean disableOldJarvisIPV() {
        String disableOldJarvisIPV = OrangeConfig.getInstance().getConfig(
                "jarvis_config_v2", "disableOldJarvisIPV", "enable");
        return "true".equals(disableOldJarvisIPV) ? true : false;
    }

    @Override
    public boolean enableIPV() {
        String enableIPV = OrangeConfig.getInstance().getConfig(
                "behavix", "enableIPV", "false");
        return "true".equals(enableIPV) ? true : false;
    }

    @Override
    public boolean enableNativeIPV() {
        String enableNativeIpv = OrangeConfig.getInstance().getConfig(
                "jarvis_config_v2", "enableNativeIPV", "");
        return "true".equals(enableNativeIpv) ? true : false;
    }

    @Override
    public boolean enableNativeIPVPatch() {
        String enableNativeIpvProxy = OrangeConfig.getInstance().getConfig(
                "jarvis_config_v2", "enableNativeIPVPatch", "");
        return "true".equals(enableNativeIpvProxy) ? true : false;
    }

    /**
     * Returns the raw custom config text with an empty default; parsing is left to the caller.
     */
    @Override
    public String getJarvisBetaRatio() {
        return OrangeConfig.getInstance().getCustomConfig("jarvis_ratio", "");
    }

    @Override
    public String getLoadStrategyVer() {
        return OrangeConfig.getInstance().getConfig(
                "jarvis_config_v2", "load_strategy_ver", "");
    }

    /**
     * Reads one raw value from jarvis_scenes by key, including the res_ keys that getSceneConfig
     * leaves out.
     */
    @Override
    public String getResourceByName(String name) {
        return OrangeConfig.getInstance().getConfig(
                "jarvis_scenes", name, "");
    }

    /**
     * Builds one JSON object mapping each key of jarvis_scenes to its parsed value. It skips res_
     * keys and silently drops values that are not JSON objects. Example: {s1:"{\"a\":1}",
     * res_x:"...", bad:"x"} gives {"s1":{"a":1}}. A null map gives "", and an empty map gives
     * "{}".
     */
    @Override
    public String getSceneConfig() {
        Map<String, String> scenesRaw = OrangeConfig.getInstance().getConfigs(
                "jarvis_scenes");
        if (scenesRaw == null) {
            return "";
        }

        JSONObject ja = new JSONObject();
        for (Map.Entry<String, String> entry : scenesRaw.entrySet()) {
            try {
                if (entry.getKey().startsWith("res_")) {
                    continue;
                }
                JSONObject jo = new JSONObject(entry.getValue());
                ja.put(entry.getKey(), jo);
            } catch (Exception e) {
                // ignore
            }
        }
        return ja.toString();
    }

    /**
     * Same merge as getSceneConfig, done over the jarvis_scenes_cfg_v2 namespace.
     */
    @Override
    public String getSceneConfigV2() {
        Map<String, String> scenesRaw = OrangeConfig.getInstance().getConfigs(
                "jarvis_scenes_cfg_v2");
        if (scenesRaw == null) {
            return "";
        }

        JSONObject ja = new JSONObject();
        for (Map.Entry<String, String> entry : scenesRaw.entrySet()) {
            try {
                if (entry.getKey().startsWith("res_")) {
                    continue;
                }
                JSONObject jo = new JSONObject(entry.getValue());
                ja.put(entry.getKey(), jo);
            } catch (Exception e) {
                // ignore
            }
        }
        return ja.toString();
    }

    @Override
    public String getSdkApiBlackList() {
        return OrangeConfig.getInstance().getConfig(
                "jarvis_config_v2", "sdk_black", "");
    }

    @Override
    public String getUtdidBlackList() {
        return OrangeConfig.getInstance().getConfig(
                "jarvis_config_v2", "black", "");
    }

    /**
     * The default "enable" means an absent key allows initialization. Any other stored value,
     * including "true", turns it off.
     */
    @Override
    public boolean isJarvisInit() {
        String jarvisInit = OrangeConfig.getInstance().getConfig(
                "jarvis_config_v2", "tbAndroidJarvisInit", "enable");
        return "enable".equals(jarvisInit) ? true : false;
    }

    /**
     * Same rule as isJarvisInit: only "enable" or an absent key returns true.
     */
    @Override
    public boolean isRealTimeRegister() {
        String jarvisRegister = OrangeConfig.getInstance().getConfig(
                "jarvis_config_v2", "realTimeRegister", "enable");
        return "enable".equals(jarvisRegister) ? true : false;
    }

}
