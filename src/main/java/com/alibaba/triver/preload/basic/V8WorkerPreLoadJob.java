/*
 * Builds a TRV8Worker ahead of time when an app is created, and drops the cached one when an app
 * closes. PreloadScheduler runs this job on a pool thread and caches any non-null result. Creation
 * needs PreloadScheduler.UA, which WVRenderPreLoadJob fills in at process creation, so the
 * CREATE_APP point yields nothing until that job has run. preLoad blocks its thread until the
 * worker reports that its initialization has finished.
 */
package com.alibaba.triver.preload.basic;

import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.preload.core.IPreloadJob;
import com.alibaba.triver.preload.core.PreloadScheduler;
import com.alibaba.triver.triver_worker.v8worker.TRV8Worker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class V8WorkerPreLoadJob implements IPreloadJob<TRV8Worker> {

    @Override
    public TRV8Worker preLoad(Map<String, Object> params, PreloadScheduler.PointType type) {
        //close APP时，清除缓存的Worker
        if(PreloadScheduler.PointType.CLOSE_APP==type){
            // Removing through the scheduler with tag -1 discards the cached worker. Returning
            // null keeps the scheduler from caching anything for this call.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1,TRV8Worker.class);
            return null;
        }

        //preload v8
        if (PreloadScheduler.PointType.CREATE_APP == type && !TextUtils.isEmpty(PreloadScheduler.UA)) {
            // Any older worker is dropped first, so a worker built for a previous app is not
            // handed out if this build fails.
            PreloadScheduler.getInstance().getAndRemoveReadyResult(-1,TRV8Worker.class);
            App app = (App) params.get("app");
            TRV8Worker worker = null;
            if (null != app) {
                try {
                    //判定有插件
                    AppModel appModel = app.getData(AppModel.class);
                    // Stays null when the app has no plugin list or an empty one, so the worker is
                    // then built without plugins.
                    List plugins = null;
                    if (appModel != null && appModel.getAppInfoModel() != null &&
                            appModel.getAppInfoModel().getPlugins() != null && appModel.getAppInfoModel().getPlugins().size() > 0) {
                        plugins = appModel.getAppInfoModel().getPlugins();
                    }
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    worker = new TRV8Worker(app, PreloadScheduler.UA, plugins, null, new TRV8Worker.V8WorkerInitListener() {
                        @Override
                        public void onInitFinished() {
                            countDownLatch.countDown();
                        }
                    });

                    //worker相关初始化完成之后再设为可用
                    countDownLatch.await();

                } catch (Throwable e) {
                    RVLogger.e("TRV8Worker", "TRV8Worker preLoad exception!", e);
                    return null;
                }
                RVLogger.e("TRV8Worker preLoad success!");
                return worker;
            }
        }
        return null;
    }

    @Override
    public Class<TRV8Worker> getResultClazz() {
        return TRV8Worker.class;
    }

    @Override
    public String getJobName() {
        return "worker-preload";
    }

}
