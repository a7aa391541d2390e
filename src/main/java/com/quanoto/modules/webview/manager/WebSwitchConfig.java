/*
 * Reads and writes web container switches kept in shared preferences: JS injection, off by
 * default; cookies, on by default; and container debugging.
 */
package com.quanoto.modules.webview.manager;

import android.os.Build;

import config.AppConfig2;
import app.util.DeviceInfo;
import app.util.PreferenceUtils;

/**
 * Web相关的配置开关
 */
public class WebSwitchConfig {
    /**
     * Web注入开关
     */
    public static boolean isJsInjectEnabled() {
        return PreferenceUtils.getBoolean("web_js_inject_switch", false);
    }

    /**
     * Web Cookie开关，默认打开
     */
    public static boolean isCookieEnabled() {
        return PreferenceUtils.getBoolean("web_cookie_switch", true);
    }

    /**
     * Web Cookie开关
     */
    public static void setCookieEnabled(boolean enable) {
        PreferenceUtils.putBoolean("web_cookie_switch", enable);
    }

    /**
     * Web容器调试开关：App在Debug模式下打开，否则取本地开关，默认关闭
     */
    public static boolean isDebugEnabled() {
        // Needs API 19 or higher; on API 30 with app debug off the stored switch alone decides,
        // and below API 19 the result is false whatever the switches say.
        return DeviceInfo.getSdkInt() >= Build.VERSION_CODES.KITKAT
                && (AppConfig2.getInstance().debug || PreferenceUtils.getBoolean("web_debug_switch", false));
    }

    /**
     * Web容器调试开关
     */
    public static void setDebugEnabled(boolean enable) {
        PreferenceUtils.putBoolean("web_debug_switch", enable);
    }
}
