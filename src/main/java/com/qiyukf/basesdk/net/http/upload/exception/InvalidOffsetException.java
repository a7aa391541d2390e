/*
 * Checked exception with the same four constructor forms as Exception, each passing its arguments
 * straight to the superclass.
 */
package com.qiyukf.basesdk.net.http.upload.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class InvalidOffsetException
        extends Exception {
    /**
     * Fixed so serialized instances stay readable; changing it makes earlier serialized forms fail
     * to deserialize.
     */
    private static final long serialVersionUID = -2354050554608013051L;

    static {
        ReportUtil.addClassCallTime(517022294);
    }

    public InvalidOffsetException() {
    }

    public InvalidOffsetException(String message) {
        super(message);
    }

    public InvalidOffsetException(Throwable t) {
        super(t);
    }

    public InvalidOffsetException(String message, Throwable cause) {
        super(message, cause);
    }
}
