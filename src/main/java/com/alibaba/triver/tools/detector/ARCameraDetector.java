/*
 * Reports whether the AI camera component and its alinn dependency can be used. detect first loads
 * a marker class and then runs a version comparison, writing the outcome into this detector's
 * single Result. getResult then stamps the tag and the OPTIONSDK type onto that same object before
 * returning it.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ARCameraDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1974334213);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            // Class.forName throws when the class cannot be loaded. The catch turns that into
            // FAIL_EMPTY and returns before the version check runs.
            Class.forName("com.alibaba.triver.embed.aicamera.AICameraInitPoint");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_aicamera未依赖";
            return;
        }

        try {
            // A positive comparison gives FAIL_OLD, and zero or a negative value gives SUCCESS.
            // Any throwable from the comparison is reported as FAIL_EMPTY.
            int version = ReportUtils.compareVersion("2.0.2.16-android", "2.0.2.23-android");
            if (version > 0) {
                result.code = "FAIL_OLD";
                result.message = "请升级alinn版本，当前版本: 2.0.2.23-android";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "alinn未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "ar-camera组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
