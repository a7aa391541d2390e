/*
 * Registers each preload job with PreloadScheduler under the lifecycle points that trigger it.
 * Then, in the main process only, it fires process-creation preloading through the OnPreloadPoint
 * extension. Registration order sets run order within a point, so at process creation the package,
 * webview and component-JS jobs are started in that order. Two jobs are looked up by class name,
 * and each is skipped with a log line when its class is absent.
 */
package com.alibaba.triver.preload.core;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.Triver;
import com.alibaba.triver.point.OnPreloadPoint;
import com.alibaba.triver.preload.basic.AppxPackagePreloadJob;
import com.alibaba.triver.preload.basic.ComponentJsPreLoadJob;
import com.alibaba.triver.preload.basic.ProcessPreloadAfterDiedJob;
import com.alibaba.triver.preload.basic.V8WorkerPreLoadJob;
import com.alibaba.triver.preload.basic.WVRenderPreLoadJob;

/**
 * use to init all preChain
 */
public class PreloadInitializer {

    /**
     * Set only after all registration has run. Later init calls then return at once, although
     * registerPreLoadJob would ignore duplicate registrations anyway.
     */
    private static boolean isInit = false;

    public static void init(Context context){

        if(isInit){
            return ;
        }

        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, AppxPackagePreloadJob.class);
        // Registered for both creating and closing an app. The job itself branches on the point
        // type to either build or discard the worker.
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_APP, V8WorkerPreLoadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, V8WorkerPreLoadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_DIED, ProcessPreloadAfterDiedJob.class);

        //basic initialization delegate
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, WVRenderPreLoadJob.class);
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CLOSE_APP, WVRenderPreLoadJob.class);

        try {
            // An absent class throws ClassNotFoundException here. It is logged so the remaining
            // registrations still run.
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.AFTER_APP_INFO, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.preload.basic.DataPreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }

        //weex preload delegate
        try {
            PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.CREATE_ACTIVITY, (Class<? extends IPreloadJob>) Class.forName("com.alibaba.triver.triver_weex.preload.ShopWeexViewPreloadJob"));
        } catch (ClassNotFoundException e) {
            RVLogger.e("preload", e.getMessage());
        }

        //component js preload
        PreloadScheduler.getInstance().registerPreLoadJob(PreloadScheduler.PointType.PROCESS_CREATE, ComponentJsPreLoadJob.class);

        // Other processes register the jobs but do not run the process-creation point from here.
        if(Triver.isMainProcess(context)) {
            OnPreloadPoint onPreloadPoint = ExtensionPoint.as(OnPreloadPoint.class).create();
            onPreloadPoint.processCreatedPointPreload();
        }
        isInit = true;
    }
}
