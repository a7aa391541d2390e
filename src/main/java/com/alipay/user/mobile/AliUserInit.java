/*
 * Keeps the login module's process-wide state in static fields: an application Context, a
 * debuggable flag and a uid. init stores the context on every call, but runs the one-time setup
 * (debug check, SsoLoginUtils, DeviceInfo, AppInfo) only while the initialized flag is false.
 * getApplicationContext falls back to LauncherApplication's context when init has not supplied
 * one. Both isAppDebug and isDebugable return the same flag, which stays false until init has run.
 */
package com.alipay.user.mobile;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.security.util.SsoLoginUtils;
import com.alipay.user.mobile.dataprovider.AppDataProvider;
import com.ali.user.mobile.info.AppInfo;
import com.alipay.user.mobile.info.DeviceInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class AliUserInit {

    private static Context appContext;
    private static boolean debuggable;
    private static String uid;
    private static AtomicBoolean initialized;

    static {
        ReportUtil.addClassCallTime(-2015209607);
        initialized = new AtomicBoolean(false);
    }

    public static void init(Context context) {
        // The context is replaced even on repeat calls, so getApplicationContext returns whichever
        // context was passed last.
        appContext = context;
        // The check and the set are separate steps, so two threads calling at once can both run
        // the setup. The flag turns true only after all four steps finish, so if any step throws
        // it stays false and the next call retries.
        if (!initialized.get()) {
            checkDebuggable();
            SsoLoginUtils.init(appContext);
            DeviceInfo.getInstance().init(appContext);
            AppInfo.getInstance().init(appContext);
            initialized.set(true);
        }
    }


    private static void checkDebuggable() {
        // Any failure in the lookup, including an unknown package name, lands in the catch and
        // leaves the flag false.
        try {
            PackageManager pm = appContext.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(appContext.getPackageName(),
                16384);
            debuggable = (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            debuggable = false;
        }
    }

    public static Context getApplicationContext() {
        // The class lock guards only this lazy fill; init writes appContext without taking it.
        synchronized (AliUserInit.class) {
            if (appContext == null) {
                appContext = LauncherApplication.getContext();
            }
        }
        return appContext;
    }

    public static boolean isAppDebug() {
        return debuggable;
    }

    /**
     * init never sets this, so it stays null until setUid is called.
     */
    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        AliUserInit.uid = uid;
    }

    public static boolean isDebugable() {
        return debuggable;
    }

    /**
     * This forwards straight to the AppInfo singleton and does not require init to have run first.
     */
    public static void setAppDataProvider(AppDataProvider appDataProvider) {
        AppInfo.getInstance().setDataProvider(appDataProvider);
    }
}
