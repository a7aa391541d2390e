/*
 * Callbacks for reporting alarms, stages, counts and measurements. Alarms come in plain, success
 * and failure forms. Success and failure are keyed by event, app id and module, and failures also
 * carry an error code and description.
 */
package com.taobao.pha.core;

import java.util.Map;

/**
 * PHA用来负责打点打印log等日志的系列回调
 */
public interface IPHALoggerHandler {

    public static class PHALoggerLevel {
    }


    /**
     * 触发打点的alarm
     * @param level 此alarm的level
     * @param alarmName 打点的alarmName
     * @param appId 此alarm来自的AppId
     */
    void reportAlarm(int level, String alarmName, String appId);
    void reportAlarmSuccess(String event, String appId, String module);
    void reportAlarmFail(String event, String appId, String module, String errorCode, String errorDesc);
    void reportStage(String event, Map<String,Object> args, long ts);

    void reportCount(int level, String event, String appId, String module, double val);
    void reportMeasure(int level, String event, Map<String,String> allDimensions, Map<String,Double> allValue);
}
