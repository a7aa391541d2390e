/*
 * Builds a JSI worker that is not yet bound to any app, only at the process-create and close-app
 * points. It first empties the scheduler's -1 slot. A cached worker not yet marked as preloaded is
 * returned for reuse, and one already bound by JSIWorkerCodePreloadJob is destroyed. A new worker
 * needs the shared PreloadScheduler.UA. If that is unset, a throwaway WMLTRWebView is built on the
 * main looper to read it, while this thread waits up to 10 seconds on a latch. The outcome is
 * reported through the class's own onSuccess and onFailed.
 */
package com.alibaba.triver.preload.impl.worker;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.monitor.IPerformanceAndErrorTracker;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.preload.annotation.RunningAfterAppxJob;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.preload.callback.PreloadPointCallback;
import com.alibaba.triver.triver_render.render.WMLTRWebView;
import com.alibaba.triver.triver_worker.v8worker.jsi.TRVJSIWorker;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * This class is its own PreloadPointCallback, and preLoad is the only caller of onSuccess and
 * onFailed shown here.
 */
public class JSIWorkerPreloadJob implements IPreloadJob<TRVJSIWorker>, PreloadPointCallback {
    static {
        ReportUtil.addClassCallTime(1900527348);
        ReportUtil.addClassCallTime(-1713870153);
        ReportUtil.addClassCallTime(792224122);
    }

    @Override
    @RunningAfterAppxJob(true)
    public TRVJSIWorker preLoad(Map<String, Object> params, PreloadScheduler.PointType pointType) {
        TRVJSIWorker worker = null;
        // Any other point, such as CREATE_APP, returns null at once and leaves any cached worker
        // untouched.
        if (!PreloadScheduler.PointType.PROCESS_CREATE.equals(pointType)
                && !PreloadScheduler.PointType.CLOSE_APP.equals(pointType)) {
            return worker;
        }
        if (!TROrangeController.enableJSIWorker()) {
            RVLogger.e("JSIWorker", "jsi worker switch disable");
            return worker;
        }
        //ab
        if (TROrangeController.enableWorkerAB() != 0) {
            return worker;
        }
        long begin = System.currentTimeMillis();
        // Removing the cached worker here means the slot is empty whether it is reused or
        // destroyed.
        TRVJSIWorker preloadResult = PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, TRVJSIWorker.class);
        if (preloadResult != null) {
            // A worker marked preloaded has already been given to an app by
            // JSIWorkerCodePreloadJob and cannot serve another. Errors from destroy are swallowed
            // so that a fresh worker is still built.
            if (!preloadResult.isPreload()) {
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker" , "jsi worker preload , jsi worker has cache , reuse");
                return preloadResult;
            } else {
                try {
                    preloadResult.destroy();
                } catch (Exception e) {//catch all exception
                    e.printStackTrace();
                }
                RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker" , "jsi worker preload , jsi worker has cache , but has already preload ，can not reuse");
            }
        }

        // The UA is a static shared across the process, so the web view is built only while it is
        // unset. V8WorkerPreLoadJob reads the same field.
        if (PreloadScheduler.UA == null) {
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            // The web view is created on the main looper, and only its user-agent string plus the
            // engine suffix is kept before it is destroyed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    WMLTRWebView webView = null;
                    try {
                        webView = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                        PreloadScheduler.UA = webView.getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                        webView.destroy();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    } finally {
                        // Counting down in finally releases the waiting thread even when the web
                        // view fails. Otherwise that thread would block the full 10 seconds.
                        countDownLatch.countDown();
                    }
                }
            });
            try {
                // A timeout or an interrupt falls through to the check below. The posted task may
                // still set UA after that.
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A second check catches a timeout or a failed web view. Either is reported as code 201,
        // and null is returned.
        if (PreloadScheduler.UA == null) {
            onFailed(System.currentTimeMillis() - begin, 201);
            return worker;
        }

        try {
            // Only the UA is passed, so the worker has no app yet. A constructor exception leaves
            // worker null, which is reported as code 200.
            worker = new TRVJSIWorker(null, PreloadScheduler.UA, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The duration runs from begin, so it includes any wait for the UA. After a full latch
        // timeout it is about 10000 ms.
        long time = System.currentTimeMillis();
        if (worker != null) {
            onSuccess(time - begin);
        } else {
            onFailed(time - begin, 200);
        }
        return worker;
    }

    @Override
    public String getJobName() {
        return "JSIWorkerPreloadJob";
    }

    @Override
    public Class<TRVJSIWorker> getResultClazz() {
        return TRVJSIWorker.class;
    }

    @Override
    public void onSuccess(long duration) {
        // Success and failure both commit status 1.00. The success flag and the error code (0, 200
        // or 201) tell them apart.
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1.00).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, "JSIWorker", true, duration, 0);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker" , "jsi worker preload success , cost = " + duration);
    }

    @Override
    public void onFailed(long duration, int errorCode) {
        TriverLaunchPointer launchPointer = TriverLaunchPointer.build().setStatus(1.00).create();
        RVProxy.get(ITriverAppMonitorProxy.class).commitTRiverPreloadPerf(launchPointer, "JSIWorker", false, duration, errorCode);
        RVProxy.get(IPerformanceAndErrorTracker.class).sendPerfStageLog("Worker" , "jsi worker preload failed , code = " + errorCode);
    }
}
