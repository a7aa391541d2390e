/*
 * Loads the capture module's native libraries once its download has succeeded. loadModule
 * initialises SoLoaderManager if needed and registers the module. While the module is unavailable,
 * it starts a download if none is running, queues the listener and returns false. Once the module
 * is available, it calls loadLibs unless an earlier load succeeded.
 */
package so.loader;

import android.app.Application;
import android.content.Context;

import com.taobao.android.nativelib.updater.ReportUtil;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import so.download.SoModules;

public class DrabelorLibLoader {

    /**
     * null means no attempt has been made yet, and false means a failed attempt, which loadModule
     * retries.
     */
    public static Boolean loaded;

    public static void loadLibs() {
        // The libraries load in this order. Any failure stops the remaining loads, stores false
        // and reports an error state.
        try {
            System.loadLibrary("crypto.1.0.2");
            System.loadLibrary("ssl.1.0.2");
            System.loadLibrary("tbffmpeg");
            System.loadLibrary("drabelor-jni");
            loaded = true;
            ReportUtil.reportSoLoadState(SoModules.captureModule.name,"success");
        } catch (Throwable e) {
            loaded = false;
            ReportUtil.reportSoLoadState(SoModules.captureModule.name,"error");
        }
    }

    public static boolean loadModule(Context context, SoLoaderManager.SoLoadListener listener) {
        if (!SoLoaderManager.getInstance().isInited()) {
            SoLoaderManager.getInstance().init((Application) context.getApplicationContext());
        }

        SoLoaderManager.getInstance().register(SoModules.captureModule);

        if (!SoLoaderManager.getInstance().isSuccess(SoModules.captureModule.name)) {
            if (!SoLoaderManager.getInstance().isDowning(SoModules.captureModule.name)) {
                SoLoaderManager.getInstance().startDownModuleNotWait(SoModules.captureModule);
            }

            if (listener != null) {
                SoLoaderManager.getInstance().addListener(SoModules.captureModule.name, listener);
            }

            return false;
        } else {
            if (loaded == null || !loaded) {
                loadLibs();
            }
        }

        return true;
    }
}
