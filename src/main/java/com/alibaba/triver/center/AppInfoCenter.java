/*
 * Static entry point for offline mini-app data. Every method except one forwards to a single
 * AppInfoCenterInternal, created when the class loads. That instance covers config setting, data
 * sync, app-info update, lookup and cache clearing. getCommonAsyncSeconds instead reads the config
 * held by AppInfoStorage directly.
 */
package com.alibaba.triver.center;

import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

//小程序离线数据中心
public class AppInfoCenter {
    private static AppInfoCenterInternal sAppInfoCenter;

    static {
        ReportUtil.addClassCallTime(1265017120);
        // Creating the instance in the static block means the forwarding methods never see a null
        // delegate.
        sAppInfoCenter = new AppInfoCenterInternal();
    }

    public static void setCommonConfig(long syncTimeTime, long asyncTime) {
        sAppInfoCenter.setCommonConfig(syncTimeTime, asyncTime);
    }

    public static long getCommonAsyncSeconds() {
        // The result falls back to 1800 (30 * 60) when storage holds no config; otherwise the
        // config's maxAsyncTime is returned unchanged.
        long asyncTime = 30 * 60;
        AcceleratorConfig config = AppInfoStorage.getInstance().getConfig();
        if (config != null) {
            asyncTime = config.getMaxAsyncTime();
        }
        return asyncTime;
    }

    public static void setImportantConfig(List<AcceleratorConfig.ConfigItem> importantList) {
        sAppInfoCenter.setImportantConfig(importantList);
    }

    //小程序数据自动同步
    public static void dataSync() {
        sAppInfoCenter.dataSync();
    }

    public static void updateAppInfo(AppRequestParams params, AppInfoCallBack callBack) {
        sAppInfoCenter.updateAppInfo(params, callBack);
    }

    public static AppInfoStrategy checkAppInfo(String appId, String version) {
        return sAppInfoCenter.checkAppInfo(appId, version);
    }

    public static AppModel getAppInfo(String appId, String version, String host) {
        return sAppInfoCenter.getAppInfo(appId, version, host);
    }

    public static void clearUnusedCache(long preloadVersionExpireTime) {
        sAppInfoCenter.clearUnusedCache(preloadVersionExpireTime);
    }

    public static void clearAllCache() {
        sAppInfoCenter.clearAllCache();
    }

}
