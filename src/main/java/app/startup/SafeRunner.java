package app.startup;

import com.quanoto.base.util.LogUtils;

/**
 * Runs a block and keeps any exception it throws from reaching the caller: the error is logged and
 * the caller goes on (used for view and player callbacks that must not crash the page).
 */
public final class SafeRunner {

    private static final String TAG = "SafeRunner";

    private SafeRunner() {
    }

    public static void runSafely(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        try {
            runnable.run();
        } catch (Throwable t) {
            LogUtils.e(TAG, t);
        }
    }
}
