/*
 * Holds the hosts that request code builds URLs from: mutable static strings read through getters,
 * a host whitelist filled once at class load, and a request host chosen from a stored environment
 * switch. Each getter returns the field's current value, so code that reassigns a field changes
 * what every later call returns.
 */
package com.quanoto.modules.net;

import android.text.TextUtils;

import app.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class ApiHosts {

    /**
     * The static block below fills this list; it is public and mutable, so callers can add or
     * remove entries at runtime.
     */
    public static List<String> hostWhitelist = new ArrayList<>();

    static {
        hostWhitelist.add("sp.quanoto.com");
        hostWhitelist.add("gw.quanoto.com");
        hostWhitelist.add("weex.quanoto.com");
        hostWhitelist.add("webcache-sp.quanoto.com");
        hostWhitelist.add("community.quanoto.com");
    }

    public static String gatewayHost = "gw.quanoto.com";
    public static String spHost = "https://sp.quanoto.com";
    public static String mHost = "https://m.quanoto.com";
    public static String wwwHost = "https://www.quanoto.com";
    public static String communityHost = "https://community.quanoto.com";
    public static String mGoodsHost = "https://m-goods.quanoto.com";
    public static String mGoodsHkHost = "https://m-goods.quanoto.com.hk";
    /**
     * Null until getMtopHost first runs. Once it holds a non-empty value, the preference is not
     * read again, so a later change to the stored switch is not seen unless this field is cleared
     * or reassigned.
     */
    public static String mtopEnv;

    public static String getMtopHost() {
        if (TextUtils.isEmpty(mtopEnv)) {
            mtopEnv = PreferenceUtils.getString("MtopEnvSwitch", "online");
        }
        // Each of the three known values maps to its own host. Any other stored value, for example
        // "prod", falls through to the online host at the end.
        if ("online".equals(mtopEnv)) {
            return "g.quanoto.com";
        } else if ("pre".equals(mtopEnv)) {
            return "g.pre.quanoto.com";
        } else if ("test".equals(mtopEnv)) {
            return "faas.test.quanoto.com";
        }
        return "g.quanoto.com";
    }

    public static String getWwwHost() {
        return wwwHost;
    }

    public static String getCommunityHost() {
        return communityHost;
    }

    public static String getMGoodsHkHost() {
        return mGoodsHkHost;
    }

    public static String getMGoodsHost() {
        return mGoodsHost;
    }

    public static String getGatewayHost() {
        return gatewayHost;
    }

    public static String getMHost() {
        return mHost;
    }

    public static String getSpHost() {
        return spHost;
    }

    /**
     * The gateway host with its https scheme; its callers send "/gw/..." paths. The older "/api/..."
     * endpoints use getSpHost.
     */
    public static String getHost() {
        return "https://" + gatewayHost;
    }

    /**
     * The gateway host ("/gw/..." endpoints), without a scheme like getGatewayHost.
     */
    public static String getDefaultHost() {
        return gatewayHost;
    }

    public static String getGwHost() {
        return gatewayHost;
    }
}
