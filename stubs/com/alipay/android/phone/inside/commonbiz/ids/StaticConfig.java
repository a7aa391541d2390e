// Stand-in for the Alipay inside SDK's static config (the SDK is not served). The SDK's init, which
// is not in this build, sets the product and the RPC variant; until it runs no product is known and
// the SDK's own RPC variant is used.
package com.alipay.android.phone.inside.commonbiz.ids;

public class StaticConfig {
    private static String productId;
    private static String productVersion;
    private static boolean alipayRpc;

    public static String getProductId() {
        return productId;
    }

    public static String getProductVersion() {
        return productVersion;
    }

    public static boolean useAlipayRpc() {
        return alipayRpc;
    }
}
