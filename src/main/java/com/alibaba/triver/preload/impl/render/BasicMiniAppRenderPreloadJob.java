/*
 * Render preload job for the basic mini-app renderer, built on the WebView preload in
 * WVRenderPreLoadJob. preLoad runs only when the worker AB switch is 0 and, if native mode is on,
 * render preload is allowed. It times the parent's preload, wraps the result in a
 * BasicMiniAppRenderPreloadResource and reports the cost through onSuccess. getAppxJsResource
 * supplies the appx script from the appx package when present and from the bundled asset
 * otherwise.
 */
package com.alibaba.triver.preload.impl.render;

import android.content.Context;
import android.util.Log;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.content.AppxResourcePackage;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.NativeSwitchController;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class BasicMiniAppRenderPreloadJob extends WVRenderPreLoadJob {
    static {
        ReportUtil.addClassCallTime(-1586691796);
    }

    @Override
    @RunningAfterAppxJob(true)
    public BasicMiniAppRenderPreloadResource preLoad(Map<String, Object> preloadParams, PreloadScheduler.PointType mode) {
        if (TROrangeController.enableWorkerAB() == 0) {
            try {
                // Native mode with render preload switched off skips the preload; an exception
                // from these checks is only logged and the preload goes ahead.
                if(NativeSwitchController.isEnableNative() && !NativeSwitchController.enableRenderPreload()){
                    Log.e("Render","render preload native switch is disable");
                    return null;
                }
            } catch (Throwable t) {
                RVLogger.e("Render预启失败：" + t.getMessage());
            }

            // Start time is set before the parent preload so getCostTime covers the whole WebView
            // preparation.
            setStartTime(System.currentTimeMillis());
            RenderPreloadResource renderPreloadResource = super.preLoad(preloadParams, mode);
            if (renderPreloadResource != null) {
                // Only the WebView, page id and appx deploy version are carried over; the template
                // version is not copied.
                BasicMiniAppRenderPreloadResource basicMiniAppRenderPreloadResource =  new BasicMiniAppRenderPreloadResource(renderPreloadResource.getWebView(), renderPreloadResource.getPageId());
                basicMiniAppRenderPreloadResource.setAppxDepolyVersion(renderPreloadResource.getAppxDepolyVersion());
                setEndTime(System.currentTimeMillis());
                onSuccess(getCostTime());
                return basicMiniAppRenderPreloadResource;
            }
        }
        // Null when the AB switch is not 0 or the parent produced no resource.
        return null;
    }

    @Override
    public String getJobName() {
        return "BasicMiniAppRenderPreloadJob";
    }

    @Override
    public InputStream getAppxJsResource(String url, AppxResourcePackage appxResourcePackage) {
        Resource resource = null;
        if (appxResourcePackage != null) {
            resource = appxResourcePackage.get(new ResourceQuery(url));
        }
        InputStream resourceStream = null;
        if (resource != null) {
            resourceStream = resource.getStream();
        }
        Context context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        // Falls back to the bundled af-appx.min.js when the package is null, has no entry for url,
        // or gives no stream; if the asset cannot be opened the result is null.
        if (resourceStream == null && context != null) {
            try {
                resourceStream = context.getResources().getAssets().open("af-appx.min.js");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resourceStream;
    }

    @Override
    public String getRenderType() {
        return "BasicRender";
    }
}
