/*
 * Checks that the downloader has been initialized by inspecting a static field of its
 * Configuration. An unexpected throwable is reported as EXCEPTION with its message.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.downloader.Configuration;

public class DownloderEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(285423846);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            // A null static context is treated as meaning the downloader's initialization has not
            // run.
            if (Configuration.sContext == null) {
                result.code = "FAIL_UNINIT";
                result.message = "downloader未初始化";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable e) {
            result.code = "EXCEPTION";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "downloderSDK";
        result.type = Type.COREENV;
        return result;
    }

}
