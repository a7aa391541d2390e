/*
 * Checks WindVane in two steps: the SDK must report itself initialized, and then the UC web view
 * must report UC support. The outcomes are SUCCESS, FAIL_UNSUPPORT when only the UC kernel is not
 * ready, and FAIL_UNINIT when WindVane itself is not initialized; a throw gives Exception.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.extra.uc.WVUCWebView;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Description：检测Windvane是否正常初始化
 */

public class WindvaneEnvDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(1753380586);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            if (WindVaneSDK.isInitialized()) {
                // UC support is checked only after initialization, so FAIL_UNSUPPORT always means
                // WindVane did initialize.
                if (WVUCWebView.getUCSDKSupport()) {
                    result.code = "SUCCESS";
                } else {
                    result.code = "FAIL_UNSUPPORT";
                    result.message = "UC内核未加载完成，建议内置";
                }
            } else {
                result.code = "FAIL_UNINIT";
                result.message = "windvane未正常初始化";
            }
        } catch (Throwable e) {
            result.code = "Exception";
            result.message = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "windvane";
        result.type = Type.CORESDK;
        return result;
    }
}
