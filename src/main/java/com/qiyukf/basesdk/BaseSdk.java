/*
 * Keeps the application context and a ConfigProvider in static fields set by init, and hands every
 * config query (app key, server addresses, NOS endpoints, thumbnail size, token fetch) to that
 * provider. init must run first, since the other methods read these fields directly.
 */
package com.qiyukf.basesdk;

import android.content.Context;

import com.qiyukf.basesdk.sdk.ServerAddresses;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseSdk {

    private static Context context;
    private static ConfigProvider configProvider;

    static {
        ReportUtil.addClassCallTime(-2096121583);
    }

    public static void init(Context appContext, ConfigProvider configProvider) {
        // Storing the application context rather than the argument keeps this static field from
        // holding a short-lived context such as an Activity.
        BaseSdk.context = appContext.getApplicationContext();
        BaseSdk.configProvider = configProvider;
    }

    public static void fetchTokens(int count) {
        // Throws NullPointerException if init has not set the provider; the same holds for every
        // delegating getter below.
        configProvider.fetchTokens(count);
    }

    public static String getAppKey() {
        return configProvider.getAppKey();
    }

    public static Context getContext() {
        return context;
    }

    public static ServerAddresses getAddresses() {
        return configProvider.getAddresses();
    }

    public static String getNosLbs() {
        return configProvider.getNosLbs();
    }

    public static String getNosUpload() {
        return configProvider.getNosUpload();
    }

    public static String getNosDown() {
        return configProvider.getNosDown();
    }

    public static int getThumbnailSize() {
        return configProvider.getThumbnailSize();
    }
}
