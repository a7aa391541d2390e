package com.taobao.artc.stat;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.ta.utdid2.device.UTDevice;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

/**
 * Thin wrapper that sends metrics under the AppMonitor module "TBVideoCore_VCSimpleSession",
 * except the four-argument commitFail, which takes its module from the caller.
 * Each AppMonitor call here does nothing when the AppMonitor class is absent.
 */
public class AdapterAppMonitor {

    static {
        ReportUtil.addClassCallTime(-244730871);
    }

    //判断 AppMonitor是否有效，减少 ClassNotFoundException
    private static boolean mAppMonitorValid = false;

    static {
        // The class is probed once, at class load. The flag then gates every later call, so none
        // of them touches AppMonitor types when the class is missing.
        try {
            Class.forName("com.alibaba.mtl.appmonitor.AppMonitor");
            mAppMonitorValid = true;
        } catch (ClassNotFoundException e) {
            mAppMonitorValid = false;
        }
    }

    /**
     * 计数数据统计指标
     *
     * @param monitorPoint 监控点名称
     * @param countPoint   统计点名称
     * @param value        计数值
     */
    public static void commitCount(String monitorPoint, String countPoint, double value) {
        if (mAppMonitorValid) {
            AppMonitor.Counter.commit("TBVideoCore_VCSimpleSession", monitorPoint, countPoint, value);
        }
    }

    /**
     * 失败数据统计指标, 用来统计失败次数
     *
     * @param monitorPoint 监控点名称
     * @param errorCode    错误码
     * @param errorMsg     错误信息
     */
    public static void commitFail(String monitorPoint, String errorCode, String errorMsg) {
        if (mAppMonitorValid) {
            AppMonitor.Alarm.commitFail("TBVideoCore_VCSimpleSession", monitorPoint, errorCode, errorMsg);
        }
    }

    /**
     * 自定义的统计指标
     *
     * @param monitorPoint 监控点名称
     * @param dimensionSet dimension valueSet
     * @param measureSet   measure valueSet
     */
    public static void commitStat(String monitorPoint, DimensionValueSet dimensionSet, MeasureValueSet measureSet) {
        if (mAppMonitorValid) {
            AppMonitor.Stat.commit("TBVideoCore_VCSimpleSession", monitorPoint, dimensionSet, measureSet);
        }
    }

    /**
     * 成功数据统计指标, 用来统计成功次数
     *
     * @param monitorPoint 监控点名称
     * @param countPoint   统计点名称
     */
    public static void commitSuccess(String monitorPoint, String countPoint) {
        if (mAppMonitorValid) {
            AppMonitor.Alarm.commitSuccess("TBVideoCore_VCSimpleSession", monitorPoint, countPoint);
        }
    }

    /**
     * 注册自定义的监控点
     *
     * @param monitorPoint 监控点名称
     * @param measureSet   measure valueSet
     * @param dimensionSet dimension valueSet
     * @param isCommitDetail 是否需要进行数据采样上传
     */
    public static void register(String monitorPoint, MeasureSet measureSet, DimensionSet dimensionSet, boolean isCommitDetail) {
        if (mAppMonitorValid) {
            AppMonitor.register("TBVideoCore_VCSimpleSession", monitorPoint, measureSet, dimensionSet, isCommitDetail);
        }
    }

    /**
     * Returns "" rather than null when AppMonitor is missing, so callers can use the result
     * without a null check.
     */
    public static String getDeviceId(Context context) {
        if (mAppMonitorValid) {
            return UTDevice.getUtdid(context);
        } else {
            return "";
        }
    }

    /**
     * Unlike the commit methods, this is not gated by mAppMonitorValid, so it needs the UT classes
     * to be present.
     */
    public static void initAppMonitor(final Application appInstance, Context context, final String appkey, final String apm) {
        ArtcLog.d("AdapterAppMonitor", "initUt");
        UTAnalytics.getInstance().setAppApplicationInstance(appInstance, new IUTApplication() {
            @Override
            public boolean isUTCrashHandlerDisable() {
                return false;
            }

            @Override
            public boolean isAliyunOsSystem() {
                return false;
            }

            @Override
            public String getUTChannel() {
                return "ARTC";
            }

            @Override
            public String getUTAppVersion() {
                PackageManager pm = appInstance.getPackageManager();
                // Fallback returned when the lookup of this package's info fails.
                String result = "1.0.0";
                try {
                    PackageInfo packageInfo = pm.getPackageInfo(appInstance.getPackageName(), 0);
                    int code = packageInfo.versionCode;
                    result = packageInfo.versionName;
                    ArtcLog.d("AdapterAppMonitor", "initUt", "versionCode", code, "versionName", result);
                } catch (PackageManager.NameNotFoundException e) {
                }

                return result;
            }

            @Override
            public boolean isUTLogEnable() {
                return false;
            }

            @Override
            public IUTCrashCaughtListner getUTCrashCraughtListener() {
                return null;
            }

            @Override
            public IUTRequestAuthentication getUTRequestAuthInstance() {
                // A new authentication object is built on each call, keyed by the appkey captured
                // from initAppMonitor.
                return new UTSecuritySDKRequestAuthentication(appkey);
            }
        });
    }

    /**
     * Overload that adds a module argument before the monitor point. It uses the caller's module
     * name and the same gating as the three-argument form.
     */
    public static void commitFail(String module, String monitorPoint, String errorCode, String errorMsg) {
        if (mAppMonitorValid) {
            AppMonitor.Alarm.commitFail(module, monitorPoint, errorCode, errorMsg);
        }
    }
}
