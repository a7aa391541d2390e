/*
 * Tests only whether the Orange config class is on the classpath: if Class.forName fails in any
 * way, the code becomes FAIL_EMPTY and the method returns early; otherwise it becomes SUCCESS, and
 * getResult tags it CORESDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测orange是否引用
 */

public class OrangeSDKDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1168013709);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            // Class.forName also runs the class's static initializer, so a throw from that
            // initializer is reported the same way as an absent class.
            Class.forName("com.taobao.orange.OrangeConfig");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "orange未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "orangeSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
