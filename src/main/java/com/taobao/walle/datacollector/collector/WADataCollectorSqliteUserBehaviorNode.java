/*
 * Writes one user-behavior record from the inherited data object's dataDict into the
 * dc_userBehavior_node SQLite table. save looks up each column's value under the key of the same
 * name, passes it through stringValue, and inserts the row through the database returned by getDB.
 * It returns negative codes when there is nothing to write or no database.
 */
package com.taobao.walle.datacollector.collector;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class WADataCollectorSqliteUserBehaviorNode extends WADataCollectorSqliteBase{

    static {
        ReportUtil.addClassCallTime(1699190671);
    }

    private static String TABLE_NAME = "dc_userBehavior_node";

    @Override
    public long save() {
        // Returned as is when data is null, so callers can tell -2 (no data) from -3 (no database)
        // and from the insert's own result.
        long result=-2;

        if(data==null)
        {
            return result;
        }

        if(getDB()==null)
        {
            result=-3;
            return result;
        }

        ContentValues cv=new ContentValues();
        cv.put("sessionId",stringValue(data.dataDict.get("sessionId")));
        cv.put("bizId",stringValue(data.dataDict.get("bizId")));
        cv.put("scene",stringValue(data.dataDict.get("scene")));
        cv.put("createTime",stringValue(data.dataDict.get("createTime")));
        cv.put("updateTime",stringValue(data.dataDict.get("updateTime")));
        cv.put("userId",stringValue(data.dataDict.get("userId")));
        cv.put("actionType",stringValue(data.dataDict.get("actionType")));
        cv.put("actionName",stringValue(data.dataDict.get("actionName")));
        cv.put("actionDuration",stringValue(data.dataDict.get("actionDuration")));
        cv.put("actionArgs",stringValue(data.dataDict.get("actionArgs")));
        cv.put("bizArgs",stringValue(data.dataDict.get("bizArgs")));
        cv.put("isFirstEnter",stringValue(data.dataDict.get("isFirstEnter")));
        cv.put("fromScene",stringValue(data.dataDict.get("fromScene")));
        cv.put("toScene",stringValue(data.dataDict.get("toScene")));

        // Taken from the device clock at save time rather than from dataDict, so it records when
        // the row was written.
        cv.put("dc_create_time",System.currentTimeMillis());
        cv.put("reserve1",stringValue(data.dataDict.get("reserve1")));
        cv.put("reserve2",stringValue(data.dataDict.get("reserve2")));

        // SQLiteDatabase.insertWithOnConflict returns the new row ID, or -1 if the insert fails;
        // CONFLICT_NONE applies no conflict resolution.
        result=getDB().insertWithOnConflict(TABLE_NAME,"",cv,SQLiteDatabase.CONFLICT_NONE);
        return result;
    }
}
