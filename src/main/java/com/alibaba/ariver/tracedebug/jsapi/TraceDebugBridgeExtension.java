/*
 * Exposes two bridge actions to page scripts: one starts trace debugging for a page, and the other
 * forwards trace data to the engine's reporter. Each action looks up TraceDebugEngine through
 * RVProxy on every call and does nothing when the engine is missing or inactive, so the class
 * keeps no state of its own.
 */
package com.alibaba.ariver.tracedebug.jsapi;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugEngine;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TraceDebugBridgeExtension implements BridgeExtension {

    private static final String TAG = "TraceDebugLog_TraceDebugBridgeExtension";

    static {
        ReportUtil.addClassCallTime(1705256364);
        ReportUtil.addClassCallTime(1806634212);
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public Permission permit() {
        return null;
    }

    /**
     * Returns early unless the engine is active and at least one flag is set; for example,
     * isTraceDebug=false with isNetDebug=true still starts. Only the page and starttime reach the
     * engine, and the flags themselves are not passed on.
     */
    @ActionFilter
    public void initialTraceDebug(@BindingNode(Page.class) Page page, @BindingParam("isTraceDebug") boolean isTraceDebug,@BindingParam("isNetDebug") boolean isNetDebug,@BindingParam("starttime") long starttime){
        RVLogger.d(TAG,"TraceDebugBridgeExtension: initialTraceDebug: "+isTraceDebug);
        TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
        if(null == traceDebugEngine || !traceDebugEngine.isActive()){
            return;
        }
        if(!isTraceDebug && !isNetDebug){
            return;
        }
        traceDebugEngine.initialTraceDebug(page,starttime);
    }

    @ActionFilter
    public void postMethodTrace(@BindingParam("data") final String data){
        // The work runs on the URGENT executor so the bridge call returns at once. The engine
        // check therefore happens when the task runs, not when the call arrives, and data is
        // dropped if the engine is inactive by then.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                RVLogger.d(TAG,"TraceDebugBridgeExtension: postMethodTrace: "+data);
                TraceDebugEngine traceDebugEngine = RVProxy.get(TraceDebugEngine.class);
                if(null == traceDebugEngine || !traceDebugEngine.isActive()){
                    return;
                }
                traceDebugEngine.getReporter().sendTraceData(data);
            }
        });
    }
}
