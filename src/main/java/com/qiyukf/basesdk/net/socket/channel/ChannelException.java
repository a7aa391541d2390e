/*
 * Unchecked exception for socket channel errors. Each constructor only forwards its message and
 * cause to RuntimeException, so callers need not declare it.
 */
package com.qiyukf.basesdk.net.socket.channel;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ChannelException extends RuntimeException {

    static {
        ReportUtil.addClassCallTime(-357128598);
    }

    public ChannelException() {
    }

    public ChannelException(String message, Throwable cause) {
        super(message, cause);
    }

    public ChannelException(String message) {
        super(message);
    }

    public ChannelException(Throwable cause) {
        super(cause);
    }

}
