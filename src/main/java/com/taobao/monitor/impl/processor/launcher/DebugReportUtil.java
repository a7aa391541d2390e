/*
 * Builds a multi-line text report from a ReportData snapshot of launch timestamps and page names,
 * and shows it in an AlertDialog on the top activity. show is the only public entry: it reads the
 * "reportEnable" flag from the Global context's "ApmMessage" SharedPreferences, gets the top
 * activity from ApmImpl, then calls builderStr, which calls levelSwitch for the device-level line.
 * Any exception inside show is swallowed, so callers never see a failure.
 */
package com.taobao.monitor.impl.processor.launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.application.common.impl.ApmImpl;
import com.taobao.application.common.impl.AppPreferencesImpl;
import com.taobao.monitor.impl.common.Global;

/**
 *
 *
 * <pre>
 * The utility for start-up time, mainly used for test.
 *
 * Shows the start-up duration, the start-up type and
 * whether the start-up went through anomaly recovery
 * in a dialog on the top page, when enabled.
 * </pre>
 */
public class DebugReportUtil {
    /**
     * Plain mutable holder filled by the caller and only read here; the three long timestamps are
     * subtracted from each other, so they must share one time base.
     */
    public static class ReportData {
        public String currentPageName;
        public String thisLaunchType;
        public String linkPageName;
        public String schemaUrl;
        public boolean systemRecovery;
        //process start timestamp
        public long processStartTime;
        //activity oncreate timestamp
        public long mainActivityOnCreate;
        //interactive timestamp
        public long interactiveTime;
    }

    /**
     * Returns an empty string for null input. A launch whose type equals "COLD" also gets the
     * total duration first and, at the end, the phase splits, raw timestamps and recovery flag;
     * other launch types get only the page, scheme, type and device-level lines. Null string
     * fields are appended as the text null.
     */
    private static String builderStr(ReportData reportData) {
        StringBuilder stringBuilder = new StringBuilder();
        if (null != reportData) {
            if ("COLD".equals(reportData.thisLaunchType)) {
                stringBuilder.append("启动时长:");
                // Total launch time is interactive minus process start, e.g. 1000 and 3500 give
                // 2500.
                stringBuilder.append(reportData.interactiveTime - reportData.processStartTime);
                stringBuilder.append("\n");
            }

            stringBuilder.append("中间页面:");
            stringBuilder.append(reportData.linkPageName);
            stringBuilder.append("\n");

            stringBuilder.append("schemeUrl:");
            stringBuilder.append(reportData.schemaUrl);
            stringBuilder.append("\n");

            stringBuilder.append("启动类型:");
            stringBuilder.append(reportData.thisLaunchType);
            stringBuilder.append("\n");

            stringBuilder.append("落地页:");
            stringBuilder.append(reportData.currentPageName);
            stringBuilder.append("\n");

            stringBuilder.append("设备等级:");
            stringBuilder.append(levelSwitch());
            stringBuilder.append("\n");

            if ("COLD".equals(reportData.thisLaunchType)) {
                stringBuilder.append("阶段1:");
                // The two phases split the total at mainActivityOnCreate, so they add up to it:
                // 1000, 1800 and 3500 give 800 and 1700.
                stringBuilder.append(reportData.mainActivityOnCreate - reportData.processStartTime);
                stringBuilder.append("\n");

                stringBuilder.append("阶段2:");
                stringBuilder.append(reportData.interactiveTime - reportData.mainActivityOnCreate);
                stringBuilder.append("\n");

                stringBuilder.append("processStartTime:");
                stringBuilder.append(reportData.processStartTime);
                stringBuilder.append("\n");
                stringBuilder.append("mainActivityOnCreate:");

                stringBuilder.append(reportData.mainActivityOnCreate);
                stringBuilder.append("\n");
                stringBuilder.append("interactiveTime:");

                stringBuilder.append(reportData.interactiveTime);
                stringBuilder.append("\n");
                stringBuilder.append("异常恢复:");
                stringBuilder.append(reportData.systemRecovery);
                stringBuilder.append("\n");
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Display start time info in App
     */
    public static void show(DebugReportUtil.ReportData reportData) {
        try {
            //switch on?
            Context context = Global.instance().context();
            // Without a context no preferences can be read, so nothing is shown.
            if (null != context) {
                SharedPreferences sharedPreferences = context.getSharedPreferences("ApmMessage", Context.MODE_PRIVATE);
                // Defaults to false, so the dialog appears only after true is stored under this
                // key.
                if (sharedPreferences.getBoolean("reportEnable", false)) {
                    Activity activity = ApmImpl.instance().getTopActivity();
                    // Skips a missing or finishing activity, since the dialog is built on it.
                    if (null != activity && !activity.isFinishing()) {
                        String content = builderStr(reportData);
                        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                                .setTitle("启动信息")
                                .setMessage(content)
                                .create();
                        alertDialog.show();
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Get device level
     */
    private static String levelSwitch() {
        // Uses -2 when no level is stored; only 0, 1 and 2 map to their own labels, and every
        // other value, the default included, keeps the fallback label.
        int level = AppPreferencesImpl.instance().getInt("deviceLevel", -2);
        String levelStr = "未知";
        if (level == 0) {
            levelStr = "高端";
        } else if (level == 1) {
            levelStr = "中端";
        } else if (level == 2) {
            levelStr = "低端";
        }

        return levelStr;
    }

}
