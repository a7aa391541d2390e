/*
 * Runtime exception that the readers throw when input runs short or a length is out of range, with
 * "Unpack error" as its default message.
 */
package com.qiyukf.nimlib.push.packet.pack;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class UnpackException extends RuntimeException {
    public static final long serialVersionUID = 12L;

    static {
        ReportUtil.addClassCallTime(1670415619);
    }

    public UnpackException() {
        this("Unpack error");
    }

    public UnpackException(String message) {
        super(message);
    }

    public UnpackException(Throwable t) {
        super(t);
    }

    public UnpackException(String message, Throwable t) {
        super(message, t);
    }
}
