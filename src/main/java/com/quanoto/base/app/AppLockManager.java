package com.quanoto.base.app;

/**
 * The app lock: taken while a page that must come to the front opens (VerifyNewLoginPhoneActivity
 * takes it when it is started and releases it 2 s later).
 */
public class AppLockManager {

    private static volatile boolean sLocked;

    public static void lock() {
        sLocked = true;
    }

    public static void unlock() {
        sLocked = false;
    }
}
