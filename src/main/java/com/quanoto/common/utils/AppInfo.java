/*
 * Reads app facts from the package manager and manifest meta-data: version code and name, the
 * distribution channel and its position in the app's channel array. It also holds a debug switch,
 * clears web cookies and checks whether a package is present. The version lookups catch any
 * exception and return -1 or null, while the channel lookup falls back to a fixed name only when
 * the package is not found.
 */
package com.quanoto.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.quanoto.R;
import com.quanoto.app.HTApplication;

/**
 * App的信息类
 */
public class AppInfo {

    /**
     * 调试模式
     */
    public static boolean debugEnabled = false;

    /**
     * 是否处于调试模式
     */
    public static boolean isDebugMode() {
        return debugEnabled;
    }

    /**
     * 获取程序版本号
     *
     * @return 版本号
     */
    public static int getVersionCode() {
        return getVersionCode(HTApplication.getInstance());
    }

    /**
     * 获取程序版本号
     *
     * @param context 上下文对象
     * @return 版本号
     */
    public static int getVersionCode(Context context) {
        // -1 marks a failed package lookup.
        int versionCode = -1;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        String versionName = null;
        Context context = HTApplication.getInstance().getApplicationContext();
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 清除保存的Cookie
     */
    public static void clearCookies(Context context) {
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException; sync then pushes the removal to storage.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static String getChannel() {
        String channel;
        Context context = HTApplication.getInstance().getApplicationContext();
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Reads the channel from manifest meta-data; the fallback name below is used only when
            // the package itself cannot be found.
            channel = appInfo.metaData.getString("QUANOTO_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            channel = "Official_Channel";
            e.printStackTrace();
        }
        return channel;
    }

    public static int getChannelIndex() {
        Context context = HTApplication.getInstance().getApplicationContext();
        String[] channels = context.getResources().getStringArray(
                R.array.app_channel_name);
        String channel = AppInfo.getChannel();

        int index = -1;
        // There is no break, so with duplicate names the last match wins; channels {"a","b"} with
        // channel "b" gives 1.
        for (int i = 0; i < channels.length; i++) {
            if (channel.equals(channels[i])) {
                index = i;
            }
        }

        // An unknown channel maps to index 0, the array's first entry, so the result is never
        // negative.
        if (-1 == index) {
            return 0;
        }

        return index;
    }

    /** The channel's number: its place in the app's channel list. */
    public static String getChannelId() {
        return String.valueOf(getChannelIndex());
    }

    /**
     * Whether an app's presence can be checked before its sign-in: from Android 11 an app sees only
     * the packages its manifest queries (this one queries none), so there the check is skipped.
     */
    public static boolean shouldCheckAppInstalled() {
        return android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.R;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which gives the false case.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}
