/*
 * Reports whether the AR capability is usable by filling one Result: detectVersion compares a
 * fixed minimum version string against a fixed current one, detectEnviroment always reports
 * success, and getResult sets the tag before returning that same object.
 */
package com.alibaba.triver.tools.detector;

import android.content.Context;

import com.alibaba.triver.tools.utils.ReportUtils;

public class ARDetector implements Detector {

    /**
     * Each instance has one Result, and every detect call overwrites its fields instead of
     * creating a new one.
     */
    private Result result = new Result();

    @Override
    public void detectVersion(Context context) {
        try {
            String minVersion = "2.0.2.16-android";
            String now = "2.0.2.23-android";
            int compare = ReportUtils.compareVersion(minVersion, now);
            // A positive comparison means the minimum ranks above the current version, so the
            // check reports it as too old.
            if (compare > 0) {
                result.versionCode = "FAIL_OLD";
                result.versionMessage = "请升级alinn版本，当前版本: " + now;
            } else {
                result.versionCode = "SUCCESS";
            }
        } catch (Throwable e) {
            result.versionCode = "Exception";
            result.versionMessage = e.getMessage();
        }
    }

    @Override
    public void detectEnviroment(Context context) {
        result.enviromentCode  = "SUCCESS";
    }

    @Override
    public Result getResult() {
        result.tag = "AR能力";
        return result;
    }
}
