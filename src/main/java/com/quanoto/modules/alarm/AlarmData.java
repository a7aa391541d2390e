/*
 * Holds one alarm entry: a name, a message and a count that increaseCount adds to, and it can be
 * serialized.
 */
package com.quanoto.modules.alarm;

import java.io.Serializable;

public class AlarmData implements Serializable, Cloneable {

    private static final long serialVersionUID = 5485421264962444230L;

    /** 告警名称  */
    private String monitorCountName;
    /** 告警信息  */
    private String logMsg;
    /** 告警次数  */
    private int count;
    
    public String getMonitorCountName() {
        return monitorCountName;
    }
    public void setMonitorCountName(String monitorCountName) {
        this.monitorCountName = monitorCountName;
    }
    public String getLogMsg() {
        return logMsg;
    }
    public void setLogMsg(String logMsg) {
        this.logMsg = logMsg;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    
    /**
     * Adds value with plain int arithmetic, so a negative value lowers the count and a large sum
     * wraps past Integer.MAX_VALUE; there is no synchronization.
     */
    public void increaseCount(int value){
        this.count +=value;
    }
    
    /**
     * Builds a new instance field by field: the two strings are the same references, and the count
     * is copied by value.
     */
    public AlarmData cloneAlarmData(){
        AlarmData cloneInfo = new AlarmData();
        cloneInfo.setMonitorCountName(this.monitorCountName);
        cloneInfo.setLogMsg(this.logMsg);
        cloneInfo.setCount(this.count);
        return cloneInfo;
    }
    
}
