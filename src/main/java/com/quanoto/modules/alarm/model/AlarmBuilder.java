/*
 * Collects the parts of one alarm through chained setters that each return this, then turns the
 * monitor name and message into an AlarmData with a count of one. The config and callback are only
 * stored and handed back by their getters, and buildAlarmData does not read them.
 */
package com.quanoto.modules.alarm.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.modules.brick.component.RequestCallbacks;

import java.io.Serializable;

public class AlarmBuilder implements Serializable {
    private static final long serialVersionUID = -1661428106715417682L;
    private String mAlarmMsg;
    private RequestCallbacks.DataCallback<Void> mCallback;
    private AlarmConfig mConfig;
    private String mMonitorName;

    static {
        ReportUtil.addClassCallTime(-1687724923);
    }

    /**
     * Each call creates a new AlarmData, so built records never share a count; fields that were
     * never set stay null in the result.
     */
    public AlarmData buildAlarmData() {
        AlarmData alarmData = new AlarmData();
        alarmData.setMonitorCountName(this.mMonitorName);
        alarmData.setLogMsg(this.mAlarmMsg);
        // The count starts at one, so a caller that merges records can add counts with
        // increaseCount.
        alarmData.setCount(1);
        return alarmData;
    }

    public String getAlarmMsg() {
        return this.mAlarmMsg;
    }

    public RequestCallbacks.DataCallback<Void> getCallback() {
        return this.mCallback;
    }

    public AlarmConfig getConfig() {
        return this.mConfig;
    }

    public String getMonitorName() {
        return this.mMonitorName;
    }

    public AlarmBuilder setAlarmMsg(String alarmMsg) {
        this.mAlarmMsg = alarmMsg;
        return this;
    }

    public AlarmBuilder setCallback(RequestCallbacks.DataCallback<Void> dataCallback) {
        this.mCallback = dataCallback;
        return this;
    }

    public AlarmBuilder setConfig(AlarmConfig alarmConfig) {
        this.mConfig = alarmConfig;
        return this;
    }

    public AlarmBuilder setMonitorName(String monitorName) {
        this.mMonitorName = monitorName;
        return this;
    }
}
