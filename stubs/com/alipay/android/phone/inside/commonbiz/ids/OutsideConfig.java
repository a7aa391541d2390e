// Stand-in for the Alipay inside SDK's outside config (the SDK is not served): the ids and keys the host
// app hands the SDK at its init. That init is not in this build, so none is known and the seed repair
// stays off.
package com.alipay.android.phone.inside.commonbiz.ids;

public class OutsideConfig {
    private static String outsideId;
    private static String pushKey;
    private static String appKey;
    private static String havanaId;
    private static String externToken;
    private static boolean seedRepairEnabled;

    public static String getOutsideId() {
        return outsideId;
    }

    public static String getPushKey() {
        return pushKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getHavanaId() {
        return havanaId;
    }

    public static String getExternToken() {
        return externToken;
    }

    public static boolean isSeedRepairEnabled() {
        return seedRepairEnabled;
    }
}
