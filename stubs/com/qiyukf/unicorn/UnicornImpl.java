// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn;

import android.content.Context;

import com.qiyukf.unicorn.api.YSFOptions;

/** Holds what the chat SDK was set up with. */
public final class UnicornImpl {

    private static volatile Context context;
    private static volatile String appKey;
    private static volatile YSFOptions options = new YSFOptions();

    private UnicornImpl() {
    }

    public static void init(Context ctx, String key, YSFOptions opts) {
        context = ctx == null ? null : ctx.getApplicationContext();
        appKey = key;
        if (opts != null) {
            options = opts;
        }
    }

    public static boolean isInited() {
        return context != null;
    }

    public static Context getContext() {
        return context;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static YSFOptions getOptions() {
        return options;
    }
}
