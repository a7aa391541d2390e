/*
 * Reports loader outcomes under the module name SO_LOADER. Success and failure counts for the
 * loadSo and updateConfig points go to AppMonitor alarms. Structured errors go through
 * BizErrorReporter and need the Application that ConfigManager holds.
 */
package com.taobao.soloader;

import android.app.Application;

import com.alibaba.ha.bizerrorreporter.BizErrorReporter;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Monitor {

    public static final String MODULE="SO_LOADER";
    public static final String monitorPoint_loadSo = "loadSo";
    public static final String monitorPoint_updateConfig = "updateConfig";

    static {
        ReportUtil.addClassCallTime(1866320077);
    }

    public static void Count(String monitorPoint) {

    }

    public static void CommitLoadSoSucceed(String soName) {
        LogUtils.log_test(soName + " success");
        CommitSuccess(monitorPoint_loadSo,soName);
    }

    /**
     * errorCode is passed as a string, for example "-9" for SO_FILE_NOT_PREPARED.
     */
    public static void CommitLoadSoFailed(String soName, String errorCode, String msg) {
        LogUtils.log_test(soName + " failed " + msg);
        CommitFailed(monitorPoint_loadSo,soName,errorCode,msg);
    }

    public static void CommitUpdateSucceed(String soName) {
        CommitSuccess(monitorPoint_updateConfig,soName);
    }

    /**
     * arg fills the same alarm slot that holds the so name in the load points.
     */
    public static void CommitUpdateFailed(String arg, String errorCode, String msg) {
        CommitFailed(monitorPoint_updateConfig,arg,errorCode,msg);
    }

    private static void CommitSuccess(String monitorPoint,String soName){
        AppMonitor.Alarm.commitSuccess(MODULE, monitorPoint,soName);
    }

    private static void CommitFailed(String monitorPoint,String arg,String errorCode, String msg){
        AppMonitor.Alarm.commitFail(MODULE, monitorPoint,arg,errorCode,msg);
    }

    /**
     * Dropped silently before ConfigManager.init, since sending needs the app. The code goes in as
     * text, so -11 becomes "-11". The current thread is recorded, and the throwable only when
     * there is one.
     */
    public static void CommitError(SoLoaderConstants.SoLoaderError soLoaderError, Throwable throwable) {
        Application app = ConfigManager.getInstance().app();
        if (app != null){
            BizErrorModule bizErrorModule = new BizErrorModule();
            bizErrorModule.businessType = MODULE;
            bizErrorModule.aggregationType = AggregationType.CONTENT;
            bizErrorModule.exceptionCode  = String.valueOf(soLoaderError.errorCode);
            bizErrorModule.exceptionDetail = soLoaderError.msg;
            bizErrorModule.thread = Thread.currentThread();
            if (throwable != null){
                bizErrorModule.throwable = throwable;
            }
            BizErrorReporter.getInstance().send(app,bizErrorModule);
        }
    }

}
