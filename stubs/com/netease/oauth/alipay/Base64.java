// Stand-in for the URS OAuth SDK's Base64 helper (com.netease.oauth.alipay; the SDK's other files are
// in the tree), on Android's own Base64.
package com.netease.oauth.alipay;

public final class Base64 {
    private Base64() {
    }

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
