// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.core.config;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile boolean registerSidToMtopDefault = true;

    private static volatile int appKeyIndex;
    private static volatile int envAppKeyCount;

    /** Which of the app's keys the SDK signs with, out of how many it has. */
    public static void setAppKeyIndex(int index, int count) {
        appKeyIndex = index;
        envAppKeyCount = count;
    }

    public static int getAppKeyIndex() {
        return appKeyIndex;
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setRegisterSidToMtopDefault(boolean register) {
        registerSidToMtopDefault = register;
    }

    public boolean isRegisterSidToMtopDefault() {
        return registerSidToMtopDefault;
    }
}
