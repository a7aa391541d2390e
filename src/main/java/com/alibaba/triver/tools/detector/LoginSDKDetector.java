/*
 * Reports whether the login SDK is recent enough by running a version comparison. getResult labels
 * the result as a CORESDK check.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoginSDKDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(-1924963466);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            // A positive comparison gives FAIL_UCC_ENVIROMENT, and zero or a negative value gives
            // SUCCESS. Any throwable from the comparison is read as the SDK being absent and
            // reported as FAIL_EMPTY.
            int version = ReportUtils.compareVersion("4.5.6.28", "4.5.7.24");
            if (version > 0) {
                result.code = "FAIL_UCC_ENVIROMENT";
                result.message = "统一登录SDK版本过旧， 当前版本：4.5.7.24";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable e) {
            result.code = "FAIL_EMPTY";
            result.message = "统一登录SDK未接入";
        }
    }

    @Override
    public Result getResult() {
        result.tag = "统一登录SDK";
        result.type = Type.CORESDK;
        return result;
    }

}
