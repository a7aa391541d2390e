/*
 * Decides at each preload point whether to build a V8 worker for the app. In the else-if chain the
 * first match wins. The app being enabled for JSI, a debug control panel app, a canal app or a
 * nonzero worker AB value each create nothing. CLOSE_APP only removes the cached V8 worker. At
 * CREATE_APP with a non-empty PreloadScheduler.UA, a worker is built unless engine init is
 * required but has not happened yet. Building drops any cached V8 worker first and passes the
 * app's plugins. Its init listener tells the app's WorkerPreloadPoint extensions when init
 * finishes. Every other path returns null.
 */
package com.alibaba.triver.preload.impl.worker;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.Triver;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.PreloadThreadType;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.WorkerPreloadPoint;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {
    static {
        ReportUtil.addClassCallTime(-1508787758);
        ReportUtil.addClassCallTime(-1713870153);
    }

    @Override
    @PreloadThreadType(ExecutorType.URGENT)
    public TRV8Worker preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        //append preload info
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload" , "Start V8WorkerPreLoadJob");
        TRV8Worker worker = null;
        App app = (App) params.get("app");
        // The JSI check comes first, so an app enabled for JSI never gets a V8 worker here, even
        // at CLOSE_APP.
        if (TROrangeController.enableJSIWorkerByAppIdAndTemplateId(app)) {
            RVLogger.e("TRV8Worker", "jsi worker enable , v8worker close");
        } else if (TRiverUtils.isDebugControlPanelApp((app))) {
        } else if (TRiverUtils.isCanalApp(app)) {
        } else if (PreloadScheduler.PointType.CLOSE_APP == pointType) {
            //close页面，只移除缓存的worker
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
        } else if (TROrangeController.enableWorkerAB() != 0) {
        } else if (PreloadScheduler.PointType.CREATE_APP == pointType && !TextUtils.isEmpty(PreloadScheduler.UA)) {
            // When the switch requires following engine init and the UC JS engine is not yet
            // initialised, this branch does nothing and returns null.
            if (TROrangeController.enableInitEngine() && !Triver.isInitUCJSEngine()) {
                //需要跟随Init引擎，而且没有init过
            } else {
                // Any cached V8 worker is dropped before a new one is built, and the removed value
                // is discarded.
                PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRV8Worker.class);
                // With a null app, nothing is built even at CREATE_APP, and null is returned.
                if (app != null) {
                    try {
                        AppModel appModel = app.getData(AppModel.class);
                        List pluginModels = null;
                        if (appModel != null && appModel.getAppInfoModel() != null
                                && appModel.getAppInfoModel().getPlugins() != null
                                && appModel.getAppInfoModel().getPlugins().size() > 0) {
                            pluginModels = appModel.getAppInfoModel().getPlugins();
                        }
                        RVLogger.printPerformanceLog("V8Worker", "V8Worker preload start");
                        // The listener may fire after preLoad has returned. It creates the
                        // WorkerPreloadPoint for the app's node and passes the finished worker to
                        // it.
                        worker = new TRV8Worker(app, PreloadScheduler.UA, pluginModels, null, new TRV8Worker.V8WorkerInitListener() {
                            @Override
                            public void onInitFinished(TRV8Worker trv8Worker) {
                                RVLogger.printPerformanceLog("V8Worker", "V8Worker preload end");
                                WorkerPreloadPoint workerPreloadPoint = ExtensionPoint.as(WorkerPreloadPoint.class).node(app).create();
                                workerPreloadPoint.onWorkerPreloaded(app, trv8Worker);
                            }
                        });
                        // Any Throwable from construction or setPreload is caught, and the worker
                        // is reset to null, so the caller gets null rather than a half-built
                        // worker.
                        worker.setPreload(true);
                    } catch (Throwable e) {
                        RVLogger.e("TRV8Worker", "TRV8Worker preLoad exception!", e);
                        worker = null;
                    }
                    RVLogger.e("TRV8Worker preLoad success!");
                    RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Preload" , "End V8WorkerPreLoadJob");
                }
            }
        }
        // Null is returned for every skipped branch, for CLOSE_APP and for a failed build.
        return worker;
    }

    @Override
    public Class<TRV8Worker> getResultClazz() {
        return TRV8Worker.class;
    }

    @Override
    public String getJobName() {
        return "v8worker-preload";
    }
}
