/*
 * Acts as the default uncaught-exception handler: it logs the crash, reports it to Tinker and
 * CrashRecorder, then decides the process's fate. Debug builds hand the crash to the previously
 * installed handler. In release builds the main process restarts the app, except on every third
 * counted crash, when it records the crash and kills all package processes. Other processes kill
 * themselves. install() must run first so that previousHandler is set. The crash count is kept in
 * memory and persisted under try_restart_count.
 */
package app.crash;

import android.os.Process;
import android.util.Log;

import config.AppConfig;
import app.util.AppContextHolder;
import app.log.KLog;
import app.patch2.TinkerManager;
import app.safemode.CrashWatcher;
import app.util.PreferenceUtils;
import app.util.ProcessUtils;

import com.quanoto.modules.tinker.service.RestartService;

public class CrashRestartHandler implements Thread.UncaughtExceptionHandler {
    public static Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Integer.MIN_VALUE marks the count as not yet loaded; the first getRestartCount call reads
     * the stored value, defaulting to 1.
     */
    public static int restartCount = Integer.MIN_VALUE;

    public static void incrementRestartCount() {
        int current = getRestartCount();
        // Increments the in-memory value and writes current + 1, so memory and storage agree.
        // Example: stored 2 is loaded as 2, becomes 3 and 3 is written; 3 % 3 == 0, so this crash
        // kills the app instead of restarting it.
        restartCount++;
        PreferenceUtils.putInt("try_restart_count", current + 1);
    }

    public static int getRestartCount() {
        if (restartCount < 0) {
            restartCount = PreferenceUtils.getInt("try_restart_count", 1);
        }
        return restartCount;
    }

    public static void install() {
        CrashRestartHandler.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new CrashRestartHandler());
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        KLog.errorWithThrowable("app", "FinalUncaughtExceptionHandler",
                "--------------Example Crash--------------", e);

        TinkerManager.initReporting();
        TinkerManager.reportException(e);

        // Sends a monitor event only if recordCrashTime ran within the last 10 seconds.
        CrashRecorder.reportCrashIfRecent(e.toString(), true);

        if (AppConfig.debuggable) {
            ThrowableReporter.reportThrowable(e, false);
            // previousHandler is null unless install() has run, and this call needs it.
            previousHandler.uncaughtException(t, e);
        } else if (ProcessUtils.isMainProcess()) {
            incrementRestartCount();
            try {
                Thread.sleep(50);
            } catch (InterruptedException ex) {
            }
            if (isRestartThresholdReached()) {
                releaseCrashResources();
                ProcessUtils.killAllPackageProcesses();
            } else {
                RestartService.restartApp(AppContextHolder.context);
            }
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    // every third counted crash stops the app instead of restarting it
    public static boolean isRestartThresholdReached() {
        return getRestartCount() % 3 == 0;
    }

    public final void releaseCrashResources() {
        // Records the crash and waits only when CrashWatcher has a config; otherwise processes are
        // killed at once.
        if (CrashWatcher.getInstance().config != null) {
            CrashWatcher.getInstance().recordCrash();
            //退出前等待500ms
            Log.e("SAFEMODE", "handleWhenCrashThrown ++ ");
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                //ignore
            }
        }
    }
}
