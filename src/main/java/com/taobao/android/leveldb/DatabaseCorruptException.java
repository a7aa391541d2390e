/*
 * Unchecked subclass of LevelDBException with no fields of its own; catching it separates this
 * case from the base type.
 */
package com.taobao.android.leveldb;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class DatabaseCorruptException extends LevelDBException {

    static {
        ReportUtil.addClassCallTime(-739444291);
    }

    private static final long serialVersionUID = -2110293580518875321L;

    public DatabaseCorruptException() {
    }

    public DatabaseCorruptException(String detailMessage) {
        super(detailMessage);
    }

}
