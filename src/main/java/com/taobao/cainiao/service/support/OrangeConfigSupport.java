/*
 * Singleton wrapper that reads a configuration value by group and key from an OrangeService
 * obtained through getService.
 */
package com.taobao.cainiao.service.support;

import com.taobao.cainiao.service.OrangeService;

public class OrangeConfigSupport extends BaseSupport<OrangeService> {
    private static OrangeConfigSupport instance;

    private OrangeConfigSupport() {
    }

    public static OrangeConfigSupport getInstance() {
        if (instance == null) {
            instance = new OrangeConfigSupport();
        }
        return instance;
    }

    public String getConfig(String groupName, String key, String defaultValue) {
        if (getService() != null) {
            return getService().getConfig(groupName, key, defaultValue);
        }
        // Without a service this returns null, not defaultValue, so callers must handle null even
        // when they pass a default.
        return null;
    }
}
