/*
 * Lends a ready JSI worker to the app that is launching. It runs a chain of checks first: debug
 * control panel apps, apps forced onto the V8 worker, any nonzero worker AB value and apps not
 * enabled for JSI by app and template id all return false. Otherwise it takes the TRVJSIWorker
 * held in the scheduler's -1 slot, which JSIWorkerPreloadJob fills, and binds it to the app and
 * its plugins. It then queues bridge-ready and prefetch on the worker's own handler. The preload
 * flag it sets is what makes JSIWorkerPreloadJob destroy this worker later instead of reusing it.
 */
package com.alibaba.triver.preload.impl.worker;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

/**
 * Binds the preloaded JSI worker to the app, then lets the worker
 * signal bridge ready and start to prefetch js on its own handler.
 */
public class JSIWorkerCodePreloadJob implements IPreloadJob<Boolean> {
    static {
        ReportUtil.addClassCallTime(1294238913);
        ReportUtil.addClassCallTime(-1713870153);
    }

    @Override
    @PreloadThreadType(ExecutorType.URGENT)
    public Boolean preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        // The app comes from the scheduler params under the key "app".
        App app = (App) params.get("app");

        if (TRiverUtils.isDebugControlPanelApp((app))) {
            return false;
        }
        //ab
        if (TROrangeController.needForceUseV8Worker(app)) {
            return false;
        }
        // Only 0 lets the JSI path run, the same test JSIWorkerPreloadJob makes before it builds
        // the worker.
        if (TROrangeController.enableWorkerAB() != 0) {
            return false;
        }

        if (!TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            return false;
        }

        // This reads the same -1 slot that JSIWorkerPreloadJob checks and empties. Here it uses
        // getReadyResult, not the removing variant.
        final TRVJSIWorker worker = PreloadScheduler.getInstance().getReadyResult(-1, TRVJSIWorker.class);
        if (worker == null) {
            return false;
        }
        AppModel appModel = app.getData(AppModel.class);
        // This stays null when the app model, its info or its plugin list is missing or empty, so
        // the worker gets null rather than an empty list.
        List pluginModels = null;
        if (appModel != null && appModel.getAppInfoModel() != null
                && appModel.getAppInfoModel().getPlugins() != null
                && appModel.getAppInfoModel().getPlugins().size() > 0) {
            pluginModels = appModel.getAppInfoModel().getPlugins();
        }
        // The app, plugins, extension point and worker id are all set on this thread before the
        // post below, so they are in place before the queued task runs.
        worker.setApp(app);
        worker.setPluginModelList(pluginModels);
        worker.registerExtensionPoint();
        worker.updateWorkerId(app);
        // Bridge-ready always runs before the prefetch, and both run later on the worker's handler
        // thread.
        worker.getWorkerHandler().post(new Runnable() {
            @Override
            public void run() {
                worker.AlipayJSBridgeReady();
                worker.executePrefetchJs();
            }
        });
        // 不能对预加载之外的jsi worker执行预加载相关操作，所以后续请慎重使用set(false);
        worker.setPreload(true);

        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker" , "JSI worker start execute biz worker code , and prefetch js");
        // This true means only that the work was queued, not that the prefetch finished.
        return true;
    }

    @Override
    public Class<Boolean> getResultClazz() {
        return Boolean.class;
    }

    @Override
    public String getJobName() {
        return "JSIWorkerCodePreloadJob";
    }
}
