/*
 * Hooks app lifecycle events to install, feed and remove the trace debug engine for one app.
 * loadApp reads isTraceDebug, or isNetDebug when that key is absent, from the start params and, if
 * true, installs the engine from RVProxy and sets traceDebugFlag. While the flag holds, each page
 * enter passes the page to the engine's init. On app exit it asks any TraceDebugPoint to clear the
 * WebView cache, uninstalls the engine and resets the flag. setNode must run before loadApp, since
 * install receives mApp.
 */
package com.alibaba.ariver.tracedebug.extension;

import android.os.Bundle;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.app.AppExitPoint;
import com.alibaba.ariver.app.api.point.app.AppLoadPoint;
import com.alibaba.ariver.app.api.point.page.PageEnterPoint;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.api.node.NodeAware;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class TraceDebugEngineExtension  implements AppExitPoint, AppLoadPoint, PageEnterPoint, NodeAware<App> {

    private App mApp;

    /**
     * True from install until uninstall; stops a repeated loadApp from installing twice.
     */
    private boolean traceDebugFlag;

    private static final String TAG = "TraceDebugLog_TraceDebugEngineExtension";

    static {
        ReportUtil.addClassCallTime(1259428001);
        ReportUtil.addClassCallTime(1917487900);
        ReportUtil.addClassCallTime(-1695853470);
        ReportUtil.addClassCallTime(-841647644);
        ReportUtil.addClassCallTime(764130195);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void loadApp(String appId, Bundle startParams, Bundle extraData, LoadResultCallback callback) {

        boolean isTraceDebug = false;

        // isTraceDebug takes precedence even when false: with isTraceDebug=false and
        // isNetDebug=true, nothing is installed.
        if (!traceDebugFlag){
            if (BundleUtils.contains(startParams, "isTraceDebug")){
                RVLogger.d(TAG, "TraceDebugEngineExtension contain isTraceDebug");
                isTraceDebug = BundleUtils.getBoolean(startParams, "isTraceDebug", false);
            }else if(BundleUtils.contains(startParams, "isNetDebug")){
                RVLogger.d(TAG, "TraceDebugEngineExtension contain isNetDebug");
                isTraceDebug = BundleUtils.getBoolean(startParams, "isNetDebug", false);
            }
            if (isTraceDebug) {
                RVProxy.get(TraceDebugEngine.class).install(mApp, startParams);
                traceDebugFlag = true;
            }
        }
    }

    @Override
    public void onPageEnter(Page page) {
        if (traceDebugFlag){
            RVProxy.get(TraceDebugEngine.class).init(page);
        }
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onAppExit(App app) {

        if (traceDebugFlag){
            TraceDebugEngine engine = RVProxy.get(TraceDebugEngine.class);
            // The flag is reset only when an engine was found and uninstalled.
            if (engine != null) {
                TraceDebugPoint traceDebugPoint = ExtensionPoint.as(TraceDebugPoint.class).node(app)
                        .create();
                if (traceDebugPoint != null){
                    traceDebugPoint.onWebViewClearCache();
                }
                engine.uninstall(app);
                traceDebugFlag = false;
            }
        }

    }

    /**
     * {@inheritDoc}
     *
     * @param nodeView
     */
    @Override
    public void setNode(WeakReference<App> nodeView) {
        // Keeps a plain reference to the App, which is null if the weak reference was already
        // cleared.
        mApp = nodeView.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Class<App> getNodeType() {
        return App.class;
    }


}
