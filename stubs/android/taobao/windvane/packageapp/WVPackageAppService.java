// Stand-in for the WindVane hybrid container SDK (android.taobao.windvane), which is not served:
// a plain JS bridge and event bus over the system WebView, enough for the app's own code to run.
package android.taobao.windvane.packageapp;

/** Holds the offline-package settings. */
public final class WVPackageAppService {

    private static WVPackageAppConfig config;

    private WVPackageAppService() {
    }

    public static void registerWvPackageAppConfig(WVPackageAppConfig c) {
        config = c;
    }

    public static WVPackageAppConfig getWvPackageAppConfig() {
        return config;
    }
}
