/*
 * Preload job that asks AppManager to pre-launch a process with the application context from
 * RVEnvironmentService, passing 5 * 1000L = 5000 as the second argument.
 */
package com.alibaba.triver.preload.impl.process;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.kit.api.preload.core.IPreloadJob;
import com.alibaba.triver.kit.api.preload.core.PreloadScheduler;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ProcessPreloadAfterDiedJob implements IPreloadJob<Void> {

    private static final String TAG = "ProcessPreloadAfterDiedJob";

    static {
        ReportUtil.addClassCallTime(-1573062166);
        ReportUtil.addClassCallTime(-1713870153);
    }

    @Override
    public Void preLoad(Map<String, Object> preloadParams, PreloadScheduler.PointType mode) {
        try {
            AppManager.getInstance().preLaunchProcess(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), 5 * 1000L);
        } catch (Exception e) {}
        return null;
    }

    @Override
    public Class<Void> getResultClazz() {
        return null;
    }

    @Override
    public String getJobName() {
        return "process-preload";
    }
}
