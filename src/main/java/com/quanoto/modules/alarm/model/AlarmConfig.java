/*
 * Settings for an alarm: type, cache type, trigger count and interval, plus count and
 * last-trigger-time fields. A default instance has the type DefaultAlarmType and zeros elsewhere,
 * and generateAlarmKey turns the identifying settings into a readable string key.
 */
package com.quanoto.modules.alarm.model;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class AlarmConfig implements Serializable {
    private static final long serialVersionUID = 3319921380528875358L;
    public String alarmType;
    public int cacheType = 0;
    public int count;
    public int lastTriggerTime;
    public int triggerCount;
    public long triggerInterval;

    static {
        ReportUtil.addClassCallTime(107335960);
    }

    public static AlarmConfig buildDefaultAlarmConfig() {
        AlarmConfig alarmConfig = new AlarmConfig();
        alarmConfig.alarmType = "DefaultAlarmType";
        alarmConfig.cacheType = 0;
        alarmConfig.triggerCount = 0;
        alarmConfig.triggerInterval = 0;
        return alarmConfig;
    }

    /**
     * The key lists alarmType, cacheType, triggerCount and triggerInterval only. Configs that
     * differ only in count or lastTriggerTime produce the same key, and a null or empty type is
     * written as DefaultAlarmType.
     */
    public String generateAlarmKey() {
        String str;
        StringBuilder sb = new StringBuilder();
        sb.append("alarmKey --> alarmType = ");
        if (TextUtils.isEmpty(this.alarmType)) {
            str = "DefaultAlarmType";
        } else {
            str = this.alarmType;
        }
        sb.append(str);
        sb.append("\uff0c cacheType = ");
        sb.append(this.cacheType);
        sb.append(", triggerCount = ");
        sb.append(this.triggerCount);
        sb.append(", triggerInterval = ");
        sb.append(this.triggerInterval);
        return sb.toString();
    }
}
