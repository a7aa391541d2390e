// Stand-in for the Alipay inside SDK's running config (the SDK is not served). The tid is the id the
// wallet's device registration hands out; no registration runs in this build, so there is none.
package com.alipay.android.phone.inside.commonbiz.ids;

public class RunningConfig {
    private static String tid;

    public static String getTid(boolean fromCache) {
        return tid;
    }
}
