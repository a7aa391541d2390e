/*
 * Static queries on the host app through its ApplicationInfo and package manager. The name and
 * version fall back to an empty string on any exception, and the debug check gives false for a
 * null context.
 */
package com.taobao.android.jarviswe.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * The host app's name, version and debug flag.
 */
public class PackageUtil {

    public static boolean isInDebug(Context context) {
        // True only when the app's flags carry FLAG_DEBUGGABLE, which the manifest's debuggable
        // setting controls.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getAppName(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }
}
