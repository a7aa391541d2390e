/*
 * Holds process-wide launch state in static fields and classifies how the app was started. init
 * must run first: it stores the application, process and package, creates the main handler on the
 * calling thread, and starts background warm-up tasks for the main package. It then resolves the
 * launch type and builds a ViewWrapContext. resolveLaunchType combines LaunchInfo with
 * isLauncherIntent, isThirdNotifyIntent and isProductUrl. isNormalLaunch treats types 1, 2 and 4
 * as cold starts from a non-launcher intent. The kill runnable and wrap context reach launch tasks
 * through LaunchExtras.
 */
package app.launcher;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewConfiguration;

import account.ServiceRegistry;

import config.AppConfig;
import app.config.ConfigService;
import launch.LaunchInfo;
import launch.LaunchInfoProvider;
import app.log.KLog;
import sandbox.SandboxState;
import app.startup.AppInfo2;
import app.tracking.EventTracker;
import app.util.ActivityStack;
import app.util.ProcessUtils;

import com.quanoto.modules.speed.ViewWrapContext;
import com.uc.sandboxExport.PreStartup;
import com.ut.device.UTDevice;

import task.TaskExecutor;
import task.TaskRunnable;

import java.util.regex.Pattern;

public class LauncherRuntime {

    public static int launchType;

    public static boolean debugMode;

    public static boolean enabled = true;

    public static long startTime;

    public static Application application;

    public static Context appContext;

    public static String processName;

    public static String packageName;

    public static Handler mainHandler;

    public static String buildFlavor;

    public static boolean isNormalLaunch() {
        return launchType == 2 || launchType == 1 || launchType == 4;
    }

    public static ViewWrapContext wrapContext;

    /**
     * Kills every process of the package, but only if the app is in the background when it runs;
     * passed to the InitTinker tasks via LaunchExtras.
     */
    public static Runnable killAllRunnable = new Runnable() {
        @Override
        public void run() {
            if (ActivityStack.isAppOnBackground()) {
                KLog.error("launch", "LauncherRuntime", "Killing all processes.");
                ProcessUtils.killAllPackageProcesses();
            }
        }
    };

    /**
     * Matches a path with /product/, digits and .html; the trailing group accepts any suffix, so
     * .../product/123.html?x=1 matches but .../product/abc.html does not.
     */
    public static Pattern productUrlPattern = Pattern.compile(".*/product/\\d+\\.html(\\|?.*)");

    public static AppLifecycleListener lifecycleListener;

    public static SandboxState sandboxState;

    public static long lastResumeTime;

    /**
     * Pre-warming and PreStartup run only when pkg is "com.quanoto".
     */
    public static void init(Application app, String process, String pkg, long time) {
        application = app;
        appContext = app;
        processName = process;
        packageName = pkg;
        startTime = time;
        // new Handler() binds to the calling thread's looper, so init must run on the main thread
        // for postToMainThread to post there.
        mainHandler = new Handler();
        if ("com.quanoto".equals(pkg)) {
            ActivityStack.clearBackgroundStatus();
            preWarmData(app);
        }

        // The PreStartup check below depends on this value, so it must be resolved first.
        launchType = resolveLaunchType();
        buildFlavor = AppInfo2.getChannelVersion();
        debugMode = AppConfig.debug;

        // PreStartup runs only for type 1: a cold start from a non-launcher intent that is neither
        // a product page nor a third-party notification.
        if ("com.quanoto".equals(pkg) && launchType == 1) {
            startPreStartup();
        }
        // Creates and caches the ViewConfiguration for the application context before views need
        // it.
        ViewConfiguration.get(application);
        wrapContext = new ViewWrapContext(application, application.getApplicationInfo().theme);
    }

    public static void postToMainThread(Runnable runnable) {
        // Before init the handler is null and the runnable is silently dropped.
        Handler handler = mainHandler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public static void preWarmData(final Application app) {
        // Exceptions thrown while submitting either task are logged and swallowed, so init
        // continues.
        try {
            TaskExecutor.getInstance().execute(new TaskRunnable() {
                @Override
                public void run() {
                    UTDevice.getUtdid(app);
                }
            });

            TaskExecutor.getInstance().execute(new TaskRunnable() {
                @Override
                public void run() {
                    ServiceRegistry.getService(ConfigService.class).init2(app, AppInfo2.getVersionName());
                }
            });
        } catch (Exception e) {
            Log.e("LauncherRuntime", "LauncherRuntime preWarmData error");
        }
    }

    public static void startPreStartup() {
        // Catching Throwable means even errors thrown by PreStartup only get logged and do not
        // stop init.
        try {
            PreStartup.startup();
        } catch (Throwable e) {
            Log.e("pareCreateProcess", "pareCreateProcess error");
        }
    }

    /**
     * 0: no launch info or started from the launcher, 1: cold start from another intent,
     * 2: cold start into a product page, 4: cold start from a third-party notification,
     * 5: not a cold launch.
     */
    public static int resolveLaunchType() {
        LaunchInfo launchInfo = LaunchInfoProvider.getLaunchInfo();
        // In autoTest builds the launch intent's data string is reported as a page, whatever the
        // launch type turns out to be.
        if (TextUtils.equals(AppConfig.buildType, "autoTest") && launchInfo != null && launchInfo.intent != null) {
            EventTracker.getInstance().trackPage(launchInfo.intent.getDataString());
        }
        if (launchInfo != null) {
            if (launchInfo.coldLaunch) {
                // Example: a cold VIEW intent with data .../product/42.html gives 2, while a cold
                // MAIN/LAUNCHER intent or a null intent gives 0.
                if (!isLauncherIntent(launchInfo.intent) && launchInfo.intent != null) {
                    // The notification check comes first, so a notification intent carrying a
                    // product URL still yields 4.
                    if (isThirdNotifyIntent(launchInfo.intent)) {
                        return 4;
                    }
                    if (isProductUrl(launchInfo.intent.getDataString())) {
                        return 2;
                    } else {
                        return 1;
                    }
                } else {
                    return 0;
                }
            } else {
                return 5;
            }
        } else {
            return 0;
        }
    }

    public static boolean isProductUrl(String dataString) {
        if (TextUtils.isEmpty(dataString)) {
            return false;
        }
        // This substring test skips the regex and URI parsing for URLs without "product".
        if (!dataString.contains("product")) {
            return false;
        }
        if (productUrlPattern.matcher(dataString).matches()) {
            return true;
        }
        try {
            String klpn = Uri.parse(dataString).getQueryParameter("klpn");
            return "productPage".equals(klpn);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isLauncherIntent(Intent intent) {
        if (null == intent) {
            return false;
        }

        // An intent with the MAIN action but no categories is not a launcher intent.
        return !TextUtils.isEmpty(intent.getAction())
                && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.getCategories() != null
                && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER);
    }

    public static boolean isThirdNotifyIntent(Intent intent) {
        if (intent == null) {
            return false;
        } else {
            ComponentName cn = intent.getComponent();
            // Recognised only by the explicit component class name; the intent's action and data
            // are not consulted.
            return cn != null && "com.quanoto.modules.agoo.ThirdNotifyClickedActivity".equals(cn.getClassName());
        }
    }

}
