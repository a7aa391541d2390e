/*
 * Checks that the Orange config singleton has been initialized by reading its private mContext
 * field through reflection. A non-null context gives SUCCESS, a null one gives FAIL_INIT, and any
 * throwable along the way gives FAIL_EMPTY. getResult labels the same Result as COREENV.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;

/**
 * Description：检测Orange是否初始化
 */

public class OrangeEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1855261658);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class cls = Class.forName("com.taobao.orange.OrangeConfigImpl");
            Field mContext = cls.getDeclaredField("mContext");
            mContext.setAccessible(true);
            // The field is declared on OrangeConfigImpl, so this read works only if getInstance
            // returns that type; a type mismatch, a missing field or an absent library all land in
            // the catch below and are reported as not integrated.
            Context o = (Context) mContext.get(OrangeConfig.getInstance());
            if (o != null) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                result.message = "orange未初始化";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "orange未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "orangeSDK";
        result.type = Type.COREENV;
        return result;
    }
}
