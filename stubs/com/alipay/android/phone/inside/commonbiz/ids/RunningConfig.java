// Stand-in for the Alipay inside SDK's running config (the SDK is not served). The tid is the id the
// wallet's device registration hands out, the user and storage ids come with the signed-in Alipay
// account; no registration or sign-in runs in this build, so there are none. The cashier flag is kept.
package com.alipay.android.phone.inside.commonbiz.ids;

public class RunningConfig {
    private static String tid;
    private static String userId;
    private static String storageId;
    private static volatile boolean cashierRunning;

    public static String getTid(boolean fromCache) {
        return tid;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getStorageId() {
        return storageId;
    }

    public static String getTokenStorageId() {
        return storageId;
    }

    public static String getStoreKey() {
        return storageId;
    }

    public static void setCashierRunning(boolean running) {
        cashierRunning = running;
    }
}
