// Stand-in for the config part of the NetEase epay SDK (com.netease.epay.sdk.base.qconfig), which the
// tree lacks; written from its callers. There is no config server here: no key has a value, so each
// entry keeps the values it is built with.
package com.netease.epay.sdk.base.qconfig;

/** The SDK's switches and settings as the config server gives them (none here). */
public final class ConfigQuery {

    private static final ConfigQuery INSTANCE = new ConfigQuery();

    private ConfigQuery() {
    }

    public static ConfigQuery getInstance() {
        return INSTANCE;
    }

    /** The value of a switch; null, as no config server answers. */
    public String query(String key) {
        return null;
    }

    /** Hands the key's JSON to the entry (null: the server gave none) and returns what it makes of it. */
    public IConfigFromJson queryCfg(String key, IConfigFromJson config) {
        return config.json(null);
    }
}
