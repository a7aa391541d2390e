/*
 * Checks ZCache initialization only when the registered resource manager is one of the Triver
 * implementations that depend on it; any other manager, or a throw during that lookup, counts as
 * SUCCESS. Otherwise it reads the app key and context from the ZCache global singleton. It reports
 * FAIL_INIT only when isMainProcess is true and either value is missing.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.zcache.global.ZCacheGlobal;

/**
 * Description：检测ZCache是否正常初始化
 */

public class ZCacheEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-655679764);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            if (!(resourceManager instanceof TriverResourceManager) && !(resourceManager instanceof BasicResourceManager)) {
                result.code = "SUCCESS";
                return;
            }
        } catch (Throwable throwable) {
            result.code = "SUCCESS";
            return;
        }

        try {
            String appkey = ZCacheGlobal.instance().appKey();
            Context c = ZCacheGlobal.instance().context();
            // When isMainProcess returns false, the check passes. For example, in the main process
            // a null app key with a set context gives the message "zcache初始化异常，appkey:null
            // context:true", while the same values in another process give SUCCESS.
            if ((TextUtils.isEmpty(appkey) || c == null) && ProcessUtils.isMainProcess()) {
                result.code = "FAIL_INIT";
                result.message = "zcache初始化异常，appkey:" + appkey + " context:" + (c != null);
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable throwable) {
            // A throw from the singleton reads is reported as Exception, keeping the throwable's
            // message for the report.
            result.code = "Exception";
            result.message = throwable.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "zcache";
        result.type = Type.COREENV;
        return result;
    }
}
