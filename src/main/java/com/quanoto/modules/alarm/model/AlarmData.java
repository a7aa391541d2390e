/*
 * Mutable record of alarm occurrences: a monitor counter name, a log message and a count that
 * increaseCount can grow. cloneAlarmData copies all three fields into a new instance, so the
 * copy's count can change without touching the source.
 */
package com.quanoto.modules.alarm.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AlarmData implements Serializable, Cloneable {
    private static final long serialVersionUID = 5485421264962444230L;
    private int count;
    private String logMsg;
    private String monitorCountName;

    static {
        ReportUtil.addClassCallTime(1662696192);
    }

    public AlarmData cloneAlarmData() {
        AlarmData alarmData = new AlarmData();
        alarmData.setMonitorCountName(this.monitorCountName);
        alarmData.setLogMsg(this.logMsg);
        alarmData.setCount(this.count);
        return alarmData;
    }

    public int getCount() {
        return this.count;
    }

    public String getLogMsg() {
        return this.logMsg;
    }

    public String getMonitorCountName() {
        return this.monitorCountName;
    }

    /**
     * Adds the delta with plain int arithmetic: a negative delta lowers the count, and a sum past
     * Integer.MAX_VALUE wraps around.
     */
    public void increaseCount(int i2) {
        this.count += i2;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }

    public void setMonitorCountName(String monitorCountName) {
        this.monitorCountName = monitorCountName;
    }
}
