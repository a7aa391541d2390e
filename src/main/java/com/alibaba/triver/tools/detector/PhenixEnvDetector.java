/*
 * Treats Phenix as initialized when its singleton already holds an application context: SUCCESS if
 * one is present, FAIL_INIT if it is null, and FAIL_EMPTY when the call throws. getResult labels
 * the outcome COREENV.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.phenix.intf.Phenix;

/**
 * Description：检查Phenix是否初始化
 */

public class PhenixEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-385539196);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            if (Phenix.instance().applicationContext() != null) {
                result.code = "SUCCESS";
                return;
            } else {
                result.code = "FAIL_INIT";
                result.message = "phenix未初始化";
            }
        } catch (Throwable e) {
            // Any Throwable, including a Phenix class that cannot be resolved, is read as Phenix
            // not being integrated rather than given a separate error code.
            result.code = "FAIL_EMPTY";
            result.message = "phenix未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.COREENV;
        return result;
    }
}
