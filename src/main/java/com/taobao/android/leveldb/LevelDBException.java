/*
 * Unchecked base of DatabaseCorruptException and NotFoundException, so one catch of this type
 * covers both.
 */
package com.taobao.android.leveldb;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LevelDBException extends RuntimeException {

    static {
        ReportUtil.addClassCallTime(1498689741);
    }

    private static final long serialVersionUID = 2903013251786326801L;

    public LevelDBException() {
    }

    public LevelDBException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Keeps e as the cause, so the underlying failure's stack trace travels with this exception.
     */
    public LevelDBException(String detailMessage, Throwable e) {
        super(detailMessage, e);
    }

}
