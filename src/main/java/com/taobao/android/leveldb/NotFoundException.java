package com.taobao.android.leveldb;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Unchecked LevelDBException subclass with no added state; unlike the base, it has no constructor
 * that records a cause.
 */
public class NotFoundException extends LevelDBException {

    static {
        ReportUtil.addClassCallTime(611618624);
    }

    private static final long serialVersionUID = 6207999645579440001L;

    public NotFoundException() {
    }

    public NotFoundException(String detailMessage) {
        super(detailMessage);
    }

}
