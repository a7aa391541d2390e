// Stand-in for the Taobao APM monitor SDK (com.taobao.monitor / com.taobao.application), which is not
// in the app: the values the monitor has measured (such as the device level). Nothing is measured
// here, so each read gives its default.
package com.taobao.application.common.impl;

public class AppPreferencesImpl {

    private static final AppPreferencesImpl INSTANCE = new AppPreferencesImpl();

    public static AppPreferencesImpl instance() {
        return INSTANCE;
    }

    public int getInt(String key, int defaultValue) {
        return defaultValue;
    }
}
