/*
 * Decides whether requests go through MTOP from two stored preferences: a local integer override
 * and a boolean copied from a remote config group. isMtopSwitchOn consults the boolean only when
 * the override is 0, and registerMtopConfigListener is what keeps that boolean up to date from the
 * server.
 */
package com.quanoto.modules.jsbridge.event;

import account.ServiceRegistry;

import app.config.ConfigListener;
import app.config.ConfigService;

import app.util.PreferenceUtils;

/**
 * mtop开关辅助类
 */
public class MtopSwitchHelper {
    /**
     * mtop总开关<br>
     * 0：读取orange开关/2：直接走MTOP/其他：不走MTOP
     */
    public static final String SP_KEY_MTOP_SWITCH_458 = "SP_KEY_MTOP_SWITCH_458";
    /**
     * orange配置的是否走mtop
     */
    private static final String SP_KEY_MTOP_SWITCH_458_ORANGE_CONFIG = "SP_KEY_MTOP_SWITCH_458_ORANGE_CONFIG";
    /**
     * Cases: stored int 0 returns the saved remote boolean (false if never written); 2 returns
     * true; 1 or any other value returns false.
     */
    public static boolean isMtopSwitchOn() {
        int mtopSwitch458 = PreferenceUtils.getInt(SP_KEY_MTOP_SWITCH_458, 0);
        if (mtopSwitch458 == 0) {
            return PreferenceUtils.getBoolean(SP_KEY_MTOP_SWITCH_458_ORANGE_CONFIG, false);
        } else {
            return mtopSwitch458 == 2;
        }
    }
    public static void registerMtopConfigListener() {
        ConfigService orangeConfig = ServiceRegistry.getService(ConfigService.class);
        orangeConfig.observeConfigGroup("usemtop", "quanoto_android_gw2mtop_config", String.class, new ConfigListener<String>() {
            @Override
            public void onServerConfigUpdate(String disabledMapUriFormat) {
                try {
                    // parseBoolean is true only for "true" in any letter case; any other string,
                    // null included, stores false.
                    PreferenceUtils.putBoolean(SP_KEY_MTOP_SWITCH_458_ORANGE_CONFIG, Boolean.parseBoolean(disabledMapUriFormat));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
