package com.qiyukf.basesdk.net.socket.codec;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 解码异常，由{@link ByteToMessageDecoder}抛出
 */
public class DecoderException extends RuntimeException {

    /**
     * Unchecked, so ByteToMessageDecoder can throw it from channelRead and channelInactive. The
     * decoder rethrows it as is and wraps any other failure in it.
     */
    private static final long serialVersionUID = 6926716840699621852L;

    static {
        ReportUtil.addClassCallTime(-1303377386);
    }

    /**
     * Creates a new instance.
     */
    public DecoderException() {
    }

    /**
     * Creates a new instance.
     *
     * @param message the message
     * @param cause the cause
     */
    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Creates a new instance.
     *
     * @param message the message
     */
    public DecoderException(String message) {
        super(message);
    }

    /**
     * Creates a new instance.
     *
     * @param cause the cause
     */
    public DecoderException(Throwable cause) {
        super(cause);
    }
}
