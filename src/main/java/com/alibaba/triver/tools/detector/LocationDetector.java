/*
 * Reports whether the location SDK is present by loading one of its classes, mapping any throwable
 * to FAIL_EMPTY. getResult labels the result as a CORESDK check for the getLocation API.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LocationDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-650743014);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.amap.api.location.AMapLocation");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "amap location未接入";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "getLocation API";
        result.type = Type.CORESDK;
        return result;
    }

}
