// Stand-in for the AliLang sign-in SDK (com.obravex.alilang.login): there is no AliLang server; every
// request is answered with an error and no session is ever made.
package com.obravex.alilang.login.settings;

/** The app's AliLang settings: its app key and whether it runs as a debug build (none set here). */
public final class AppSettings {
    private static final AppSettings INSTANCE = new AppSettings();

    private String appKey = "";
    private boolean debug;

    public static AppSettings getInstance() {
        return INSTANCE;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isDebug() {
        return debug;
    }
}
