/*
 * Measures wall-clock time between begin and end and logs the duration in milliseconds. end logs
 * at once, so begin must come first or the start time stays 0.
 */
package com.taobao.cainiao.logistic.util;

import com.taobao.cainiao.logistic.track.LogisticLog;

public class AppMonitorTools {

    private long    startTime;
    private long    endTime;

    public void end() {
        endTime = System.currentTimeMillis();
        outputLoginInfo();
    }

    private void outputLoginInfo() {
        LogisticLog.e("logistic_detail_tag", "AppMonitorTools duration=" + (endTime - startTime) + " ms");
    }

    public void begin() {
        startTime = System.currentTimeMillis();
    }
}
