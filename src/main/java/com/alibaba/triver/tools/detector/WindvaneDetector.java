/*
 * Uses the presence of a WindVane performance class as the test: if it loads, the code is SUCCESS,
 * and any failure gives FAIL_EMPTY with a message covering both an absent SDK and a version that
 * lacks this class.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测windvane SDK是否引入
 */
public class WindvaneDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(754161679);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("android.taobao.windvane.extra.performance2.WVPerformance");
            result.code = "SUCCESS";
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "windvane未接入或windvane版本过旧";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "windvane";
        result.type = Type.CORESDK;
        return result;
    }
}
