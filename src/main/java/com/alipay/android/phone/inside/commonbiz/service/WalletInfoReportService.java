/*
 * Records a behavior event with the wallet's install state and verify result at most once per
 * local calendar day. startForResult compares today's yyyy-MM-dd string with the date stored under
 * "lastReportTime", and reportInstall records the event and then saves today's date. The install
 * flag is also kept under "install_status", so each report carries both the previous and the
 * current state. Both keys live in the SharedPreferencesUtil file.
 */
package com.alipay.android.phone.inside.commonbiz.service;

import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.util.ApkVerifyTool;
import com.alipay.android.phone.inside.commonbiz.utils.SharedPreferencesUtil;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.AbstractInsideService;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 上报安装钱包的情况
 * 一天只上报一次
 */

public class WalletInfoReportService extends AbstractInsideService {
    static {
        ReportUtil.addClassCallTime(1514836926);
    }

    private boolean isReportNeeded() {
        // This is a plain string comparison, so any stored date other than today's triggers a
        // report, including the empty default on first run.
        return !TextUtils.equals(getTodayDate(), getLastReportTime());
    }

    private String getTodayDate(){
        // The formatter uses the device's default time zone, so a "day" follows local time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    private String getLastReportTime(){
        String lastTime = SharedPreferencesUtil.getInstance(LauncherApplication.getInstance().getApplicationContext()).getString("lastReportTime","");
        LoggerFactory.getTraceLogger().info("WalletInfoReportService", "install  report  getLastTime :" + lastTime);
        return lastTime;
    }

    private void saveReportTime(){
        SharedPreferencesUtil.getInstance(LauncherApplication.getInstance().getApplicationContext()).putString("lastReportTime",getTodayDate());
    }

    private void reportInstall(){
        try {
            Behavior behavior = new Behavior();
            behavior.seedId = "action";
            behavior.behaviorType = BehaviorType.EVENT;
            behavior.behaviourPro = "TY_21010910_MY";
            behavior.param5 = ApkVerifyTool.isWalletInstalled(LauncherApplication.getInstance().getApplicationContext())? "YES":"NO";
            behavior.param6 = String.valueOf(ApkVerifyTool.getVerifyResult(LauncherApplication.getInstance().getApplicationContext()));
            // If the wallet is installed and "N" was stored before, this gives "N2Y". On first run
            // with nothing stored it gives "F2Y". The new status is written here even if recording
            // later fails.
            behavior.param7 = updateInstallStatus(ApkVerifyTool.isWalletInstalled(LauncherApplication.getInstance().getApplicationContext())? "Y":"N");

            LoggerFactory.getBehaviorLogger().record(behavior);
            // The date is saved only after the record call returns. An exception skips this step,
            // so the next call reports again.
            saveReportTime();
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().printException("WalletInfoReportService",e);
        }
    }

    @Override
    public Object startForResult(Object o) throws Exception {
        if (isReportNeeded()){
            reportInstall();
        }
        // Callers always receive null; the only effect is the report and the stored values.
        return null;
    }

    /**
     * Stores the new status and returns the previous status, "2" and the new status joined.
     */
    private String updateInstallStatus(String status){
        // "F" stands in the result until a status has been stored.
        String tempStatus = SharedPreferencesUtil.getInstance(LauncherApplication.getInstance().getApplicationContext()).getString("install_status","F");
        String result = tempStatus + "2" + status;
        SharedPreferencesUtil.getInstance(LauncherApplication.getInstance().getApplicationContext()).putString("install_status",status);
        LoggerFactory.getTraceLogger().info("WalletInfoReportService", "install status -- last" + tempStatus + " and now --" + status + " and status --" + result);
        return result;
    }
}
