/*
 * Describes one SQLite column: its name, storage kind, NOT NULL and primary-key flags, the
 * reflected Java field it maps to, and its cursor and table indexes, which hold -1 until assigned.
 * ColumnType pairs each kind with an SQL type keyword and a default; LONG and BOOLEAN both store
 * as INTEGER, and BYTES alone defaults to null. columnTypeOf maps a Java class to a kind.
 */
package com.valviren.oosqlite;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public final class OOColumn {

    public enum ColumnType {
        TEXT("TEXT", "''"),
        INTEGER("INTEGER", "0"),
        LONG("INTEGER", "0"),
        BOOLEAN("INTEGER", "0"),
        BYTES("BYTES", OOColumn.NULL_VALUE),
        FLOAT("REAL", "0.0");

        ColumnType(String key, Object defaultValue) {
            mKey = key;
            mDefaultValue = defaultValue;
        }

        public String mKey;
        public Object mDefaultValue;
    }

    public String mName;
    ColumnType columnType;
    boolean notNull;
    boolean primaryKey;
    Field reflectField;

    int cursorIndex = -1;
    int tableIndex = -1;

    OOColumn(String name, ColumnType type, boolean nn, boolean pk) {
        mName = name;
        columnType = type;
        notNull = nn;
        primaryKey = pk;
    }

    public OOColumn(String name, ColumnType type, boolean nn) {
        // The public constructor never marks a primary key; only the package-private one can.
        this(name, type, nn, false);
    }

    @SuppressWarnings("rawtypes")
    public static ColumnType columnTypeOf(Class c) {
        ColumnType type = null;
        if (c == null) {
        } else if (c.equals(String.class)) {
            type = ColumnType.TEXT;
        } else if (c.equals(Boolean.class) || c.equals(boolean.class)) {
            type = ColumnType.BOOLEAN;
        } else if (c.equals(Integer.class) || c.equals(int.class)) {
            type = ColumnType.INTEGER;
        } else if (c.equals(Long.class) || c.equals(long.class)) {
            type = ColumnType.LONG;
        } else if (c.equals(byte[].class)) {
            type = ColumnType.BYTES;
        } else if (c.equals(Float.class) || c.equals(float.class)) {
            type = ColumnType.FLOAT;
        }
        return type;
    }

    private static final String NULL_VALUE;

    static {
        ReportUtil.addClassCallTime(-828952250);
        NULL_VALUE = null;
    }
}
