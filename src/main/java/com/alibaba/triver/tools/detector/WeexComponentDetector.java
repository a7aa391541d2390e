/*
 * Confirms that the component-embedding feature has both its bridge manifest class and the Weex
 * SDK instance class available. The manifest is checked first, and the detector stops with
 * FAIL_EMPTY at the first class that fails to load. getResult files the outcome as OPTIONSDK,
 * apart from the core checks.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测Weex作为组件能力是否引入成功
 */

public class WeexComponentDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(381675715);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            Class.forName("com.alibaba.triver.triver_weex.WeexManifest");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "triver_weex未依赖";
            return;
        }

        // Reached only after the manifest has loaded, so a build missing both classes reports the
        // manifest gap.
        try {
            Class.forName("com.taobao.weex.WXSDKInstance");
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "weex未依赖";
            return;
        }

        result.code = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "嵌入WXComponent能力";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
