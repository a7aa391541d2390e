/*
 * Works out the platform code for the bound app and caches it once it is non-empty. It also tells
 * whether the process runs inside the wallet by looking at the package name.
 */
package com.alibaba.ariver.tools.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class RVToolsPlatformUtil {
    /**
     * Cache for getPlatform. The early returns do not write it, so a call made before the services
     * are registered is retried on the next call.
     */
    private static String sPlatform = "";

    static {
        ReportUtil.addClassCallTime(239583671);
    }

    private RVToolsPlatformUtil() {

    }

    public static String getPlatform() {
        if (!TextUtils.isEmpty(sPlatform)) {
            return sPlatform;
        }

        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        if (manager == null) {
            return "";
        }

        AppModel model = manager.getBindApp().getData(AppModel.class);
        RVEnvironmentService environmentService = RVProxy.get(RVEnvironmentService.class);
        if (environmentService == null) {
            return "";
        }

        if (model != null && model.getAppInfoModel() != null) {
            // The app's origin is tried first, and the environment's default platform only when
            // that conversion gives an empty value.
            sPlatform = environmentService.convertPlatform(model.getAppInfoModel().getOrigin());
        }

        if (TextUtils.isEmpty(sPlatform)) {
            sPlatform = environmentService.defaultPlatform();
        }

        // The null check keeps the cache a non-null string, so TextUtils.isEmpty and the
        // equalsIgnoreCase checks in callers stay valid.
        if (sPlatform == null) {
            sPlatform = "";
        }

        return sPlatform;
    }

    /**
     * 获取当前是否在钱包当中；拿不到 context 或包名时按在钱包中处理
     * @return
     */
    public static boolean isInWallet() {
        Context context = ProcessUtils.getContext();
        // Defaults to true, so a missing context or an exception counts as being in the wallet.
        // Only a readable package name without the substring gives false.
        boolean isInWallet = true;
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                isInWallet = packageName != null && packageName.contains("AlipayGphone");
            } catch (Exception e) {
                RVLogger.e("RVToolsPlatformUtil", e);
            }
        }
        return isInWallet;
    }
}
