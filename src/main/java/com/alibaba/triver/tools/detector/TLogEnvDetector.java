/*
 * Reads the TLog initializer's state and reports SUCCESS only for state 2. Any other value gives
 * FAIL_INIT with the current state appended to the message, and a failed call gives Exception with
 * the throwable's message. getResult labels the outcome COREENV under the tlogSDK tag.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLogInitializer;

/**
 * Description：检测TLog是否初始化
 */
public class TLogEnvDetector implements Detector {
    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(419816228);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            int initState = TLogInitializer.getInstance().getInitState();
            // state 2 means initialization has finished
            if (initState == 2) {
                result.code = "SUCCESS";
            } else {
                result.code = "FAIL_INIT";
                // The raw number is appended so the report shows which state other than 2 was
                // seen; a state of 1, for instance, ends the message with 1.
                result.message = "tlog为正常初始化，当前状态:" + initState;
            }
        } catch (Throwable throwable) {
            result.code = "Exception";
            result.message = throwable.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "tlogSDK";
        result.type = Type.COREENV;
        return result;
    }
}
