/*
 * Base for embedding a mini-app view in a FragmentActivity. The constructor initializes the
 * runtime once per helper with a printer attached. renderView(Uri, Bundle) fires the lifecycle
 * create hook, derives the app id from the URI, assembles launch parameters from fixed defaults,
 * caller parameters, a debug flag and the URI query, commits a launch monitoring point, and then
 * hands off to the inherited renderView. Preparation of the app is routed through
 * LaunchPrepareController by overriding createPrepareController.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedViewHelper;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.resource.LaunchPrepareController;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 通用的 View 加载 Helper
 */
public abstract class TriverViewHelper extends EmbedViewHelper {
    /**
     * Elapsed-realtime stamp taken at the start of each URI render, left for subclasses to measure
     * view creation time.
     */
    protected long viewCreateElapsed;

    private Activity mActivity;

    static {
        ReportUtil.addClassCallTime(-747316255);
    }

    public TriverViewHelper(FragmentActivity activity) {
        super(activity);
        mActivity = activity;
        // The printer is installed before init, so it is already in place while init runs.
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(activity.getApplicationContext());
    }

    /**
     * 初始化并运行小程序
     *
     * @param uri
     * @param startParams 启动小程序所需的参数
     */
    public boolean renderView(Uri uri, Bundle startParams) {
        TriverLifecyclePoint lifecyclePoint = ExtensionPoint.as(TriverLifecyclePoint.class).create();
        // Fired before the URI and app id checks, so onCreate happens even on calls that return
        // false.
        lifecyclePoint.onCreate();

        viewCreateElapsed = SystemClock.elapsedRealtime();

        if (null != uri) {
            String appId = TRiverUtils.getAppId(uri);
            // An empty app id is logged and rejected before any parameters are built or monitoring
            // is committed.
            if (TextUtils.isEmpty(appId)) {
                RVProxy.get(RVMonitor.class).errorLog("WXAriverComponent", "appid is empty", "WXAriverComponent", appId, "", null);
                return false;
            }
            Bundle activityParams = new Bundle();
            activityParams.putString("ori_url", uri.toString());
            activityParams.putString("enablePolyfillWorker", "true");
            // Order matters: caller parameters overwrite the two defaults, and URI query values
            // written afterwards overwrite both, e.g. startParams debug=a with query ?debug=b ends
            // with debug=b.
            if (null != startParams) {
                activityParams.putAll(startParams);
            }
            // A debug build sets "debug" to "framework", but a non-empty "debug" query parameter
            // written below still replaces it.
            if (CommonUtils.isApkDebug(mActivity)) {
                activityParams.putString("debug", "framework");
            }
            for (String key : uri.getQueryParameterNames()) {
                if (TextUtils.isEmpty(key))
                    continue;
                String value = uri.getQueryParameter(key);
                // Empty keys and values are skipped so they cannot blank out earlier entries; kept
                // values are trimmed.
                if (TextUtils.isEmpty(value))
                    continue;
                activityParams.putString(key, value.trim());
            }
            //埋点
            TriverLaunchPointer pointer = TriverLaunchPointer.build()
                    .setAppId(appId)
                    .setStage("appStart")
                    .setStatus(1.0)
                    .setStartParams(activityParams)
                    .create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(pointer);
            // The launch point above was committed with "_debug" still present; it is removed only
            // from the bundle handed to rendering.
            Bundle viewParams = new Bundle();
            //去掉内部参数
            activityParams.remove("_debug");
            // Defaults to 0 when no start parameters are given or the key is absent; it travels in
            // the separate view bundle, not the activity bundle.
            long timestamp = startParams != null ? startParams.getLong("jumpAppStartTimeStamp", 0) : 0;
            viewParams.putLong("jumpAppStartTimeStamp", timestamp);
            renderView(appId, activityParams, viewParams);
            // True means rendering was handed off, not that the app finished loading.
            return true;
        }
        // A null URI yields false without any logging.
        return false;
    }

    @Override
    public void renderView(String appId, Bundle activityParams, Bundle viewParams) {
        super.renderView(appId, activityParams, viewParams);
    }

    @Override
    public void startApp(PrepareCallbackParam prepareCallbackParam) {
        super.startApp(prepareCallbackParam);
    }


    /**
     * Hooks the inherited preparation flow so each launch is prepared by a LaunchPrepareController
     * built from the given context and callback.
     */
    @Override
    protected PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        return new LaunchPrepareController(prepareContext, prepareCallback);
    }
}
