package app.startup;

import android.content.Context;

import com.ut.device.UTDevice;

import app.util.AppContextHolder;
import config.AppConfig;

/**
 * The app's identity as the network, tracking and crash layers report it: version, channel,
 * name, app key, the "user agent" id (appName_android_version) and the device id (utdid of the
 * tracking SDK). Build facts come from {@link AppConfig}.
 */
public final class AppInfo2 {

    public static final boolean DEBUG = AppConfig.debug;

    private AppInfo2() {
    }

    public static String getVersionName() {
        return AppConfig.versionName;
    }

    public static int getVersionCodeInt() {
        return AppConfig.versionCode;
    }

    public static int getVersionCode(Context context) {
        return AppConfig.versionCode;
    }

    /** Version name and code, e.g. "5.2.0(52000)". */
    public static String getFullVersion() {
        return AppConfig.versionName + "(" + AppConfig.versionCode + ")";
    }

    /** The version that the server knows the app by. */
    public static String getServerAppVersion() {
        return AppConfig.versionName;
    }

    /** The version with the channel it was published to, when there is one. */
    public static String getChannelVersion() {
        String channel = AppConfig.channel;
        return channel == null || channel.length() == 0 ? AppConfig.versionName : AppConfig.versionName + "_" + channel;
    }

    public static String getAppChannel() {
        return AppConfig.channel;
    }

    /** The channel id written into the package at publishing time. */
    public static String loadAppName(Context context) {
        return AppConfig.channel;
    }

    public static String getAppKey() {
        return AppConfig.appKey;
    }

    public static String getAppNameFromContext() {
        return AppConfig.appName;
    }

    public static String getAppLabel() {
        return getAppLabel(AppContextHolder.getAppContext());
    }

    /** The launcher label of the app, or its configured name. */
    public static String getAppLabel(Context context) {
        if (context != null) {
            try {
                CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
                if (label != null && label.length() > 0) {
                    return label.toString();
                }
            } catch (RuntimeException ignored) {
                // fall back to the configured name
            }
        }
        return AppConfig.appName;
    }

    /** The id the app sends as its agent: appName_android_versionName. */
    public static String getUserAgent(Context context) {
        return AppConfig.appName + "_android_" + AppConfig.versionName;
    }

    public static String getUserAgent() {
        return getUserAgent(AppContextHolder.getAppContext());
    }

    public static String getUtAgent() {
        return getUserAgent(AppContextHolder.getAppContext());
    }

    /** The device id of the tracking SDK, kept across runs. */
    public static String getUtdid(Context context) {
        return UTDevice.getUtdid(context != null ? context : AppContextHolder.getAppContext());
    }

    public static String getUtdid() {
        return getUtdid(AppContextHolder.getAppContext());
    }
}
