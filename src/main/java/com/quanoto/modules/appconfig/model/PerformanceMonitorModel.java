/*
 * Config model of public boolean flags and int interval and peak settings beside the inherited
 * switch. Callers read and write the fields directly, and they default to false or zero.
 */
package com.quanoto.modules.appconfig.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class PerformanceMonitorModel extends BaseConfigModel implements Serializable {

    /**
     * 修复开关
     */
    public boolean fixEnable;

    /**
     * 性能开关
     */
    public boolean perfEnable;

    /**
     * cpu 和 内存获取的间隔
     */
    public int memoryInterval;
    public int cpuInterval;

    public int cpuPeak;

    static {
        ReportUtil.addClassCallTime(1177647414);
    }
}
