// Stand-in for the Taopai video SDK's device check (com.taobao.taopai.business.util.DrabeLorUtil); the SDK is not
// served by the registry. Its media engines are stand-ins here that need no device feature, so every device is supported.
package com.taobao.taopai.business.util;

public final class DrabeLorUtil {

    private DrabeLorUtil() {
    }

    public static boolean isSupportDrabelor() {
        return true;
    }
}
