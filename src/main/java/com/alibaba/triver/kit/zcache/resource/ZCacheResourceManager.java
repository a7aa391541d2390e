/*
 * Decides, for each app, whether its package comes from ZCache or from a fallback
 * RVResourceManager supplied through setRVResourceManager. Each entry point parses the pack data
 * with ResUtils.parsePackData and uses only the first entry's name and info. If there is no entry,
 * no ZCache path, a failed ZCache update, or the sticky USE_BASIC_ALWAYS flag, it delegates to the
 * fallback. That flag sits in the AppModel extend infos, and both reading and setting it are gated
 * by TROrangeController.enableUseBasicAlways(). So when the switch is on, once one step falls
 * back, later steps for the same AppModel fall back too. Monitoring reports hit rates and, at most
 * once per AppModel, a resource-cache record.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.resource.TriverResourceMonitor;
import com.alibaba.triver.trace.RemoteLogUtils;
import com.alibaba.triver.utils.ResUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;

public class ZCacheResourceManager implements RVResourceExtManager {

    private static final String TAG = "ZCacheResourceManager";
    /**
     * The fallback manager. It stays null until setRVResourceManager is called, and download,
     * install and install-path handling check it before delegating.
     */
    private RVResourceManager rvResourceManager;

    /**
     * Extend-info key marking that the resource-cache record has already been committed for this
     * AppModel.
     */
    private final static String TAKE_PAK_ALREADY = "takePkgAlready";
    /**
     * Extend-info key holding the sticky choice to use the fallback manager for this AppModel.
     */
    private final static String USE_BASIC_ALWAYS = "useBasicAlways";

    static {
        ReportUtil.addClassCallTime(-1014848722);
        ReportUtil.addClassCallTime(-1800699993);
    }

    @Override
    public boolean isAvailable(AppModel appModel) {
        HashMap<String, JSONObject> packageData = ResUtils.parsePackData(appModel);
        if (packageData.size() != 0) {
            // Only the first key of the HashMap is used; with several entries, which one is picked
            // depends on HashMap iteration order.
            String packageName = packageData.keySet().iterator().next();
            JSONObject packageInfo = packageData.get(packageName);
            final String zcacheFilePath = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packageName, packageInfo.toString());
            // An empty or null path, or the sticky flag, sends the availability question to the
            // fallback. This branch does not set the flag itself.
            if (TextUtils.isEmpty(zcacheFilePath) || isUseBasicAlways(appModel)) {
                boolean available = rvResourceManager.isAvailable(appModel);
                // Monitoring failures are caught so they cannot change the availability result
                // returned.
                try {
                    commitResourceCacheMonitor(appModel, "", null, false, available);
                }catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                RVLogger.d(TAG, appModel.getAppId() + " isAvailable use basic sadly. " + available);
                return available;
            } else {
                try {
                    commitResourceCacheMonitor(appModel, packageName, packageData, true, true);
                }catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                RVLogger.d(TAG, appModel.getAppId() + " isAvailable use zCache");
            }
            // Reached only on the ZCache branch, because the fallback branch has already returned.
            return true;
        } else {
            try {
                // With no pack data, the flag is set and false is returned without asking the
                // fallback manager.
                useBasicAlways(appModel);
                commitResourceCacheMonitor(appModel, "", null, false, false);
            }catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            RVLogger.e(TAG, appModel.getAppId() + " isAvailable limbo");
        }
        return false;
    }

    @Override
    public boolean isDownloaded(AppModel appModel) {
        // This manager always reports the app as not downloaded.
        return false;
    }

    @Override
    public void downloadApp(AppModel appModel, boolean isAutoDownload, final PackageDownloadCallback
            packageDownloadCallback) {
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Download","Start zCache download app");
        RemoteLogUtils.remoteEventLog("Triver/ZCacheResourceManager",null,"Download", appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(),null);
        RVProxy.get(RVMonitor.class).flowLog("START_DOWNLOAD_APP", "zCache", "Package", appModel.getAppId(), null, null);
        HashMap<String, JSONObject> packageData = ResUtils.parsePackData(appModel);
        // Empty pack data or the sticky flag skips ZCache entirely and hands the download, with
        // the caller's callback, to the fallback.
        if (packageData.size() == 0 || isUseBasicAlways(appModel)) {
            useBasicAlways(appModel);
            RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with packageData null 降级http下载", "Package", appModel.getAppId(), null, null);
            RVLogger.e(TAG, appModel.getAppId() + " downloadApp limbo");
            if (rvResourceManager != null) {
                rvResourceManager.downloadApp(appModel, isAutoDownload, packageDownloadCallback);
            }
        } else {
            String packageName = packageData.keySet().iterator().next();
            JSONObject packageInfo = packageData.get(packageName);
            // Blocks the calling thread. With ZCacheProxyImpl, a timeout of 6 means a latch wait
            // of 6*1000+2000 = 8000 ms.
            final Bundle resultBundle = RVProxy.get(IZCacheProxy.class).updatePackRemote(packageName, packageInfo.toJSONString(), 6);
            // A null bundle is what ZCacheProxyImpl returns when the wait is interrupted.
            if (resultBundle == null) {
                useBasicAlways(appModel);
                TriverResourceMonitor.resourceHitRate(appModel,false,true,"UPDATE_PACK_RETURN_NULL");
                RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with bundle null 降级http下载", "Package", appModel.getAppId(), null, null);
                RVLogger.d(TAG, appModel.getAppId() + " downloadApp use basic sadly.");
                if (rvResourceManager != null) {
                    rvResourceManager.downloadApp(appModel, isAutoDownload, packageDownloadCallback);
                }
            } else if (packageDownloadCallback != null) {
                // The "error" entry is missing when the update's finish never ran before the wait
                // ended, so this cast yields null.
                com.taobao.zcachecorewrapper.model.Error err = (com.taobao.zcachecorewrapper.model.Error) resultBundle.get("error");
                // A null error covers both a timed-out update and a finish that reported no error
                // object; both fall back.
                if (err == null) {
                    useBasicAlways(appModel);
                    TriverResourceMonitor.resourceHitRate(appModel,false,true,"ERROR_IS_NULL");
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED", "use zCache with err null降级http下载", "Package", appModel.getAppId(), null, null);
                    RVLogger.e(TAG, appModel.getAppId() + "downloadApp use basic sadly " +
                            "packName: " + packageName + ", errCode: " + "-1 , errMsg: error instance is null ");
                    if (rvResourceManager != null) {
                        rvResourceManager.downloadApp(appModel, isAutoDownload, packageDownloadCallback);
                    }
                } else if (err.errCode != 0) {
                    useBasicAlways(appModel);
                    TriverResourceMonitor.resourceHitRate(appModel,false,true,""+err.errCode);
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_FAILED",
                            "use zCache with errCode:" + err.errCode + " errMsg:" + err.errMsg + "降级http下载", "Package", appModel.getAppId(), null, null);
                    RVLogger.e(TAG, appModel.getAppId() + "downloadApp use basic sadly. " +
                            "packName: " + packageName + ", errCode: " + err.errCode +
                            ", errMsg: " + err.errMsg);
                    if (rvResourceManager != null) {
                        rvResourceManager.downloadApp(appModel, isAutoDownload, packageDownloadCallback);
                    }
                } else {
                    TriverResourceMonitor.resourceHitRate(appModel,true,true,"");
                    RVProxy.get(RVMonitor.class).flowLog("DOWNLOAD_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                    RVLogger.d(TAG, appModel.getAppId() + " downloadApp use zcache succ.");
                    // On success the callback receives the ZCache package name, not the app id.
                    packageDownloadCallback.onFinish(packageName);
                }
            }
        }
        // The end-of-download logs run on every path, including the paths that fell back.
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Download","End zcache download app");
        RemoteLogUtils.remoteEventLog("Triver/ZCacheResourceManager",null,"EndDownload", appModel.getAppId(), appModel.getAppInfoModel().getPackageUrl(),null);
    }

    @Override
    public void deleteInstallStatus(String s) {

    }

    @Override
    public void deleteDownloadPackage(AppModel appModel) {

    }

    @Override
    public void installApp(AppModel appModel, PackageInstallCallback packageInstallCallback) {
        HashMap<String, JSONObject> packageData = ResUtils.parsePackData(appModel);
        // Uses ZCache only when pack data exists and the sticky flag is not set.
        if (packageData.size() != 0 && !isUseBasicAlways(appModel)) {
            String packageName = packageData.keySet().iterator().next();
            JSONObject packageInfo = packageData.get(packageName);
            final String zcacheFilePath = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packageName, packageInfo.toString());
            if (!TextUtils.isEmpty(zcacheFilePath)) {
                RVLogger.d(TAG, appModel.getAppId() + " installApp use zcache succ.");
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_SUCCESS", "use zCache", "Package", appModel.getAppId(), null, null);
                // The ZCache file path is given to the callback as the install location.
                packageInstallCallback.onResult(true, zcacheFilePath);
            } else {
                // Setting the flag here makes a later getInstallPath for the same AppModel go to
                // the fallback as well.
                useBasicAlways(appModel);
                RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
                RVLogger.d(TAG, appModel.getAppId() + " installApp use basic sadly.");
                if(rvResourceManager != null) {
                    rvResourceManager.installApp(appModel, packageInstallCallback);
                }
            }
        } else {
            useBasicAlways(appModel);
            RVProxy.get(RVMonitor.class).flowLog("INSTALL_APP_FAILED", "use zCache", "Package", appModel.getAppId(), null, null);
            RVLogger.e(TAG, appModel.getAppId() + " installApp limbo");
            if(rvResourceManager != null) {
                rvResourceManager.installApp(appModel, packageInstallCallback);
            }
        }
    }

    @Override
    public String getInstallPath(AppModel appModel) {
        HashMap<String, JSONObject> packageData = ResUtils.parsePackData(appModel);
        String zcacheFilePath = "";
        if (packageData.size() != 0 && !isUseBasicAlways(appModel)) {
            String packageName = packageData.keySet().iterator().next();
            JSONObject packageInfo = packageData.get(packageName);
            zcacheFilePath = ZCacheUtils.getZcacheFilePath(appModel.getAppId(), packageName, packageInfo.toString());
            if (!TextUtils.isEmpty(zcacheFilePath)) {
                RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use zcache. res = " + zcacheFilePath);
                return zcacheFilePath;
            }
        }

        RVLogger.d(TAG, appModel.getAppId() + " getInstallPath use basic sadly.");
        // The flag is set only when a fallback manager exists. Without one, the method returns "",
        // which callers cannot tell apart from a missing install.
        if (rvResourceManager != null) {
            useBasicAlways(appModel);
            zcacheFilePath = rvResourceManager.getInstallPath(appModel);
        } else {
            zcacheFilePath = "";
        }
        return zcacheFilePath;
    }

    @Override
    public String getInstalledAppVersion(String s) {
        return null;
    }

    @Override
    public void setRVResourceManager(RVResourceManager rvResourceManager) {
        this.rvResourceManager = rvResourceManager;
    }

    private void commitResourceCacheMonitor(AppModel appModel, String packageName, HashMap<String, JSONObject> packageData,
                                            boolean usezcache, boolean available) {
        try {
            // Records only in the main process and only for a non-null model. Elsewhere, nothing
            // is committed and the marker is left unset.
            if (Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) && appModel != null) {
                if (appModel.getExtendInfos() == null) {
                    appModel.setExtendInfos(new JSONObject());
                }
                // Repeat calls on the same AppModel return here, so isAvailable reports once per
                // model.
                if (appModel.getExtendInfos().containsKey(TAKE_PAK_ALREADY) && appModel.getExtendInfos().getBoolean(TAKE_PAK_ALREADY)) {
                    return;
                }
                String packageInfoStr = "";
                // Package info is sent only when the named entry exists; the fallback branches
                // pass "" and null, giving an empty info string.
                if (!TextUtils.isEmpty(packageName) && packageData != null && packageData.get(packageName) != null) {
                    packageInfoStr = packageData.get(packageName).toString();
                }
                // The marker is set before the commit, so a commit that throws is not retried on
                // the next call.
                appModel.getExtendInfos().put(TAKE_PAK_ALREADY, true);
                RVProxy.get(ITriverAppMonitorProxy.class).commitTriverResourceCache(appModel, packageName, packageInfoStr, false, usezcache, available);
            }
        }catch (Throwable throwable) {
            RVLogger.e(TAG, throwable.getMessage());
        }
    }

    private boolean isUseBasicAlways(AppModel appModel) {
        // When the remote switch is off, this always returns false, whatever value is stored.
        if (TROrangeController.enableUseBasicAlways() && appModel != null) {
            // This creates an empty extend-info object on the model as a side effect of a read.
            if (appModel.getExtendInfos() == null) {
                appModel.setExtendInfos(new JSONObject());
            }
            if (appModel.getExtendInfos().containsKey(USE_BASIC_ALWAYS) && appModel.getExtendInfos().getBoolean(USE_BASIC_ALWAYS)) {
                return true;
            }
        }
        return false;
    }

    private void useBasicAlways(AppModel appModel) {
        // With the switch off, the flag is never written, so every step makes its own choice
        // independently.
        if (!TROrangeController.enableUseBasicAlways() || appModel == null) {
            return;
        }
        if (appModel.getExtendInfos() == null) {
            appModel.setExtendInfos(new JSONObject());
        }
        appModel.getExtendInfos().put(USE_BASIC_ALWAYS, true);
    }

}
