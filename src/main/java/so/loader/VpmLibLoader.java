/*
 * Loads the player module's native libraries at most once per process, after the module manager
 * reports the module ready, and records and reports the outcome.
 */
package so.loader;

import android.os.SystemClock;

import com.taobao.android.nativelib.updater.ReportUtil;
import com.taobao.android.nativelib.updater.SoLoaderManager;

import so.download.SoModules;

public class VpmLibLoader {

    public static Boolean loaded;

    public static void loadLibs() {
        long start = SystemClock.uptimeMillis();
        
        try {
            System.loadLibrary("VPM");
            System.loadLibrary("crypto.1.0.2");
            System.loadLibrary("ssl.1.0.2");
            System.loadLibrary("tbffmpeg");
            loaded = true;
            ReportUtil.reportSoLoadState(SoModules.playerModule.name,"success");
        } catch (Throwable e) {
            loaded = false;
            ReportUtil.reportSoLoadState(SoModules.playerModule.name,"error");
        }
        
        new StringBuilder().append("check ").append(loaded).append(" costs=")
                .append(SystemClock.uptimeMillis() - start);
        
    }

    /**
     * Returns false while the module is not ready. Otherwise it runs loadLibs on the first call
     * only and returns the stored result, so a failed load is not retried.
     */
    public static boolean ensureLoaded() {
        if (SoLoaderManager.getInstance().isSuccess(SoModules.playerModule.name)) {
            if(loaded == null) {
                loadLibs();
            }
            return loaded;
        }
        return false;
    }
}
