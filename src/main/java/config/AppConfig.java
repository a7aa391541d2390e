package config;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.util.AppContextHolder;

/**
 * Build and install facts of the app, read once when the class loads: whether the installed app
 * is debuggable, its version from the package manager, its name, keys and build labels.
 * Callers name the same fact differently (debug / DEBUG / isDebug / debuggable ...), so each
 * name is a field of its own holding the same value. Values that change while the app runs
 * (server time offset and the like) are on {@link AppConfig2}, reached by {@link #getInstance()}.
 */
public final class AppConfig {

    // ---- debug switches: all true exactly when the installed app is debuggable
    public static boolean debug;
    public static boolean IS_DEBUG;
    public static boolean DEBUG;
    public static boolean isDebug;
    public static boolean debuggable;
    public static boolean debugEnabled;
    public static boolean isDebugMode;
    public static boolean utLogEnabled;
    /** Debug builds may preview unpublished pages. */
    public static boolean isPreviewEnabled;
    /** Fresco memory statistics are logged only when switched on here. */
    public static boolean memoryStatsEnabled = false;

    // ---- version
    public static String versionName = "";
    public static String appVersion = "";
    public static String appVersionName = "";
    public static String version = "";
    public static int versionCode;
    public static int VERSION_CODE;
    public static String patchVersion = "";
    public static String PATCH_VERSION = "";

    // ---- identity and keys
    public static String packageName = "com.quanoto";
    public static String appName = "quanoto";
    /** Where the other version's web pages upload a customer's picture (the customer-service page's image address). */
    public static String customerUrl = "https://sp.shop.example/api/user/image";
    public static String appKey = "";
    public static String APP_KEY = "";
    public static String appId = "";
    public static String authKey = "";
    public static String wvUcPlatformAppKey = "";
    public static String wvUcAppSecret = "";
    public static String provider = "com.quanoto.fileprovider";

    // ---- build labels
    public static String env = "online";
    public static String sEnv = env;
    public static String buildType = "release";
    public static String flavor = "";
    /** A test account ("name#password") for automatic sign-in on test builds; none here. */
    public static String userInfo = "";
    public static String loginName = "";
    public static String channel = "";
    public static String buildFlavor = "";
    public static String FLAVOR_PRIMARY = "";
    public static String FLAVOR_SECONDARY = "";
    public static String bizType = "";
    public static String componentId = "";
    public static String gitLog = "";
    public static String gitBranch = "";
    public static String GIT_COMMIT = "";
    public static String COMMIT_AUTHOR = "";
    public static String buildTime = "";
    public static String BUILD_TIME = "";
    public static String buildHost = "";
    public static String TASK_TYPE = "";
    public static String PUBLISH_TYPE = "";

    static {
        boolean debuggable = false;
        try {
            debuggable = AppContextHolder.isDebuggable();
        } catch (Throwable ignored) {
            // no application yet: a release build is assumed
        }
        setDebug(debuggable);
        try {
            Context context = AppContextHolder.getAppContext();
            if (context != null) {
                packageName = context.getPackageName();
                provider = packageName + ".fileprovider";
                CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
                if (label != null && label.length() > 0) {
                    appName = label.toString();
                }
                PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
                if (info != null) {
                    setVersion(info.versionName, info.versionCode);
                }
            }
        } catch (Throwable ignored) {
            // package manager not reachable: the defaults above stay
        }
    }

    private AppConfig() {
    }

    private static void setDebug(boolean value) {
        debug = value;
        DEBUG = value;
        IS_DEBUG = value;
        isDebug = value;
        debuggable = value;
        debugEnabled = value;
        isDebugMode = value;
        utLogEnabled = value;
        isPreviewEnabled = value;
    }

    private static void setVersion(String name, int code) {
        String value = name != null ? name : "";
        versionName = value;
        appVersion = value;
        appVersionName = value;
        version = value;
        versionCode = code;
        VERSION_CODE = code;
    }

    /** Whether the app talks to a test environment instead of the online one. */
    public static boolean isTestEnv() {
        return !"online".equals(env);
    }

    /** The run-time settings (see {@link AppConfig2}). */
    public static AppConfig2 getInstance() {
        return AppConfig2.getInstance();
    }

    /** Same as {@link #getInstance()}. */
    public static AppConfig2 get() {
        return AppConfig2.getInstance();
    }

    public static int getVersionCode() {
        return versionCode;
    }

    public static boolean isDebugMode() {
        return isDebugMode;
    }

    public static boolean isTestMode() {
        return isTestEnv();
    }
}
