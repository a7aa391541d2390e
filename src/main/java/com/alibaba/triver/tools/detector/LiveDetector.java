/*
 * Reports whether the live component can be used. Two classes are loaded in turn, and the first
 * one that fails sets FAIL_EMPTY with a message naming its dependency.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LiveDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(122975441);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.tblive.TBLiveInitPoint");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_tblive未依赖";
            return;
        }

        try {
            // Reached only when the first class loaded, so a missing second class is reported on
            // its own.
            Class.forName("com.taobao.media.TriverEmbedLiveView");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "taobaoavsdk未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "live-playger组件";
        result.type = Type.OPTIONSDK;
        return result;
    }

}
