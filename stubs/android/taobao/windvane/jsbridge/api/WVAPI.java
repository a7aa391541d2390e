// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.jsbridge.api;

import android.taobao.windvane.jsbridge.WVPluginManager;

/** Registers the standard plugins. */
public final class WVAPI {

    private WVAPI() {
    }

    public static void setup() {
        WVPluginManager.registerPlugin("Base", WVBase.class);
        WVPluginManager.registerPlugin("WVCamera", WVCamera.class);
    }
}
