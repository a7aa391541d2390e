/*
 * Abstract Runnable base whose only code is a static block calling ReportUtil.addClassCallTime.
 */
package com.taobao.android.dinamicx.thread;

import com.taobao.codetrack.sdk.util.ReportUtil;

public abstract class DXMonitorRunnable implements Runnable {
    static {
        ReportUtil.addClassCallTime(1880640881);
    }
}
