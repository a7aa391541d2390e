// Stand-in for part of the NetEase epay SDK's helpers (com.netease.epay.sdk.base.util), which the tree
// lacks; written from their callers.
package com.netease.epay.sdk.base.util;

import android.content.Context;

/** Facts about the app that hosts the SDK. */
public final class AppUtils {

    /** The package of the maker's own wallet app (a name the tree never gives; chosen). */
    private static final String EPAY_APP_PACKAGE = "com.netease.epay";

    private AppUtils() {
    }

    /** Whether the SDK runs inside the maker's own wallet app rather than a merchant's app. */
    public static boolean isEpayApp(Context context) {
        return context != null && EPAY_APP_PACKAGE.equals(context.getPackageName());
    }
}
