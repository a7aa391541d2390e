// Stand-in for the navigation hook of the Taobao Android SDKs (com.taobao.android.AliNavServiceFetcher):
// the app installs the factory that builds a navigation chain; the SDK pages fetch chains from it.
package com.taobao.android;

import android.content.Context;

public final class AliNavServiceFetcher {

    /** Builds a new navigation chain for a context. */
    public interface NavServiceFactory {
        AliNavInterface newNavInterface(Context context);
    }

    private static volatile NavServiceFactory navService;

    private AliNavServiceFetcher() {
    }

    public static void setNavService(NavServiceFactory factory) {
        navService = factory;
    }

    /** A new chain from the installed factory; null while none is installed. */
    public static AliNavInterface getNavService(Context context) {
        NavServiceFactory factory = navService;
        return factory == null ? null : factory.newNavInterface(context);
    }
}
