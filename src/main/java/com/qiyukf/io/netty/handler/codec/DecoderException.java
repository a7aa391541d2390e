/*
 * Unchecked exception for decoding failures in this codec package. Each constructor passes its
 * optional message and cause straight to RuntimeException.
 */
package com.qiyukf.io.netty.handler.codec;

public class DecoderException extends RuntimeException {

    private static final long serialVersionUID = 6926716840699621852L;

    public DecoderException() { }

    public DecoderException(String message) {
        super(message);
    }

    public DecoderException(String message, Throwable cause) {
        super(message, cause);
    }

    public DecoderException(Throwable cause) {
        super(cause);
    }
}
