// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.packageapp;

import android.content.Context;

/** Offline packages: none are downloaded here; pages load from the network. */
public class WVPackageAppManager {

    private static final WVPackageAppManager INSTANCE = new WVPackageAppManager();

    private boolean inited;

    public static WVPackageAppManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean checkUpdate) {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }
}
