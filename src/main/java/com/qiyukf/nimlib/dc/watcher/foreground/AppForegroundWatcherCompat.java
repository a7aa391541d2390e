/*
 * Each method but stop first checks that the device runs API level 14 or higher, then forwards to
 * AppForegroundWatcher. On older devices init, addObserver and removeObserver do nothing, and both
 * isForeground and isBackground return false. Observer is the callback type handed through to
 * AppForegroundWatcher for background and foreground changes.
 */
package com.qiyukf.nimlib.dc.watcher.foreground;

import android.content.Context;
import android.os.Build;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * app 切换前后台监听 sdk 版本控制
 * 判断应用是否运行在前台/后台
 */
public class AppForegroundWatcherCompat {

    static {
        ReportUtil.addClassCallTime(-299978643);
    }

    public interface Observer {
        void onAppInBackground();

        void onAppInForeground();
    }

    private static boolean checkSDKVersion() {
        return Build.VERSION.SDK_INT >= 14;
    }

    public static void init(Context context) {
        if (!checkSDKVersion()) {
            return;
        }

        AppForegroundWatcher.init(context);
    }

    public static boolean isForeground() {
        if (!checkSDKVersion()) {
            // Both queries return false below API 14, so a caller cannot take a false isForeground
            // to mean the app is in the background.
            return false;
        }

        return AppForegroundWatcher.isForeground();
    }

    public static boolean isBackground() {
        if (!checkSDKVersion()) {
            return false;
        }

        return AppForegroundWatcher.isBackground();
    }

    public static void addObserver(Observer observer) {
        if (!checkSDKVersion()) {
            return;
        }

        AppForegroundWatcher.addObserver(observer);
    }

    public static void removeObserver(Observer observer) {
        if (!checkSDKVersion()) {
            return;
        }

        AppForegroundWatcher.removeObserver(observer);
    }

    /**
     * No version check here, so stop reaches AppForegroundWatcher on every API level.
     */
    public static void stop(Context context) {
        AppForegroundWatcher.stop(context);
    }
}
