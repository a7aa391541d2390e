package com.quanoto.modules.net;

import app.util.PreferenceUtils;

/**
 * Hosts and request switches of the network layer. The hosts come from ApiHosts; the switches are
 * read from the app preferences (keys "net_gateway_NAME" and "net_switch_NAME"), so a debug panel
 * or a config update that writes them changes what the next request does.
 */
public class NetConfig {

    private static final NetConfig sInstance = new NetConfig();

    /**
     * The web host with a trailing slash, for callers that append a relative page path.
     */
    public static String baseUrl = ApiHosts.mHost + "/";

    public static NetConfig getInstance() {
        return sInstance;
    }

    /**
     * The configuration requests use when the caller gives none.
     */
    public static NetConfig getDefault() {
        return sInstance;
    }

    public static NetConfig defaultConfig() {
        return sInstance;
    }

    /**
     * The host of the older "/api/..." endpoints.
     */
    public static String getHost() {
        return ApiHosts.getSpHost();
    }

    public static String getApiHost() {
        return ApiHosts.getSpHost();
    }

    public static String getGatewayHost() {
        return ApiHosts.getGatewayHost();
    }

    public static String getGwHost() {
        return ApiHosts.getGatewayHost();
    }

    /**
     * The mtop / FaaS host of the environment chosen in the preferences (ApiHosts.getMtopHost).
     */
    public static String getMtopHost() {
        return ApiHosts.getMtopHost();
    }

    public static String getFaaSHost() {
        return ApiHosts.getMtopHost();
    }

    /**
     * The web (H5) host, without a trailing slash.
     */
    public static String getBaseUrl() {
        return ApiHosts.getMHost();
    }

    public static String getH5Host() {
        return ApiHosts.getMHost();
    }

    public static String getWebHost() {
        return ApiHosts.getMHost();
    }

    /**
     * Whether the named API goes through the gateway; on unless turned off in the preferences.
     */
    public boolean isGatewayEnabled(String name) {
        return PreferenceUtils.getBoolean("net_gateway_" + name, true);
    }

    /**
     * Whether the named feature switch is on; off unless turned on in the preferences.
     */
    public boolean isSwitchOn(String name) {
        return PreferenceUtils.getBoolean("net_switch_" + name, false);
    }
}
