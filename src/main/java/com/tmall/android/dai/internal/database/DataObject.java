/*
 * Base class for database row objects. Each subclass supplies toContentValues for writing a row,
 * and reads columns back by name through the cursor helpers here. Each typed reader looks the
 * column up by name and returns a default when the cursor has no such column. The two-argument
 * forms use 0, or null for strings, as that default.
 */
package com.tmall.android.dai.internal.database;

import android.content.ContentValues;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

import org.tensorflow.contrib.tmall.sqlite.Cursor;

public abstract class DataObject implements Serializable {

    static {
        ReportUtil.addClassCallTime(-475294301);
    }

    public int getCursorInt(Cursor cursor, String columnName) {
        return getCursorInt(cursor, columnName, 0);
    }

    public long getCursorLong(Cursor cursor, String columnName) {
        return getCursorLong(cursor, columnName, 0);
    }

    public String getCursorString(Cursor cursor, String columnName) {
        return getCursorString(cursor, columnName, null);
    }

    public int getCursorInt(Cursor cursor, String columnName, int defVal) {
        int columnIndex = cursor.getColumnIndex(columnName);
        // getColumnIndex gives a negative index for an unknown column name. In that case the
        // method returns defVal instead of reading the cursor.
        if (columnIndex >= 0) {
            return cursor.getInt(columnIndex);
        }
        return defVal;
    }

    public long getCursorLong(Cursor cursor, String columnName, long defVal) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return cursor.getLong(columnIndex);
        }
        return defVal;
    }

    public String getCursorString(Cursor cursor, String columnName, String defVal) {
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0) {
            return cursor.getString(columnIndex);
        }
        return defVal;
    }

    public abstract ContentValues toContentValues();

}
