/*
 * Reports whether the integration module is on the classpath by loading its BuildConfig class. Any
 * throwable from the load becomes FAIL_EMPTY, and getResult labels the result as a CORESDK check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class AriverSDKDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1243588042);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.ariver.integration.BuildConfig");
            result.code = "SUCCESS";
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "ariver-integration未依赖";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "小程序依赖";
        result.type = Type.CORESDK;
        return result;
    }

}
