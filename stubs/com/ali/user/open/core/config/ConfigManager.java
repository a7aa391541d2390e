// Stand-in for the Ali member / UCC account SDK (com.ali.user.open). There is no account server:
// sign-in, binding and OAuth always fail, and there is no session.
package com.ali.user.open.core.config;

public class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile boolean registerSidToMtopDefault = true;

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
