/*
 * Reports whether the canvas library is present by loading one of its classes. Catching Throwable
 * maps linkage errors, as well as a missing class, to FAIL_EMPTY. The early return keeps SUCCESS
 * from overwriting that code.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class CanvasDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(784992637);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.gcanvas.GCanvas");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "gcanvas未依赖";
            return;
        }
        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "canvas组件能力";
        result.type = Type.OPTIONSDK;
        return result;
    }

}
