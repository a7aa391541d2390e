/*
 * Holds on/off flags for data collection; fields start true, true, false, and DEFAULT is one
 * shared instance.
 */
package com.netease.neliveplayer.proxy.dc.sdk.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class SDKOptions {

    static {
        ReportUtil.addClassCallTime(793808821);
    }

    /**
     * DEFAULT is final but its fields are public and mutable, so edits affect all code reading
     * DEFAULT.
     */
    public static final SDKOptions DEFAULT = new SDKOptions();

    // 可见就采集，不可见就停止采集
    public boolean watchAppForegroundBackgroundStatus = true;
    // 使用timer进行数据采集
    public boolean useTimerCollect = true;
    // 是否输出log
    public boolean outputLog = false;
}
