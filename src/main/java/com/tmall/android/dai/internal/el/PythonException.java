/*
 * Unchecked exception that carries only a message and no cause, so methods need not declare it.
 */
package com.tmall.android.dai.internal.el;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PythonException extends RuntimeException {
    static {
        ReportUtil.addClassCallTime(1021937573);
    }

    public PythonException(String message) {
        super(message);
    }
}
