// Stand-in for part of the NetEase verify SDK (com.netease.epay.verifysdk) that the tree lacks: written from its
// callers. There is no verification server: no check or scan ever passes.
package com.netease.epay.verifysdk.util;

import com.netease.epay.brick.stface.util.SdkBase64;

/** Bytes as the Base64 text the server takes. */
public final class EncodeUtil {

    private EncodeUtil() {
    }

    public static String encode(byte[] data) {
        return SdkBase64.encode(data);
    }
}
