/*
 * Reports the remote-debugging capability through TLog. The version step asks AdapterForTLog
 * whether it is valid, and the environment step reads the TLogInitializer state. Each step writes
 * its own code and message into the shared Result and turns any throwable into an "Exception"
 * code.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.taobao.tao.log.TLogInitializer;
import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogDetector implements Detector {

    private Result result = new Result();

    @Override
    public void detectVersion(Context context) {
        try {
            if (AdapterForTLog.isValid()) {
                result.versionCode = "SUCCESS";
            } else {
                result.versionCode = "FAIL_INVALID";
                result.versionMessage = "未接入tlog";
            }
        } catch (Throwable e) {
            result.versionCode = "Exception";
            result.versionMessage = e.getMessage();
        }
    }

    @Override
    public void detectEnviroment(Context context) {
        try {
            int initState = TLogInitializer.getInstance().getInitState();
            // Only state 2 counts as initialized; any other state fails and is shown in the
            // message.
            if (initState == 2) {
                result.enviromentCode = "SUCCESS";
            } else {
                result.enviromentCode = "FAIL_INIT";
                result.enviromentMessage = "tlog为正常初始化，当前状态:" + initState;
            }
        } catch (Throwable e) {
            result.enviromentCode = "Exception";
            result.enviromentMessage = e.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "远程调试能力";
        return result;
    }
}
