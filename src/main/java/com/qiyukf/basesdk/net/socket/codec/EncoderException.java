package com.qiyukf.basesdk.net.socket.codec;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 编码异常，由{@link MessageToByteEncoder}抛出
 */
public class EncoderException extends RuntimeException {

    /**
     * Unchecked, so MessageToByteEncoder can throw it from writeAndFlush. The encoder rethrows it
     * as is and wraps any other failure in it.
     */
    private static final long serialVersionUID = -5086121160476476774L;

    static {
        ReportUtil.addClassCallTime(-1130847170);
    }

    /**
     * Creates a new instance.
     */
    public EncoderException() {
    }

    /**
     * Creates a new instance.
     *
     * @param message the message
     * @param cause the cause
     */
    public EncoderException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new instance.
     *
     * @param message the message
     */
    public EncoderException(String message) {
        super(message);
    }

    /**
     * Creates a new instance.
     *
     * @param cause the cause
     */
    public EncoderException(Throwable cause) {
        super(cause);
    }
}
