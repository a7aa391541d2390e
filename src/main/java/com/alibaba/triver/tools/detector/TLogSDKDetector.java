/*
 * Uses the TLog adapter's isValid check to tell three cases apart: a valid adapter gives SUCCESS,
 * an adapter that answers but reports invalid gives FAIL_INVALID, and a throw, such as an adapter
 * class that will not resolve, gives FAIL_EMPTY.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tlog.adapter.AdapterForTLog;

/**
 * Description：检测TLog是否引用
 */

public class TLogSDKDetector implements Detector {

    private Result result = new Result();

    static {
        ReportUtil.addClassCallTime(1107064177);
        ReportUtil.addClassCallTime(281076549);
    }

    @Override
    public void detect(Context context) {
        try {
            if (AdapterForTLog.isValid()) {
                result.code = "SUCCESS";
                return;
            }
        } catch (Throwable throwable) {
            result.code = "FAIL_EMPTY";
            result.message = "tlogadapter未接入:";
            return;
        }

        // Reached only when isValid returned false without throwing, since both other paths return
        // early.
        result.code = "FAIL_INVALID";
        result.message = "未接入tlog";
    }

    @Override
    public Result getResult() {
        result.tag = "tlogSDK";
        result.type = Type.CORESDK;
        return result;
    }
}
