/*
 * Unchecked exception for the poplayer code; its four constructors pass an optional message and
 * cause straight to RuntimeException, so throwing it needs no throws clause.
 */
package com.alibaba.poplayer.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class EvnelorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    static {
        ReportUtil.addClassCallTime(-1576149663);
    }

    public EvnelorException() {
    }

    public EvnelorException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public EvnelorException(String detailMessage) {
        super(detailMessage);
    }

    public EvnelorException(Throwable throwable) {
        super(throwable);
    }
}
