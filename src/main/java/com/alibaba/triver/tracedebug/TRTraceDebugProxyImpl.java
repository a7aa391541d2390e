/*
 * Decides whether trace debugging is on. It is always on in a debug build, and otherwise only when
 * the remote config key "enableTraceDebug" holds exactly "true".
 */
package com.alibaba.triver.tracedebug;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tracedebug.core.TraceDebugProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TRTraceDebugProxyImpl implements TraceDebugProxy {

    static {
        ReportUtil.addClassCallTime(384224151);
        ReportUtil.addClassCallTime(-1525851058);
    }

    /**
     * 1. debug模式必须支持
     * 2. 通过线上配置控制
     *
     */
    @Override
    public boolean supportTraceDebug(String appId) {
        // appId is ignored, so the answer is the same for every app.
        return RVKernelUtils.isDebug() || enableTraceDebug();
    }

    /**
     * 通过线上配置控制
     */
    public static boolean enableTraceDebug() {
        try {
            // Defaults to "false"; any exception from the config lookup is logged and the method
            // falls through to false.
            String enableTraceDebug = RVProxy.get(RVConfigService.class).getConfig("enableTraceDebug", "false");
            if(!TextUtils.isEmpty(enableTraceDebug)) {
                // The comparison is case-sensitive, so "TRUE" or " true" disables it; an empty
                // value also yields false.
                return "true".equals(enableTraceDebug);
            }

        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return false;
    }

    @Override
    public boolean disableDefaultNativePerfCollector(String appId) {
        // The default native performance collector is never disabled.
        return false;
    }
}
