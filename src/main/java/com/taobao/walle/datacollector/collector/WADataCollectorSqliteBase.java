/*
 * Generic SQLite collector that lazily opens a shared DatabaseHelper. It stores each record as one
 * dc_raw row (type, subtype, collect time, JSON-encoded data dictionary, creation time), or
 * updates matching rows with the same columns. Failures return small negative codes (-2 no data,
 * -3 no database, -4/-5 missing where clause or args) that WADataCollector maps to error codes.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.walle.datacollector.WADataCollector;
import com.tmall.android.dai.TaskLauncher;
import com.tmall.android.dai.internal.config.DaiConfig;
import com.tmall.android.dai.internal.database.DatabaseHelper;

/**
 * 存储到sqlite的DataCollector Base
 *
 *
 */
public class WADataCollectorSqliteBase extends WADataCollectorBase {

    static {
        ReportUtil.addClassCallTime(551347073);
    }

    /**
     * Shared by every collector instance and subclass; once set, it is reused for the life of the
     * process.
     */
    public static DatabaseHelper _db = null;

    private static String TABLE_NAME = "dc_raw";

    public static DatabaseHelper getDB() {
        // Until a helper exists, each call re-initializes DaiConfig and returns null while
        // TaskLauncher status is not 1. Saves then fail with -3 but can succeed on a later call.
        if (null != _db) {
            return _db;
        }

        try {
            DaiConfig daiConfig = DaiConfig.getInstance();
            daiConfig.init(WADataCollector.getInstance().getContext());
            // engine must be ready before the database can be opened
            if (TaskLauncher.getStatus() != 1) {
                return null;
            }
            _db = new DatabaseHelper();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return _db;
    }
    public static void createTable(DatabaseHelper db) throws Exception {
    }

    public static void dropTable() throws Exception{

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
        kv.put("type", data.type);
        kv.put("subtype", data.subType);
        kv.put("collect_time", data.datetime);

        String dataString = JSON.toJSONString(data.dataDict);

        kv.put("data", dataString);
        kv.put("create_time", System.currentTimeMillis());

        // The insert's return value is passed straight through as the record id, so a non-positive
        // value surfaces as a commit failure.
        return getDB().insertWithOnConflict(TABLE_NAME, "", kv, 0);
    }

    /**
     * Checks run in a fixed order, so with both data and where clause missing the result is -2.
     * Every matched row gets all five columns overwritten, including create_time.
     */
    public int update( String whereClause, String[] whereArgs) {
        if (data == null) {
            return -2;
        }

        if (getDB() == null) {
            return -3;
        }

        if (whereClause == null) {
            return -4;
        }

        if (whereArgs == null) {
            return -5;
        }

        ContentValues kv = new ContentValues();
        kv.put("type", data.type);
        kv.put("subtype", data.subType);
        kv.put("collect_time", data.datetime);

        String dataString = JSON.toJSONString(data.dataDict);

        kv.put("data", dataString);
        kv.put("create_time", System.currentTimeMillis());

        return getDB().update(TABLE_NAME, kv, whereClause, whereArgs);
    }
}
