package com.valviren.oosqlite;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Unchecked exception for this SQLite layer, so callers need no throws clause; it carries an
 * optional message.
 */
class OOSqliteException extends RuntimeException {
    private static final long serialVersionUID = -7074137750901744449L;

    static {
        ReportUtil.addClassCallTime(-695128653);
    }

    public OOSqliteException() {
        super();
    }

    public OOSqliteException(String msg) {
        super(msg);
    }
}
