/*
 * Sends PHA log, counter, alarm and performance reports to logcat, to a log handler obtained from
 * the PHA adapter, and to AppMonitor. Stage reports go to the current activity's monitoring
 * procedure instead. The constructor registers the "performance" point with its dimension names
 * and a single "status" measure, and reportMeasure commits against that point. Levels run from 1
 * to 4: logToAndroid writes only 3 and 4, while logToHandler maps 1 to 4 onto info, debug, warn
 * and error. reportAlarm, reportCount, reportMeasure and reportStage swallow any Throwable. The
 * two alarm pass-through methods do not.
 */
package com.quanoto.pha;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.pha.core.ILogHandler;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.utils.LogUtils;

import java.util.Map;

public class PHALoggerAdapter implements IPHALoggerHandler {

    public final static String MONITOR_POINT_PERFORMANCE = "performance";
    public final static String MONITOR_POINT_ALARM = "alarm";
    /**
     * The field is static and public, so every instance shares it. Once it is non-null,
     * getLogHandler returns it and never asks the adapter again.
     */
    public static ILogHandler logHandler;

    public PHALoggerAdapter()
    {
        // If registration fails, the stack trace is only printed and construction still completes.
        try {
            DimensionSet dismensionSet = DimensionSet.create();
            dismensionSet.addDimension("manifestUrl");
            dismensionSet.addDimension("preloadUrl");
            dismensionSet.addDimension("currentPageUrl");
            dismensionSet.addDimension("isPreloadHit");
            dismensionSet.addDimension("errorCode");
            dismensionSet.addDimension("errorMsg");
            dismensionSet.addDimension("isManifest");
            dismensionSet.addDimension("values");
            MeasureSet measureSet = MeasureSet.create();
            measureSet.addMeasure("status");

            AppMonitor.register("PHA", PHALoggerAdapter.MONITOR_POINT_PERFORMANCE, measureSet, dismensionSet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While no global instance or adapter exists, this returns null and tries again on the next
     * call.
     */
    public static ILogHandler getLogHandler() {
        if(logHandler != null) {
            return logHandler;
        }
        PHAGlobal globalHandler = PHAGlobal.instance();
        PHAAdapter adapter = null;
        if (globalHandler != null && ( adapter = globalHandler.adapter() )!= null) {
            logHandler = adapter.getLogHandler();
        }
        return logHandler;
    }

    public static void logToAndroid(int level, String tag, String logContent) {
        // Any level other than 3 or 4, including values outside 1 to 4, writes nothing to logcat.
        if (level == 1 || level == 2) {
            // levels 1 and 2 are not written to logcat
        } else if (level == 3) {
            Log.w(tag, logContent );
        } else if (level == 4) {
            Log.e(tag, logContent );
        }
    }

    public static void logToHandler(int level, String tag, String logContent) {
        ILogHandler logHandler = getLogHandler();
        if(logHandler == null)
            return;

        // Levels outside 1 to 4 are dropped silently.
        if (level == 1) {
            logHandler.logi(tag, logContent);
        } else if (level == 2) {
            logHandler.logd(tag, logContent);
        } else if (level == 3) {
            logHandler.logw(tag, logContent);
        } else if (level == 4) {
            logHandler.loge(tag, logContent);
        }
    }

    @Override
    public void reportAlarm(int level, String tag, String logContent) {

        try {
            // The prefix appears only in the log lines. The alarm is committed as tag + "/" +
            // logContent, so tag "net" with content "timeout" commits "net/timeout".
            String message = "alarm message: " + logContent;

            logToAndroid(level, tag, message);
            logToHandler(level, tag, message);

            // The alarm is recorded as a success commit under module "PHA" and point "alarm",
            // whatever the level.
            AppMonitor.Alarm.commitSuccess("PHA",MONITOR_POINT_ALARM,  tag + "/" + logContent);

        } catch (Throwable e) {
            // ignore;
        }
    }

    @Override
    public void reportCount(int level, String module, String monitorPoint, String dimensionSet, double value)
    {
        try {
            // For example, monitorPoint "x", dimensionSet "a=1" and value 2.0 give "x message:
            // a=1, value: 2.0". module serves only as the log tag, and the counter goes under
            // "PHA".
            String logContent = monitorPoint + " message: " + dimensionSet + ", value: " + value;

            logToAndroid(level, module, logContent);
            logToHandler(level, module, logContent);

            AppMonitor.Counter.commit("PHA", monitorPoint, dimensionSet, value);
        } catch (Throwable e) {
            // ignore;
        }
    }

    @Override
    public void reportMeasure(int level, String tag, Map<String, String> dimension, Map<String, Double> params) {

        // A null map drops the whole report, including the log lines.
        if (dimension == null || params == null)
            return;

        try {
            String logContent = "Performance " + "dimension : " + dimension.toString() + "  measure: " + params.toString();

            logToAndroid(level, tag, logContent);
            logToHandler(level, tag, logContent);

            // The dimension map is converted into a DimensionValueSet and the params into
            // measures, then committed under "PHA"/"performance".
            AppMonitor.Stat.commit("PHA", MONITOR_POINT_PERFORMANCE, DimensionValueSet.fromStringMap(dimension), MeasureValueSet.create(params));

        } catch (Throwable e) {
            // ignore;
        }
    }

    @Override
    public void reportStage(String stage, Map<String, Object> params, long stageTime) {
        // A stageTime of 0 counts as absent, so nothing is recorded.
        if (stageTime == 0 || params == null) {
            return;
        }
        try {
            IProcedure procedure = ProcedureManagerProxy.PROXY.getCurrentActivityProcedure();

            // With no live procedure, both the properties and the stage are dropped.
            if (procedure == null || !procedure.isAlive()) {
                return;
            }

            LogUtils.loge("report stage: " + stage + " time: " + stageTime);

            for (Map.Entry<String, Object> param : params.entrySet()) {

                String key = param.getKey();
                // Entries with an empty key or a null value are skipped, and the rest still become
                // properties.
                if (TextUtils.isEmpty(key)) {
                    continue;
                }

                Object value = param.getValue();
                if (value == null) {
                    continue;
                }

                procedure.addProperty(key, value);

            }

            procedure.stage(stage, stageTime);

        } catch (Throwable e) {
            // ignore
        }
    }

    @Override
    public void reportAlarmFail(String module, String monitorPoint, String dimensionSet, String errorCode, String errorMessage) {
        // Unlike the other report methods, this one has no try block, so an exception from
        // AppMonitor reaches the caller. module is passed through as given rather than fixed to
        // "PHA".
        AppMonitor.Alarm.commitFail(module, monitorPoint, dimensionSet, errorCode, errorMessage);
    }

    @Override
    public void reportAlarmSuccess(String module, String monitorPoint, String dimensionSet) {
        AppMonitor.Alarm.commitSuccess(module, monitorPoint, dimensionSet);
    }
}
