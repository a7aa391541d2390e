// Stand-in for the Alipay inside SDK's static config (the SDK is not served). The SDK's init, which
// is not in this build, sets the product, the security auth code, the RPC variant, the host channel and the config values;
// until it runs no product, channel or value is known, the SDK's own RPC variant is used and every
// switch is off.
package com.alipay.android.phone.inside.commonbiz.ids;

import java.util.HashMap;
import java.util.Map;

public class StaticConfig {
    private static String productId;
    private static String productVersion;
    private static String authCode;
    private static boolean alipayRpc;
    private static InsideChannel insideChannel;
    private static String sdkHost;
    private static boolean thirdPartyMode;
    private static boolean insideApp;
    private static boolean tokenKeyWithTid;
    private static boolean barcodeDegrade;
    private static final Map<String, String> configs = new HashMap<>();

    public static String getProductId() {
        return productId;
    }

    public static String getProductVersion() {
        return productVersion;
    }

    public static String getAuthCode() {
        return authCode;
    }

    public static boolean useAlipayRpc() {
        return alipayRpc;
    }

    public static String getConfig(String key) {
        synchronized (configs) {
            return configs.get(key);
        }
    }

    public static String getConfigValue(String key) {
        return getConfig(key);
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        String value = getConfig(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public static InsideChannel getInsideChannel() {
        return insideChannel;
    }

    public static boolean isNotTaoChannel() {
        return insideChannel != InsideChannel.Tao;
    }

    public static String getSdkHost() {
        return sdkHost;
    }

    public static boolean isThirdPartyMode() {
        return thirdPartyMode;
    }

    public static boolean isInsideApp() {
        return insideApp;
    }

    public static boolean isTokenKeyWithTid() {
        return tokenKeyWithTid;
    }

    public static boolean isBarcodeDegrade() {
        return barcodeDegrade;
    }
}
