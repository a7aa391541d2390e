/*
 * Preload job that, at the resource preload point, makes sure the mini-app packages and plugins
 * named by a list of URLs are installed. Each URL yields an app id. Ids whose cached info in
 * AppInfoStorage is newer than the sync window go straight to checkPackage, while stale or missing
 * ones are batched into one AppRequestParams. That batch is sent once through
 * AppInfoCenter.updateAppInfo, every returned model then goes through checkPackage, and success or
 * error is reported to MonitorUtils for the main app. checkPackage installs a downloaded package
 * or downloads and installs a missing one, then downloads unavailable plugins; all its callbacks
 * ignore their results.
 */
package com.alibaba.triver.preload.impl.render;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.DownloadInstallCallback;
import com.alibaba.ariver.resource.api.PackageInstallCallback;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.center.AppInfoCallBack;
import com.alibaba.triver.center.AppInfoCenter;
import com.alibaba.triver.center.AppRequestParams;
import com.alibaba.triver.center.storage.AppInfoDao;
import com.alibaba.triver.center.storage.AppInfoStorage;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.utils.MonitorUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppResourcePreloadJob implements IPreloadJob<Object> {

    static {
        ReportUtil.addClassCallTime(-269901123);
        ReportUtil.addClassCallTime(-1713870153);
    }

    @Override
    public Object preLoad(Map<String, Object> preloadParams, PreloadScheduler.PointType mode) {
        try {
            // Any other point type, or null params, does nothing and returns null.
            if (PreloadScheduler.PointType.PRELOAD_RESOURCE.equals(mode) && preloadParams != null) {
                // The "urls" value must be a JSON array string; a non-string value fails the cast
                // and lands in the outer Throwable catch.
                String urlsText = (String) preloadParams.get("urls");
                if (!TextUtils.isEmpty(urlsText)) {
                    JSONArray urls = JSONArray.parseArray(urlsText);
                    // One request object is shared across all URLs: the first stale app becomes
                    // mainRequest and each later one goes into extRequest.
                    final AppRequestParams requestParams = new AppRequestParams();
                    requestParams.extRequest = new HashMap<>();
                    int size = urls.size();
                    for (int i = 0; i < size; i++) {
                        String urlString = urls.getString(i);
                        Uri uri = Uri.parse(urlString);
                        String appId = TRiverUtils.getAppId(uri);
                        // URLs that yield no app id are skipped.
                        if (!TextUtils.isEmpty(appId)) {
                            AppInfoDao appInfoDao = AppInfoStorage.getInstance().selectInfoById(appId, "*");
                            // Stays -1 unless maxSyncSeconds holds a parsable number; any value of
                            // zero or less falls back to one day below.
                            long updateSeconds = -1;
                            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
                            Map<String, String> config = configProxy.getConfigsByGroup("triver_common_config");
                            if (config != null && !config.isEmpty()) {
                                try {
                                    String updateSecondsStr = config.get("maxSyncSeconds");
                                    if (!TextUtils.isEmpty(updateSecondsStr)) {
                                        // A non-numeric value throws NumberFormatException, which
                                        // is logged and leaves the default.
                                        updateSeconds = Long.parseLong(updateSecondsStr);
                                    }
                                } catch (Exception e) {
                                    RVLogger.e("AriverTriver:AppInfoCenter", "updateLoadSeconds error", e);
                                }
                            }
                            long referenceDate = System.currentTimeMillis();
                            // Example: with no config, 1000 * 86400 puts the cutoff 86,400,000 ms
                            // before now; with maxSyncSeconds "600" the cutoff is 600,000 ms
                            // before now.
                            long expirationDate = referenceDate - 1000 * (updateSeconds > 0 ? updateSeconds : 1 * 24 * 60 * 60);
                            // Info requested after the cutoff is trusted, and its packages are
                            // checked without a network request.
                            if (appInfoDao != null && appInfoDao.lastRequestTimeStamp > expirationDate) {
                                checkPackage(appInfoDao.appInfo);
                            } else if (requestParams.mainRequest == null) {
                                requestParams.mainRequest = new Pair<String, String>(appId, "*");
                            } else {
                                requestParams.extRequest.put(appId, "*");
                            }
                        }
                    }

                    // No request is sent when every app had fresh cached info or no URL gave an
                    // app id.
                    if (requestParams.mainRequest != null) {
                        // Start time shared by the monitor reports in both callbacks.
                        final long startTime = System.currentTimeMillis();
                        AppInfoCenter.updateAppInfo(requestParams, new AppInfoCallBack() {
                            @Override
                            public void onSuccess(String reqId, List<AppModel> modelList) {
                                if (modelList != null) {
                                    for (AppModel appModel : modelList) {
                                        checkPackage(appModel);
                                    }
                                }
                                // Monitoring is keyed only on the main app id and version, even
                                // when several apps were requested.
                                if (requestParams.mainRequest != null) {
                                    MonitorUtils.commitAppInfoSuccess(requestParams.mainRequest.first, requestParams.mainRequest.second, reqId, startTime, null);
                                }
                            }

                            @Override
                            public void onError(String reqId, String errorCode, String errorMsg, JSONObject data) {
                                if (requestParams.mainRequest != null) {
                                    MonitorUtils.commitAppInfoError(requestParams.mainRequest.first, requestParams.mainRequest.second, reqId, startTime, errorCode, errorMsg, null);
                                }
                            }
                        });
                    }
                }
            }
        } catch (Throwable t) {
            RVLogger.w(t.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Brings one app's package and its plugins to an available state; it starts asynchronous work
     * and returns without waiting for it.
     */
    private void checkPackage(AppModel appModel) {
        RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
        if (!resourceManager.isAvailable(appModel)) {
            PackageInstallCallback packageInstallCallback = new PackageInstallCallback() {
                @Override
                public void onResult(boolean success, String errMsg) {

                }
            };
            // A package already on disk only needs installing; otherwise it is downloaded and
            // installed through DownloadInstallCallback, which wraps the same no-op install
            // callback.
            if (resourceManager.isDownloaded(appModel)) {
                resourceManager.installApp(appModel, packageInstallCallback);
            } else {
                DownloadInstallCallback downloadInstallCallback =
                        new DownloadInstallCallback(appModel, true, true, packageInstallCallback);
                resourceManager.downloadApp(appModel, true, downloadInstallCallback);
            }
        }
        // Plugins are checked whether or not the main package was available.
        RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
        List<PluginModel> pluginModelList = appModel.getAppInfoModel().getPlugins();
        // A null plugin list skips this step; the whole list goes to the plugin manager, which
        // decides availability and downloads.
        if (pluginModelList != null && !pluginResourceManager.isAvailable(pluginModelList)) {
            PluginDownloadCallback callback = new PluginDownloadCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                }

                @Override
                public void onSingleFailed(PluginModel pluginModel, int errorCode, String errorMsg) {
                }
            };
            pluginResourceManager.downloadPlugins(pluginModelList, callback);
        }
    }

    @Override
    public Class<Object> getResultClazz() {
        return null;
    }

    @Override
    public String getJobName() {
        return "app-resource-preload";
    }
}
