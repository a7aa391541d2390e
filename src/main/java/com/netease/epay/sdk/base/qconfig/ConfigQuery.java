// Stand-in for the online-config part of the NetEase epay SDK, which the tree lacks. There is no config
// server: each setting keeps the defaults its class gives (the JSON it is filled from is empty).
package com.netease.epay.sdk.base.qconfig;

import org.json.JSONObject;

/** Reads the SDK's settings by name. */
public final class ConfigQuery {

    private static final ConfigQuery INSTANCE = new ConfigQuery();

    private ConfigQuery() {
    }

    public static ConfigQuery getInstance() {
        return INSTANCE;
    }

    /** The setting of that name, filled into the given default. */
    public IConfigFromJson queryCfg(String name, IConfigFromJson config) {
        return config == null ? null : config.json(new JSONObject());
    }
}
