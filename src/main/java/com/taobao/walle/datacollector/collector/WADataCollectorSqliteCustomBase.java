/*
 * SQLite collector for per-subtype tables named dc_<type>_<subType>, e.g. userBehavior/pv_node →
 * dc_userBehavior_pv_node. Each dictionary key becomes a column holding the value's string form.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 存储到sqlite的DataCollector Base
 *
 *
 */
public class WADataCollectorSqliteCustomBase extends WADataCollectorSqliteBase {

    static {
        ReportUtil.addClassCallTime(1091796626);
    }

    private String getTableName() {
        return "dc_" + data.type + "_" + data.subType;
    }

    /**
     * save方法
     * @return
     *          返回保存结果。
     *          保存成功时返回id(LONG); 保存失败时返回小于0的error code (LONG)
     */
    @Override
    public long save() {
        if (data == null) {
            return -2;
        }
        if (getDB() == null) {
            return -3;
        }
        ContentValues kv = new ContentValues();

        // Values go through stringValue, so a null value is stored as "" and numbers are stored as
        // text.
        for (String key : this.data.dataDict.keySet()) {
            kv.put(key, stringValue(this.data.dataDict.get(key)));
        }

        return getDB().insertWithOnConflict(getTableName(), "", kv, 0);
    }

    @Override
    public int update( String whereClause, String[] whereArgs) {
        // Every precondition failure returns -1, which WADataCollector reports as 1017. A null
        // whereArgs is passed through rather than rejected.
        if (data == null) {
            return -1;
        }
        if (getDB() == null) {
            return -1;
        }
        if (whereClause == null) {
            return -1;
        }
        ContentValues kv = new ContentValues();

        for (String key : this.data.dataDict.keySet()) {
            kv.put(key, stringValue(this.data.dataDict.get(key)));
        }

        return getDB().update(getTableName(), kv, whereClause, whereArgs);
    }
}
