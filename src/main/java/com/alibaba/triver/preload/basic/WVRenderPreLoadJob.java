/*
 * Creates a WMLTRWebView on the main thread ahead of use and, as a side effect, publishes the
 * combined user agent in PreloadScheduler.UA, which V8WorkerPreLoadJob needs. It is registered for
 * process creation and app close. The calling pool thread posts the construction to the main
 * looper and waits on a latch. For that reason preLoad must not be called from the main thread,
 * where the posted task could not run while the caller waits.
 */
package com.alibaba.triver.preload.basic;

import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.triver_render.render.WMLTRWebView;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class WVRenderPreLoadJob implements IPreloadJob<WMLTRWebView> {
    @Override
    public WMLTRWebView preLoad(Map<String, Object> params, PreloadScheduler.PointType point) {

        //preload webview
        RVLogger.e("Webview preload start");
        // Without UC SDK support nothing is built and UA is left unchanged.
        if (!WVUCWebView.getUCSDKSupport()) {
            return null;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        // Drops the previously cached webview so that each run replaces it with a fresh one.
        PreloadScheduler.getInstance().getAndRemoveReadyResult(-1, WMLTRWebView.class);
        // A one-element array lets the main-thread runnable hand its result back to the waiting
        // thread.
        final WMLTRWebView[] webview = new WMLTRWebView[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        handler.post(new Runnable() {
            @Override
            public void run() {
                webview[0] = new WMLTRWebView(RVProxy.get(RVEnvironmentService.class).getApplicationContext());
                if(Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext()) ){
                    if(Triver.isMainProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext())) {
                        //load snapshot template
                        webview[0].loadData(IOUtils.readAsset(RVProxy.get(RVEnvironmentService.class).getResources(null), "shop_snapshot_template.html"), "text/html", "utf-8");
                    }
                }
                // The engine suffix is appended to the webview's own agent string, separated by a
                // space.
                PreloadScheduler.UA = webview[0].getUserAgentString() + " " + EngineUtils.getUserAgentSuffix();
                countDownLatch.countDown();
            }
        });

        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // If the wait was interrupted this may return null, which the scheduler does not cache.
        RVLogger.e("Webview preload success");
        return webview[0];
    }

    @Override
    public Class<WMLTRWebView> getResultClazz() {
        return WMLTRWebView.class;
    }

    @Override
    public String getJobName() {
        return "wvrender-preload";
    }



}
