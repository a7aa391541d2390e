/*
 * Presence check for the Phenix entry class: if Class.forName fails, the detector records
 * FAIL_EMPTY and returns, and otherwise it records SUCCESS. This detector and PhenixEnvDetector
 * share the phenixSDK tag and differ in type, which is CORESDK here.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测Phenix是否引用
 */

public class PhenixSDKDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(301708753);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.phenix.intf.Phenix");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "phenix未接入";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "phenixSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
