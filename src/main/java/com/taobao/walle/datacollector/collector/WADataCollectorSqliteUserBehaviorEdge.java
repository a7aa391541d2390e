/*
 * Edge collector that writes a fixed set of columns to dc_userBehavior_edge: the left and right
 * nodes, their action types and names, args, and a dc_create_time timestamp. update is inherited
 * and targets the same table through the per-subtype name.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 存储到sqlite的DataCollector 行为分析 Base
 */
public class WADataCollectorSqliteUserBehaviorEdge extends WADataCollectorSqliteCustomBase {

    private static String TABLE_NAME = "dc_userBehavior_edge";

    static {
        ReportUtil.addClassCallTime(1698912074);
    }

    @Override
    public long save() {
        if (data == null) {
            return -2;
        }

        if (getDB() == null) {
            return -3;
        }

        ContentValues kv = new ContentValues();

        // Only these keys are read; other dictionary entries are ignored, and missing ones are
        // stored as empty strings.
        kv.put("leftNode", stringValue(data.dataDict.get("leftNode")));
        kv.put("rightNode", stringValue(data.dataDict.get("rightNode")));
        kv.put("leftActionType", stringValue(data.dataDict.get("leftActionType")));
        kv.put("leftActionName", stringValue(data.dataDict.get("leftActionName")));
        kv.put("rightActionType", stringValue(data.dataDict.get("rightActionType")));
        kv.put("rightActionName", stringValue(data.dataDict.get("rightActionName")));

        kv.put("args", stringValue(data.dataDict.get("args")));

        kv.put("dc_create_time", System.currentTimeMillis());

        return getDB().insertWithOnConflict(TABLE_NAME, "", kv, 0);
    }
}
