package app.log;

import android.app.Application;

import com.taobao.tao.log.TLogInitializer;

/**
 * Set-up of the remote log (TLog) behind TLogDelegate: configure hands over the app's log
 * settings, init starts the SDK. The build carries no TLog SDK (TLogInitializer never reports
 * "initialised"), so both only keep the settings and TLogDelegate keeps printing to logcat.
 */
public final class EventSubscriberK {

    private static Application application;
    private static boolean debug;
    private static String appVersion;
    private static String sdkVersion;
    private static String logDirectory;
    private static String bizName;
    private static String userId;

    private EventSubscriberK() {
    }

    public static void configure(Application app, boolean isDebug, String appVer, String sdkVer,
                                 String logDir, String biz, String user) {
        application = app;
        debug = isDebug;
        appVersion = appVer;
        sdkVersion = sdkVer;
        logDirectory = logDir;
        bizName = biz;
        userId = user;
    }

    public static void init(Application app) {
        if (app != null) {
            application = app;
        }
        // Nothing to start without the SDK; the state stays "not initialised".
        if (TLogInitializer.getInstance().getInitState() != TLogInitializer.STATE_INITED && debug) {
            android.util.Log.d("KLog", "remote log not available, logging to logcat (" + bizName + ")");
        }
    }
}
