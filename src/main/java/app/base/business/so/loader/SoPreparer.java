package app.base.business.so.loader;

import android.content.Context;

import com.taobao.android.nativelib.updater.SoLoaderManager;

import so.download.SoModules;

/**
 * Whether the skin analyzer's native libraries are ready. When they are not, a download is started
 * (unless one runs already) and the listener hears its end through the library manager.
 */
public class SoPreparer {

    public static boolean checkSoPrepared(Context context, SoLoaderManager.SoLoadListener listener) {
        SoLoaderManager manager = SoLoaderManager.getInstance();
        if (!manager.isInited()) {
            manager.init(context.getApplicationContext());
        }
        if (manager.register(SoModules.skinAnalyzer)) {
            return true;
        }
        // The listener goes on before the download starts, so a download that ends at once is
        // still heard.
        if (listener != null) {
            manager.addListener(SoModules.skinAnalyzer.name, listener);
        }
        if (!manager.isDowning(SoModules.skinAnalyzer.name)) {
            manager.startDownModuleNotWait(SoModules.skinAnalyzer);
        }
        return false;
    }
}
