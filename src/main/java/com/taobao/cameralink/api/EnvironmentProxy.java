/*
 * Keeps one static EnvironmentHelper through which this package asks the host for the application
 * Context, the TTID and the process name; the host installs it with setEnvironmentHelper.
 */
package com.taobao.cameralink.api;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EnvironmentProxy {
    private static EnvironmentHelper environmentHelper;

    static {
        ReportUtil.addClassCallTime(-1261958547);
    }

    public static EnvironmentHelper getEnvironmentHelper() {
        // Returns null until setEnvironmentHelper runs.
        return environmentHelper;
    }

    public static void setEnvironmentHelper(EnvironmentHelper environmentHelper) {
        EnvironmentProxy.environmentHelper = environmentHelper;
    }

    public interface EnvironmentHelper {
        Context getApplicationContext();

        String getTTID();

        String getProcessName();
    }
}
