/*
 * Switches trace debugging on for an app. install asks TraceDebugProxy whether the app is
 * supported and, if so, creates a TraceDebugManager. Unless the start params set isNetDebug,
 * install also starts monitoring and registers JS error and resource extensions that report
 * through the manager's reporter. The other methods forward to the manager only while isInstalled
 * is true, and uninstall stops monitoring and drops the manager.
 */
package com.alibaba.ariver.tracedebug.core;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.point.JsErrorInterceptPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionManager;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVExtensionService;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionRequestPoint;
import com.alibaba.ariver.resource.api.extension.ResourcePerceptionResponsePoint;
import com.alibaba.ariver.tracedebug.extension.JsErrorInterceptionExtension;
import com.alibaba.ariver.tracedebug.extension.ResourcePercetionExtension;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TraceDebugEngineImpl implements TraceDebugEngine {
    private static final String TAG = "TraceDebugLog_TraceDebugEngine";
    private boolean isInstalled;
    /**
     * Set by install from the start params, read again by init, and reset by uninstall.
     */
    private volatile boolean isNetTrace;
    private TraceDebugManager manager;
    /**
     * Kept so that an address set before install can be applied once the manager exists.
     */
    private String injectWebSocketAddr;

    static {
        ReportUtil.addClassCallTime(-936216158);
        ReportUtil.addClassCallTime(-375610270);
    }

    @Override
    public void install(App app, Bundle startParams) {
        RVLogger.d(TAG, "TraceDebugEngine install");
        TraceDebugProxy proxy = RVProxy.get(TraceDebugProxy.class);
        boolean isSupportTracer = proxy.supportTraceDebug(app.getAppId());
        if (isSupportTracer) {
            manager = new TraceDebugManager(app);
            // 注入wsAddr失败时重新注入
            forceSetWebSocketAddr(injectWebSocketAddr);
            isNetTrace = BundleUtils.getBoolean(startParams, "isNetDebug", false);
            if (!isNetTrace) {
                manager.startMonitor();
                ExtensionManager extensionManager = RVProxy.get(RVExtensionService.class).getExtensionManager();
                extensionManager.registerExtensionByPoint(app, JsErrorInterceptPoint.class, new JsErrorInterceptionExtension(manager.getReporter()));
                // One extension instance serves both the request and the response point.
                ResourcePercetionExtension resourceExtension = new ResourcePercetionExtension(app, manager.getReporter());
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionRequestPoint.class, resourceExtension);
                extensionManager.registerExtensionByPoint(app, ResourcePerceptionResponsePoint.class, resourceExtension);
            }
            RVLogger.d(TAG, "TraceDebugManager install: " + "isNetTrace=" + isNetTrace);
            isInstalled = true;
        }
    }

    @Override
    public void init(Page page) {
        if (isInstalled) {
            RVLogger.d(TAG, "TraceDebugManager init: " + "isNetTrace=" + isNetTrace);
            // The render's user agent becomes the User-Agent header when the manager connects.
            manager.init(page.getApp(), page.getRender().getUserAgent(), isNetTrace);
        }
    }

    @Override
    public void initialTraceDebug(Page page, long appxBaseTime) {
        if (isInstalled) {
            RVLogger.d(TAG, "TraceDebugManager initialTraceDebug");
            manager.initialTraceDebug(appxBaseTime);
        }
    }

    @Override
    public boolean isConnected() {
        // Here connected means the manager has created a channel, not that the socket is open.
        return isInstalled ? manager.isEnable() : false;
    }

    @Override
    public void forceSetWebSocketAddr(String wsAddr) {
        // Stored even when there is no manager yet, so a later install passes it on.
        injectWebSocketAddr = wsAddr;
        if (manager != null && wsAddr != null) {
            manager.forceSetWebSocketAddr(wsAddr);
        }
    }

    @Override
    public TraceDataReporter getReporter() {
        return isInstalled ? manager.getReporter() : null;
    }

    @Override
    public boolean isActive() {
        return isInstalled;
    }

    @Override
    public void uninstall(App app) {
        // The manager is null when install found the app unsupported; the flags are reset in
        // either case.
        if (manager != null) {
            manager.stopMonitor();
        }
        isNetTrace = false;
        isInstalled = false;
        manager = null;
    }
}
