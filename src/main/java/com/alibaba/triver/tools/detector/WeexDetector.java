/*
 * Checks that the Weex SDK instance class and the AliWeex class can both be loaded, in that order,
 * reporting the first failure as FAIL_EMPTY and otherwise SUCCESS. The result is tagged for
 * same-layer rendering and typed OPTIONSDK.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WeexDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-795377946);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }

        // AliWeex is tested only once the base Weex class is known to load, so each run names at
        // most one missing dependency.
        try {
            Class.forName("com.alibaba.aliweex.AliWeex");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "aliweex未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "weex同层渲染能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
