/*
 * Static entry point that hands the product's setup to the shared DCInitializer instance and
 * forwards app events to the shared AppWatcherRegistry instance.
 */
package com.netease.neliveplayer.proxy.dc.sdk;

import android.content.Context;

import com.netease.neliveplayer.proxy.dc.DCInitializer;
import com.netease.neliveplayer.proxy.dc.sdk.model.NIMLocation;
import com.netease.neliveplayer.proxy.dc.sdk.model.ProductInfo;
import com.netease.neliveplayer.proxy.dc.sdk.model.SDKOptions;
import com.netease.neliveplayer.proxy.dc.watcher.AppWatcherRegistry;
import com.netease.neliveplayer.proxy.dc.watcher.LocationWatcher;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DCClient {

    static {
        ReportUtil.addClassCallTime(-952362987);
    }

    /**
     * Same as the three-argument init with null options.
     */
    public static void init(Context appContext, ProductInfo p) {
        DCInitializer.Holder.getInstance().init(appContext, p, null);
    }

    public static void init(Context appContext, ProductInfo p, SDKOptions options) {
        DCInitializer.Holder.getInstance().init(appContext, p, options);
    }

    public static void notifyAppForegroundBackground() {
        AppWatcherRegistry.getInstance().notifyForegroundBackground();
    }

    public static void notifyAppLogin() {
        AppWatcherRegistry.getInstance().notifyLogin();
    }

    /**
     * Needs the registry instance to also be a LocationWatcher; otherwise the cast throws
     * ClassCastException.
     */
    public static void notifyGPSCollected(NIMLocation location) {
        ((LocationWatcher) AppWatcherRegistry.getInstance()).onLocationCollected(location);
    }

    public static void stop() {
        AppWatcherRegistry.getInstance().stop();
    }
}
