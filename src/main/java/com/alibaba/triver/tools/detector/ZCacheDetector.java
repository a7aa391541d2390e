/*
 * Requires the ZCache integration only when the registered resource manager is one of the two
 * Triver implementations that depend on it. In that case the Triver ZCache manifest class and the
 * ZCache SDK class must both load, checked in that order, and the first failure is reported as
 * FAIL_EMPTY. Any other manager counts as SUCCESS with no further checks.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.proxy.RVResourceManager;
import com.alibaba.triver.kit.zcache.resource.TriverResourceManager;
import com.alibaba.triver.resource.BasicResourceManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测zcacheSDK是否引入
 */

public class ZCacheDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1482571955);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            RVResourceManager resourceManager = RVProxy.get(RVResourceManager.class);
            // A null manager fails both instanceof tests and takes the else branch, so having no
            // registered manager also gives SUCCESS.
            if (resourceManager instanceof TriverResourceManager || resourceManager instanceof BasicResourceManager) {
                try {
                    Class.forName("com.alibaba.triver.kit.zcache.ZcacheManifest");
                } catch (Throwable e) {
                    result.code = "FAIL_EMPTY";
                    result.message = "triver_kit_zcache未接入";
                    return;
                }

                try {
                    Class.forName("com.taobao.zcache.ZCacheSDK");
                } catch (Throwable e) {
                    result.code = "FAIL_EMPTY";
                    result.message = "zcache未接入";
                    return;
                }

                result.code = "SUCCESS";
            } else {
                result.code = "SUCCESS";
                return;
            }
        }catch (Throwable throwable){
            result.code = "FAIL_EMPTY";
            result.message = "triver_kit_zcache未接入";
            return;
        }
    }

    @Override
    public Result getResult() {
        result.tag = "zcache";
        result.type = Type.CORESDK;
        return result;
    }
}
