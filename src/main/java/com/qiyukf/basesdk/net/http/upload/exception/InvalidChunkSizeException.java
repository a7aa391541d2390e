/*
 * Checked exception whose four constructors pass the message and cause unchanged to Exception, so
 * callers must catch or declare it.
 */
package com.qiyukf.basesdk.net.http.upload.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InvalidChunkSizeException
        extends Exception {
    private static final long serialVersionUID = -9081338843636519886L;

    static {
        // Runs once at class initialization, before the first instance is built, passing a fixed
        // identifier to ReportUtil.
        ReportUtil.addClassCallTime(-201207737);
    }

    public InvalidChunkSizeException() {
    }

    public InvalidChunkSizeException(String message) {
        super(message);
    }

    public InvalidChunkSizeException(Throwable t) {
        super(t);
    }

    public InvalidChunkSizeException(String message, Throwable cause) {
        super(message, cause);
    }
}
