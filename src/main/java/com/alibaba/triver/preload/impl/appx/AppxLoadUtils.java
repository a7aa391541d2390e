/*
 * Loads the appx package into the process-wide GlobalPackagePool under one fixed id and reads it
 * back from there. loadAppx2Global checks the preload switch and asks RVAppInfoManager for the app
 * model. It then reuses the pool entry or registers a new TriverAppxResourcePackage, and records
 * the model in Triver.currentAppxModel when the package already carries one. The two RAM getters
 * only look up the same pool entry and never create it, so they return null until something has
 * placed a TriverAppxResourcePackage there.
 */
package com.alibaba.triver.preload.impl.appx;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourcePackage;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.resource.content.GlobalPackagePool;
import com.alibaba.triver.Triver;
import com.alibaba.triver.resource.TriverAppxResourcePackage;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AppxLoadUtils {
    static {
        ReportUtil.addClassCallTime(851839919);
    }

    /**
     * Returns null when the preload switch is closed, no RVAppInfoManager is registered, no model
     * exists for any version (the "*" query), or an exception is thrown; otherwise it returns the
     * pooled package.
     */
    public static TriverAppxResourcePackage loadAppx2Global() {
        try {
            if (CommonUtils.closeAppxPreload()) {
                return null;
            }
            RVAppInfoManager rvAppInfoManager = RVProxy.get(RVAppInfoManager.class);
            if (rvAppInfoManager == null) {
                return null;
            }
            AppModel appModel = rvAppInfoManager.getAppModel(AppInfoQuery.make("66666692").version("*"));
            if (appModel == null) {
                return null;
            }
            ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
            // An absent entry, or one of another type, is replaced by a fresh package on a new
            // ResourceContext and added to the pool, so later getPackage calls and the RAM getters
            // find it.
            if (!(resourcePackage instanceof TriverAppxResourcePackage)) {
                resourcePackage = new TriverAppxResourcePackage(new ResourceContext());
                GlobalPackagePool.getInstance().add(resourcePackage);
            }
            // The model stored is the one fetched by the query above, not the package's own; a
            // freshly created package with no model leaves currentAppxModel unchanged.
            if (((TriverAppxResourcePackage) resourcePackage).getAppModel() != null) {
                Triver.currentAppxModel = appModel;
                RVLogger.d("CurrentAppx", "current Appx version is " + appModel.getAppVersion());

            }
            return (TriverAppxResourcePackage) resourcePackage;
        } catch (Exception e) {
            RVLogger.e("AppxLoadUtils", "loadAppx2Global error", e);
            return null;
        }
    }


    public static TriverAppxResourcePackage getAppxPackageFromRAM() {
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (resourcePackage instanceof TriverAppxResourcePackage) {
            return (TriverAppxResourcePackage) resourcePackage;
        }
        return null;
    }


    public static AppModel getAppxModelFromRAM() {
        ResourcePackage resourcePackage = GlobalPackagePool.getInstance().getPackage("66666692");
        if (resourcePackage instanceof TriverAppxResourcePackage) {
            return ((TriverAppxResourcePackage) resourcePackage).getAppModel();
        }
        return null;
    }

}
