/*
 * Resolves the on-disk path of a mini-app package through IZCacheProxy. The forbidZCacheIPC switch
 * and the current process decide between in-process and remote lookups. The result is returned as
 * the lookup gives it and may be null or empty; ZCacheResourceManager treats an empty result as
 * having no ZCache copy.
 */
package com.alibaba.triver.kit.zcache.resource;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IZCacheProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ZCacheUtils {

    private static final String TAG = "ZCacheUtils";

    static {
        ReportUtil.addClassCallTime(-1336177952);
    }

    public static String getZcacheFilePath(String appId, String packageName, String packageInfo) {
        // With the switch on, lookups are tried in this process first, and the remote call is used
        // only as a later fallback in sub-processes.
        if (TROrangeController.forbidZCacheIPC()) {
            String onlineFile = null;
            // The main process makes a single local lookup with no retry and no remote fallback.
            if (TRiverUtils.isMainProcess()) {
                onlineFile = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageInfo);
                RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in mainProcess");
            } else {
                onlineFile = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageInfo);
                RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath in subProcess: " + onlineFile);
                // In a sub-process, an empty local result triggers a config sync and one more
                // local lookup. If that is still empty, the remote lookup is tried, so it runs
                // only when both local attempts come back empty.
                if (TextUtils.isEmpty(onlineFile)) {
                    RVProxy.get(IZCacheProxy.class).syncSubProcessConfig();
                    onlineFile = RVProxy.get(IZCacheProxy.class).getMiniAppFilePath(packageName, packageInfo);
                    RVLogger.d(TAG, "id: " + appId + " syncSubProcessConfig in subProcess: " + onlineFile);
                }
                if (TextUtils.isEmpty(onlineFile)) {
                    onlineFile = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, packageInfo);
                    RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + onlineFile);
                }
            }
            return onlineFile;
        } else {
            // With the switch off, every process uses the remote lookup only.
            String onlineFile = RVProxy.get(IZCacheProxy.class).getMiniAppFilePathRemote(packageName, packageInfo);
            RVLogger.d(TAG, "id: " + appId + " getMiniAppFilePath remote: " + onlineFile);
            return onlineFile;
        }
    }

}
